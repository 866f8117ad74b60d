/*
 * Shows one company's products as a paged two-column grid, requested through
 * GoodsApi.CompanyDetails with code 2 and the company id from newInstance. The view is inflated
 * once and cached, and the first load starts from onResume or setUserVisibleHint only while the
 * tab is visible and the adapter is empty. Refresh resets page to 1 and load-more advances it. One
 * shared listener parses each response, replaces or appends rows, toggles the empty view and steps
 * page back when a later page fails.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.ShopDetailHomeAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShopDetailHomeEntity;
import com.lv.jaltanex.entity.ShopInfoEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 公司详情 产品界面
 */

public class CompanyInfoFragmentChan extends BaseFragment {
    /**
     * Bound in onCreateView and released in onDestroy, so both are null before the first view
     * exists.
     */
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Reused across onCreateView calls so the bindings, adapter and loaded rows survive when the
     * fragment view is rebuilt.
     */
    private View saveView;
    private Unbinder unbinder;
    private ShopDetailHomeAdapter adapter;

    /**
     * One-based number of the page last requested. onRefresh and onLoadMore set it, and the
     * response listener rolls it back when a later page fails.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Read by loadData, so the fragment must be built through newInstance for this to be set.
     */
    private CompanyInfoEntity companyInfoEntity;

    /**
     * Uses the key "companyInfo", which onCreate reads back.
     */
    public static CompanyInfoFragmentChan newInstance(CompanyInfoEntity companyInfoEntity) {
        Bundle args = new Bundle();
        CompanyInfoFragmentChan fragment = new CompanyInfoFragmentChan();
        args.putParcelable("companyInfo", companyInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            companyInfoEntity = getArguments().getParcelable("companyInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_company_two, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            initUI();
        } else {
            // A view may have only one parent, so the cached view is detached first.
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }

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
        // The saveView check covers a visibility hint that arrives before onCreateView, while
        // adapter is still null. Only an empty adapter triggers a refresh.
        if (getUserVisibleHint() && saveView != null) {
            if (adapter.getItemCount() == 0) {
                rvContent.refreshData();
            }
        }
    }

    private void initUI() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rvContent.setLayoutManager(layoutManager);
        adapter = new ShopDetailHomeAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position is taken as one past the data index, so position 1 opens the first
                // loaded item.
                ShopInfoEntity spuInfo = adapter.getDatas().get(position - 1);
                UiHelp.showShopDeDetailActivity(getActivity(), spuInfo.getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // If this page fails or returns no data, the listener undoes the increment. So
                // after page 3 fails, the next load-more asks for page 3 again.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", 2);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("cpyid", companyInfoEntity.getId());
        GoodsApi.CompanyDetails(listener, map);
    }


    /**
     * Shared by every request, it reads page when the response arrives, not when the request was
     * sent.
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String s) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ShopDetailHomeEntity>>() {
            }.getType();
            JsonResponseEntity<ShopDetailHomeEntity> jt = gson.fromJson(s, jsonType);
            // Only page 1 decides the empty state: missing or zero items show llEmpty and hide the
            // list.
            if (page == 1) {
                llEmpty.setVisibility((jt.data == null || jt.data.getSpuList().size() == 0) ? View.VISIBLE : View.GONE);
                rvContent.setVisibility((jt.data == null || jt.data.getSpuList().size() == 0) ? View.GONE : View.VISIBLE);
            }
            if (jt.data != null) {
                if (page == 1) {
                    adapter.setData(jt.data.getSpuList());
                } else {
                    adapter.appendData(jt.data.getSpuList());
                }
                // With pageSize 20, a page of 7 rows ends load-more, while a full page of 20
                // allows another.
                if (jt.data.getSpuList().size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            } else if (page > 1) {
                page--;
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            if (page > 1) {
                page--;
            }
            // The empty view shows only if nothing was loaded before, so a failed load-more keeps
            // the existing rows visible.
            llEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared listener, then releases the ButterKnife bindings if the view was ever
        // bound.
        listener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Needs rvContent, so call it only after onCreateView has bound it.
     */
    public void onPullRefreshEnable(boolean enable) {
        rvContent.setPullRefreshEnabled(enable);
    }
}
