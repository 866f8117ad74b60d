/*
 * Shows one button labelled with the company name. When the user is logged in, tapping it opens a
 * one-to-one chat with the company's IM account; otherwise it opens the phone login screen. The
 * company arrives through the fragment arguments under the key "companyInfo": newInstance stores
 * it, onCreate reads it back, and both onCreateView and the click handler then use it.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;

/**
 * Company page tab 联系客服: chat with the company, after login.
 */
public class CompanyInfoChatFragment extends BaseFragment {

    @BindView(R.id.tv_chat)
    TextView tvChat;

    private Unbinder unbinder;
    private CompanyInfoEntity companyInfoEntity;

    public static CompanyInfoChatFragment newInstance(CompanyInfoEntity companyInfoEntity) {
        Bundle args = new Bundle();
        CompanyInfoChatFragment fragment = new CompanyInfoChatFragment();
        // The entity is parcelled into the arguments, so a fragment that the system recreates gets
        // the same company back.
        args.putParcelable("companyInfo", companyInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            companyInfoEntity = getArguments().getParcelable("companyInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_info_chat, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This needs companyInfoEntity, which onCreate sets only when arguments exist, so create
        // the fragment through newInstance.
        tvChat.setText("联系" + companyInfoEntity.getCpname());
        return view;
    }

    @OnClick(R.id.tv_chat)
    public void OnClick(View view) {
        if (UserUtil.isLogin()) {
            // Uses accid as the chat account and cpname as the last argument; the third argument
            // is left null.
            UiHelp.showSingleChatActivity(getActivity(), companyInfoEntity.getAccid(), null, companyInfoEntity.getCpname());
        } else {
            UiHelp.showLoginWithPhoneActivity(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Releases the ButterKnife bindings made in onCreateView, so the view references are
            // not kept after the view is gone.
            unbinder.unbind();
        }
    }
}
