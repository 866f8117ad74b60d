/*
 * Shows search results for the current keyword as a two-column paged grid, fetching pages from
 * SearchApi.searchSpu with code 1 and opening a shop detail screen when an item is tapped. Callers
 * pass keywords through loadData(String), which records a change in the load flag. onResume is
 * also reached when the tab becomes visible, and it turns that flag, or an empty list, into a
 * page-1 refresh. Pull-to-refresh and load-more move the shared page counter before loadData()
 * sends page, pageSize and keyword. One response listener then replaces or appends rows and steps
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

public class SearchFragmentAll extends BaseFragment {
    /**
     * Sent as the name parameter, and compared in loadData(String) to tell a new search from a
     * repeated one.
     */
    private String keyWord = "";
    private SearchShopAdapter adapter;
    /**
     * Page to request next, starting at 1: onRefresh resets it, onLoadMore raises it, and the
     * listener lowers it again when a later page brings no rows.
     */
    private int page = 1;
    /**
     * Rows asked for per request, and also the threshold that ends load-more, because a page
     * shorter than this is taken as the last.
     */
    private int pageSize = 20;
    /**
     * Inflated once and returned again by every later onCreateView, so the list contents and
     * bindings survive a view recreation.
     */
    private View saveView;
    private Unbinder unbinder;
    /**
     * Set by loadData(String) when the keyword changes, and cleared once onResume has started the
     * refresh.
     */
    private boolean load = false;
    public static SearchFragmentAll newInstance() {
        Bundle args = new Bundle();
        SearchFragmentAll fragment = new SearchFragmentAll();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_search_all, container, false);
            // Bound once to the cached view, and the Unbinder is kept so that onDestroy can
            // release the bindings.
            unbinder = ButterKnife.bind(this, saveView);
            initUI();
        } else {
            // A View can have only one parent, so the cached view is detached from its previous
            // container before it is returned.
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
        // Sends a tab that becomes visible through the load checks in onResume, whose saveView
        // guards cover a call that arrives before the view exists.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A keyword change recorded by loadData(String) is fetched here.
        if (load && saveView != null) {
            // from page 1, as a pull to refresh does
            rvContent.refreshData();
            load = false;
        } else {
            // Otherwise a visible tab with an empty list loads its first page. saveView is checked
            // first because adapter is only created in initUI, right after inflation.
            if (getUserVisibleHint() && saveView != null && adapter.getItemCount() == 0) {
                rvContent.refreshData();
            }
        }
    }

    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private void initUI() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        rvContent.setLayoutManager(manager);
        adapter = new SearchShopAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Click positions run one ahead of the data list, so position 1 opens the item at
                // index 0.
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
                // A refresh restarts at page 1 so the response replaces the list, while load-more
                // moves on, for example from 2 to 3, before requesting.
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
        // Apart from the current page, pageSize and keyword, code 1 is the only value that
        // separates this request from those of the other search tabs.
        params.put("code", 1);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("name", keyWord);
        SearchApi.searchSpu(findCircleListListener,params);
    }


    /**
     * One listener answers both refresh and load-more requests, so onNext reads page to choose
     * between replacing and appending.
     */
    private RequestListener findCircleListListener =new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both indicators are stopped because the response does not say which of the two
            // requests it answers.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
            // JsonResponseEntity holding SearchShopEntity data.
            Type jsonType = new TypeToken<JsonResponseEntity<SearchShopEntity>>() {
            }.getType();
            JsonResponseEntity<SearchShopEntity> jt = gson.fromJson(s, jsonType);
            if (jt.data != null) {
                if (page == 1) {
                    adapter.setData(jt.data.getRows());
                } else {
                    adapter.appendData(jt.data.getRows());
                }
                // With pageSize 20, a reply of 13 rows gives 13 < 20 and load-more is switched
                // off, while exactly 20 rows leaves it on.
                if (jt.data.getRows().size() < pageSize) {
                    rvContent.noMoreLoading();
                }

            } else if (page > 1) {
                // A later page without data is rolled back, for example page 4 back to 3, so the
                // next load-more asks for 4 again.
                page--;
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // A failed later page is requested again on the next load-more.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared listener and then releases the bindings. unbinder is still null if no
        // view was ever inflated.
        findCircleListListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * An unchanged keyword clears any pending reload; a new one is fetched at once if the tab is
     * resumed, else on its onResume.
     */
    public void loadData(String keyWord){
        if(this.keyWord.equals(keyWord)){
            load = false;
        }else{
            this.keyWord = keyWord;
            // The flag stays set until an onResume that has a built view uses it.
            load = true;
            // a shown tab gets no further onResume: fetch now
            if (isResumed()) {
                onResume();
            }
        }
    }
}
