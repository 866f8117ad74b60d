/*
 * Shows a pull-to-refresh list of industry categories for the industry the user last picked.
 * Pull-to-refresh is the only way data loads: setData reads the saved selection and asks
 * CircleApi.findCategoryList, and findCategoryListener parses the JSON reply into
 * IndustrySelectEntity rows for the adapter. The reset button sets the click flag and opens the
 * industry picker, so the next onResume reloads with the new choice. The callback clears the flag
 * again on success or failure.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.HomeCircleAdapter;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustrySelectEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.CommonDataKeeper;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class CircleFragment extends BaseFragment {
    @BindView(R.id.view_empty)
    View viewEmpty;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.iv_circle_reset)
    ImageView ivCircleReset;
    private View saveView;
    private Unbinder unbinder;
    private HomeCircleAdapter adapter;
    /**
     * True only between a reset tap and the reply to the reload that onResume then starts.
     */
    private boolean click = false;

    public static CircleFragment newInstance() {

        Bundle args = new Bundle();
        CircleFragment fragment = new CircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once, then reused. On reuse it is detached from its
        // old parent, because a view cannot be added to a second parent.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_circle, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            initUi();
        } else {
            ViewGroup p = (ViewGroup) saveView.getParent();
            if (p != null) {
                p.removeView(saveView);
            }
        }
        return saveView;
    }

    /**
     * Reruns onResume's checks whenever the page becomes visible, so an empty list is loaded the
     * first time the user sees it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the picker opened by the reset button: reload using the newly saved industry.
        if (click) {
            rvContent.refreshData();
        }
        // adapter is created in initUi, so saveView != null guards against this running before the
        // view exists. An empty adapter means nothing has loaded yet.
        if (getUserVisibleHint() && saveView != null) {
            if (adapter.getItemCount() == 0) {
                rvContent.refreshData();
            }
        }
    }

    private void initUi() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new HomeCircleAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 包含列表头部，所以数据下标要减一
                UiHelp.showIndestryDetailActivity(getActivity(), adapter.getDatas().get(position - 1).getCa2id(), adapter.getDatas().get(position - 1).getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // setData sends no paging parameters and both callbacks call noMoreLoading, so load more
        // has nothing to do.
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                setData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Sends the industry saved under "select" in the "key_select_industry_info" store, or "" when
     * none is saved, as the cname parameter.
     */
    private void setData() {
        String cnName = new CommonDataKeeper(getActivity(), "key_select_industry_info").
                get("select", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("cname", cnName);
        CircleApi.findCategoryList(findCategoryListener, params);
    }

    /**
     * Both outcomes stop the refresh and load-more indicators and mark the end of the list. They
     * then clear click so later onResume calls do not reload again.
     */
    private RequestListener findCategoryListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            rvContent.noMoreLoading();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<IndustrySelectEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<IndustrySelectEntity>> jt = gson.fromJson(s, jsonType);
            // The parsed list goes to setData, and the view scrolls back to the first row.
            adapter.setData(jt.data);
            rvContent.smoothScrollToPosition(0);
            click = false;

        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            rvContent.noMoreLoading();
            click =false;
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    /**
     * click is set before the picker opens, so onResume knows to reload when the user returns.
     */
    @OnClick({R.id.iv_circle_reset})
    public void OnClick(View view) {
        if (view.getId() == R.id.iv_circle_reset) {
            click = true;
            UiHelp.showSelectIndustryActivity(getActivity(),false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding category request before the view bindings its callbacks use are
        // released. unbinder is null if no view was ever created.
        findCategoryListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
