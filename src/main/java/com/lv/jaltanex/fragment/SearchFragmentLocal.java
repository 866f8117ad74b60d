/*
 * Lists search results for the current keyword in a two-column paged grid, fetched through
 * SearchApi.searchSpu with code 2, and opens a shop detail screen on tap. loadData(String) stores
 * a new keyword and sets the load flag. onResume, which also runs when the tab turns visible,
 * turns that flag or an empty list into a refresh from page 1. Refresh and load-more set the page
 * counter that loadData() sends, and the single response listener replaces or appends rows and
 * undoes the page step when a later page fails. The inflated view is kept and reused across view
 * recreations.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.lv.jaltanex.adapter.SearchShopAdapter;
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

public class SearchFragmentLocal extends BaseFragment {
    /**
     * Search term sent as name, and compared with each keyword passed to loadData(String).
     */
    private String keyWord = "";
    private SearchShopAdapter adapter;
    /**
     * Next page to request, starting at 1. Refresh resets it, load-more raises it, and a failed or
     * empty later page lowers it again.
     */
    private int page = 1;
    /**
     * Rows per request, and also the limit below which a reply is treated as the final page.
     */
    private int pageSize = 20;
    /**
     * Inflated once. Later onCreateView calls return this same view, keeping the loaded rows.
     */
    private View saveView;
    private Unbinder unbinder;
    /**
     * Marks a keyword change that onResume has not yet fetched.
     */
    private boolean load = false;
    public static SearchFragmentLocal newInstance() {
        Bundle args = new Bundle();
        SearchFragmentLocal fragment = new SearchFragmentLocal();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_search_local, container, false);
            // Binds only on first inflation, and the Unbinder is kept for onDestroy.
            unbinder = ButterKnife.bind(this, saveView);
            initUI();
        } else {
            // A View can have only one parent, so the reused view is first removed from the
            // container it was in.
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
        // Reuses onResume's fetch logic when the tab is shown, and its saveView checks cover a
        // call made before the view exists.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches a keyword change stored by loadData(String), but only once the view and the list
        // are built.
        if (load && saveView != null) {
            // from page 1, as a pull to refresh does
            rvContent.refreshData();
            load = false;
        } else {
            // Otherwise a visible tab whose list is still empty loads page 1. The saveView test
            // comes first because adapter is created only in initUI.
            if (getUserVisibleHint() && saveView != null && adapter.getItemCount() == 0) {
                rvContent.refreshData();
            }
        }
    }

    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    private void initUI() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        rvContent.setLayoutManager(manager);
        adapter = new SearchShopAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position is one higher than the data index, so position 1 opens the
                // item at index 0.
                UiHelp.showShopDeDetailActivity(getActivity(),adapter.getDatas().get(position-1).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 so the reply replaces the list, and load-more
                // advances, for example 1 to 2, before requesting.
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
        // code 2 is the only value that sets this request apart from those of the other search
        // tabs, and page, pageSize and name come from the current fields.
        params.put("code", 2);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("name", keyWord);
        SearchApi.searchSpu(findCircleListListener,params);
    }


    /**
     * The same listener handles both refresh and load-more replies, so onNext relies on page to
     * pick between replace and append.
     */
    private RequestListener findCircleListListener =new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both indicators are stopped since a reply does not say whether it answers a refresh
            // or a load-more.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson fills a
            // JsonResponseEntity of SearchShopEntity.
            Type jsonType = new TypeToken<JsonResponseEntity<SearchShopEntity>>() {
            }.getType();
            JsonResponseEntity<SearchShopEntity> jt = gson.fromJson(s, jsonType);
            if (jt.data != null) {
                if (page == 1) {
                    adapter.setData(jt.data.getRows());
                } else {
                    adapter.appendData(jt.data.getRows());
                }
                // For example, 7 rows against a pageSize of 20 turns load-more off, while a full
                // 20 keeps it on.
                if (jt.data.getRows().size() < pageSize) {
                    rvContent.noMoreLoading();
                }

            } else if (page > 1) {
                // A later page that brings no data is stepped back, for example 3 to 2, so the
                // next load-more asks for 3 again.
                page--;
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // A failed request for page 3 leaves page at 2, so the next load-more retries page 3,
            // and a failed refresh stays at 1.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared listener is cancelled before the bindings are released. unbinder is null if
        // the view was never inflated.
        findCircleListListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * A repeated keyword cancels any pending reload; a new keyword is fetched at once if the tab is
     * resumed, else on its onResume.
     */
    public void loadData(String keyWord){
        if(this.keyWord.equals(keyWord)){
            load = false;
        }else{
            this.keyWord = keyWord;
            // Remains true until an onResume with a built view fetches the new keyword.
            load = true;
            // a shown tab gets no further onResume: fetch now
            if (isResumed()) {
                onResume();
            }
        }
    }
}
