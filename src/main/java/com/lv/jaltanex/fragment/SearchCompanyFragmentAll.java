/*
 * Shows search results in a two-column grid, filtered by a keyword and a cpyid that a host passes
 * in through loadData(String, String). A changed keyword only sets the load flag; the next
 * onResume then requests page 1. Without the flag, onResume loads only when the fragment is
 * visible and the list is empty. Refresh and load-more adjust page and call the private loadData.
 * The listener replaces or appends rows by page, and on failure it shows the empty view when
 * nothing is listed.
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
import com.lv.jaltanex.entity.ShopInfoEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SearchCompanyFragmentAll extends BaseFragment {


    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Starts empty, so a first call passing an empty keyword sets no reload flag.
     */
    private String keyWord = "";
    /**
     * Sent with every request as last stored by loadData(String, String).
     */
    private String cpyid = "";
    private Unbinder unbinder;
    private ShopDetailHomeAdapter adapter;
    private View saveView;
    /**
     * Page number starting at 1. The listener reads it to choose between setData and appendData,
     * and failures or missing data step it back.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set by loadData(String, String) when the keyword changes, and cleared by onResume once that
     * reload has started.
     */
    private boolean load = false;

    public static SearchCompanyFragmentAll newInstance() {

        Bundle args = new Bundle();

        SearchCompanyFragmentAll fragment = new SearchCompanyFragmentAll();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_search_company_all, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            initUI();
        } else {
            // A view may have only one parent, so a reused view is detached from its earlier
            // container before being returned.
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
        // A pending keyword change takes precedence over the empty-list check. The flag is cleared
        // so the request runs once. The request starts again from the first page.
        if (load) {
            page = 1;
            loadData();
            load = false;
        } else if (getUserVisibleHint() && saveView != null) {
            if (adapter.getItemCount() == 0) {
                rvContent.refreshData();
            }
        }
    }

    private void initUI() {
        // Two columns; the click handler below still maps a position to position - 1 in the data
        // list.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvContent.setLayoutManager(manager);
        adapter = new ShopDetailHomeAdapter();
        rvContent.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                UiHelp.showShopDeDetailActivity(getActivity(), ((ShopInfoEntity) adapter.getDatas().get(position - 1)).getId());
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
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // code is fixed at 1 for every request from this fragment.
        params.put("code", 1);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("name", keyWord);
        params.put("cpyid", cpyid);
        SearchApi.searchCpySpu(findCircleListListener, params);
    }

    /**
     * Shared by refresh, load-more and keyword reloads; each response is read against the current
     * value of page.
     */
    private RequestListener findCircleListListener = new RequestListener() {
        @Override
        public void onNext(String response) {
            // Loading indicators are stopped first, whatever the response holds.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();

            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<SearchShopEntity>>() {
            }.getType();
            JsonResponseEntity<SearchShopEntity> entity = gson.fromJson(response, jsonType);
            // Only page 1 decides between the empty view and the list.
            if (page == 1) {
                llEmpty.setVisibility(entity.data == null || entity.data.getRows().size() == 0 ? View.VISIBLE : View.GONE);
                rvContent.setVisibility(entity.data == null || entity.data.getRows().size() == 0 ? View.GONE : View.VISIBLE);
            }
            if (entity.data != null) {
                if (page == 1) {
                    adapter.setData(entity.data.getRows());
                } else {
                    adapter.appendData(entity.data.getRows());
                }

                // Example with pageSize 20: 5 rows end loading, while 20 rows keep load-more on.
                if (entity.data.getRows().size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            } else if (page > 1) {
                // A later page without data steps page back so that the next load-more asks for it
                // again.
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
            // Unlike onNext, the error path shows the empty view only when no rows are held, and
            // it leaves the list's own visibility unchanged.
            llEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cancelled before the views are unbound, since its callbacks use
        // rvContent, llEmpty and the adapter.
        findCircleListListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void loadData(String cpyid, String keyWord) {
        // cpyid is stored on every call, but a change in cpyid alone does not schedule a reload;
        // it goes out with the next request of any kind.
        this.cpyid = cpyid;
        // Repeating the current keyword leaves a pending reload in place. For example, keyword "a"
        // then "b" schedules a load, and a second "b" before onResume keeps it.
        if (!this.keyWord.equals(keyWord)) {
            this.keyWord = keyWord;
            load = true;
        }
    }
}
