/*
 * Shows a company's header (name, logo, label, attention count) above a two-page ViewPager whose
 * pages are two child fragments built from the company id. The CompanyInfoEntity arrives in the
 * arguments bundle; initUI fills the header through setData and then creates both child fragments
 * and the pager. The two tabs switch pages, and the page listener moves the visible indicator to
 * match. A sticky CompanyInfoCheckEvent replaces the entity and refreshes the header, but only for
 * level-1 users. The view is built once and reused across onCreateView calls.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.event.CompanyInfoCheckEvent;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeCompanyHomeFragment extends BaseFragment {
    /**
     * Root view built once; later onCreateView calls detach it from its old parent and return it.
     */
    private View                                    saveView;
    private        Unbinder                         unbinder;
    @BindView(R.id.llyt_jin)
    LinearLayout        llytJin;
    @BindView(R.id.iv_back)
    ImageView           ivBack;
    @BindView(R.id.ci_image)
    CircleImageView     ciImage;
    @BindView(R.id.tv_title)
    TextView            tvTitle;
    @BindView(R.id.tv_label)
    TextView            tvLabel;
    @BindView(R.id.tv_attention_number)
    TextView            tvAttentionNumber;
    @BindView(R.id.tv_add_shop)
    TextView            tvAddShop;
    @BindView(R.id.ll_update_shop)
    LinearLayout        llUpdateShop;
    @BindView(R.id.ll_add_shop)
    LinearLayout        llAddShop;
    @BindView(R.id.view_add)
    View                viewAdd;
    @BindView(R.id.view_delete)
    View                viewDelete;
    @BindView(R.id.ll_delete_shop)
    LinearLayout        llDeleteShop;
    @BindView(R.id.vp_fragment)
    ViewPager           vpFragment;
    private MeCompanyHomeDeleteFragment    myShopHomeDeleteFragment;
    private MeCompanyHomeAddFragment       myShopHomeAddFragment;
    /**
     * Company shown in the header, first from the "companyInfo" argument and later from
     * CompanyInfoCheckEvent; initUI reads its id, so it must be set before the view is first
     * built.
     */
    private CompanyInfoEntity   companyInfoEntity;

    public MeCompanyHomeFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the entity in the arguments as a Parcelable, so it is kept across fragment recreation
     * and read back in onCreate.
     */
    public static MeCompanyHomeFragment newInstance(CompanyInfoEntity companyInfoEntity) {
        Bundle args = new Bundle();
        MeCompanyHomeFragment fragment = new MeCompanyHomeFragment();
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

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_my_shop_home, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            // Registration happens only on this first build, which pairs with the single
            // unregister in onDestroy.
            initUI();
        } else {
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }


    private void initUI() {
        setData();
        // Both pages take the same company id; each page is created once here and then returned as
        // is by MyFragmentAdapter.
        myShopHomeAddFragment = MeCompanyHomeAddFragment.newInstance(companyInfoEntity.getId());
        myShopHomeDeleteFragment = MeCompanyHomeDeleteFragment.newInstance(companyInfoEntity.getId());
        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
        vpFragment.setAdapter(myFragmentAdapter);
        // Page 0 is the add-list page and page 1 the delete-list page; the listener keeps the
        // indicator under the tabs in step with the selected page.
        vpFragment.addOnPageChangeListener(onPageChangeListener);
        vpFragment.setCurrentItem(0);
    }

    private void setData() {
        // Nothing is filled in when UserUtil has no user or no entity was given, so the header
        // keeps its layout values.
        if (UserUtil.getUser() == null||companyInfoEntity==null) {
            return;
        }

        tvTitle.setText(companyInfoEntity.getCpname());
        Glide.with(getActivity()).load(companyInfoEntity.getLogo()).into(ciImage);
        tvLabel.setText(companyInfoEntity.getCname());
        tvAttentionNumber.setText("关注数量:" + companyInfoEntity.getAttentionNum());

    }

    /**
     * One handler serves four views: back closes the host activity, update opens the edit screen
     * with the current entity, and the two tabs select pages 0 and 1.
     */
    @OnClick({R.id.iv_back, R.id.ll_update_shop, R.id.ll_add_shop, R.id.ll_delete_shop})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.ll_update_shop:
                UiHelp.showUpdateShopActivity(getActivity(), companyInfoEntity);
                break;
            case R.id.ll_add_shop:
                vpFragment.setCurrentItem(0);
                break;
            case R.id.ll_delete_shop:
                vpFragment.setCurrentItem(1);
                break;
        }
    }



    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyInfoCheckEvent(CompanyInfoCheckEvent event) {
        // Only a user whose level equals 1 takes the new entity; for anyone else the header keeps
        // the current company.
        if (UserUtil.getUser() == null || UserUtil.getUser().getUserLevel() != 1) {
            return;
        }
        companyInfoEntity = event.getCompanyInfoEntity();
        setData();
    }


    /**
     * Both indicators are hidden first and then exactly one is shown: position 0 shows viewAdd,
     * and any other position shows viewDelete.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            viewAdd.setVisibility(View.INVISIBLE);
            viewDelete.setVisibility(View.INVISIBLE);
            switch (position) {
                case 0:
                    viewAdd.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewDelete.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Returns the two prebuilt fragments instead of creating new ones: position 0 maps to the add
     * fragment, every other position to the delete fragment, and the count is fixed at 2.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return myShopHomeAddFragment;
                default:
                    return myShopHomeDeleteFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Unregisters and unbinds here, the counterpart of the one-time setup in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

}
