/*
 * Shows a company's search results as a two-column grid, fetched page by page through
 * SearchApi.searchCpySpu with the keyword, company id, page and page size. A caller passes the
 * company id and keyword through loadData(cpyid, keyWord), which only records them and raises the
 * load flag. The next onResume sends the request from page 1. setUserVisibleHint also calls
 * onResume, so this happens when the fragment becomes visible. Pull-to-refresh resets page to 1,
 * and load-more advances it. The shared listener then replaces or appends rows, toggles the empty
 * view, and steps page back when a later page brings nothing.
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
import com.lv.jaltanex.api.SearchApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.SearchShopEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SearchCompanyFragmentComment extends BaseFragment {

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    private Unbinder unbinder;
    /**
     * The view is kept after the first inflation so later onCreateView calls reuse it together
     * with its bindings and adapter.
     */
    private View saveView;

    private String keyWord = "";//搜索关键字
    private String cpyid = "";//公司id
    private ShopDetailHomeAdapter adapter;
    /**
     * The page number is 1-based and is the page the next request asks for; pageSize is also the
     * threshold for deciding that the list has ended.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set only when the keyword changes, and cleared by onResume once the reload request has been
     * sent.
     */
    private boolean load = false;

    public static SearchCompanyFragmentComment newInstance() {
        Bundle args = new Bundle();
        SearchCompanyFragmentComment fragment = new SearchCompanyFragmentComment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only on the first call, so initUI runs once and the
        // adapter keeps its rows when the view is recreated.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_search_company_all, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            initUI();
        } else {
            // A view can have only one parent, so the old parent must drop it before it is
            // returned again.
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
        // Forwarding to onResume lets a pending keyword reload, or a first load, run when this
        // page becomes visible.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed keyword takes precedence and restarts at page 1. Otherwise an empty list
        // triggers refreshData, but only once the view exists, because adapter is created in
        // initUI.
        if (load) {
            page = 1;
            loadData();
            load = false;
        } else if (getUserVisibleHint() && saveView != null && adapter.getItemCount() == 0) {
            rvContent.refreshData();
        }
    }

    private void initUI() {
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvContent.setLayoutManager(manager);
        adapter = new ShopDetailHomeAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 列表位置比数据下标多1
                UiHelp.showShopDeDetailActivity(getActivity(), adapter.getDatas().get(position - 1).getId());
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
                // The page is advanced before the request. The callbacks step it back if the page
                // fails or returns no data. For example, a failed page 3 leaves page at 2, so the
                // next load-more asks for page 3 again.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // Sent unchanged with every request; it is the only parameter that differs from the Hot
        // and New fragments.
        params.put("code", 4);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("name", keyWord);
        params.put("cpyid", cpyid);
        SearchApi.searchCpySpu(findCircleListListener, params);
    }

    /**
     * 搜索公司商品列表数据
     */
    private RequestListener findCircleListListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both loading states are ended because this listener serves refresh and load-more
            // alike.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();

            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<SearchShopEntity>>() {
            }.getType();
            JsonResponseEntity<SearchShopEntity> jt = gson.fromJson(s, jsonType);

            // The empty view is only decided on page 1, so an empty later page never hides rows
            // that are already shown.
            if (page == 1) {
                llEmpty.setVisibility((jt.data == null || jt.data.getRows().size() == 0) ? View.VISIBLE : View.GONE);
                rvContent.setVisibility((jt.data == null || jt.data.getRows().size() == 0) ? View.GONE : View.VISIBLE);
            }

            if (jt.data != null) {
                if (page == 1) {
                    adapter.setData(jt.data.getRows());
                } else {
                    adapter.appendData(jt.data.getRows());
                }

                // A short page marks the end. For example, 7 rows against a pageSize of 20 stops
                // load-more, while exactly 20 rows leaves it enabled.
                if (jt.data.getRows().size() < pageSize) {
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
            // Page 1 is never decremented, so a failed refresh retries page 1.
            if (page > 1) {
                page--;
            }
            // After an error the empty view appears only if no rows were loaded before, so earlier
            // results stay visible.
            llEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the listener's request before the bound views are released by unbind.
        findCircleListListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Records the query without sending a request. An unchanged keyword does not set load, so
     * repeating the same search keeps the current list. A new cpyid with the same keyword is
     * stored but not reloaded.
     */
    public void loadData(String cpyid, String keyWord) {
        this.cpyid = cpyid;
        if (!this.keyWord.equals(keyWord)) {
            this.keyWord = keyWord;
            load = true;
        }
    }
}
