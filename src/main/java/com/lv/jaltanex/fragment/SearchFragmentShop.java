/*
 * Lists matching results for the current keyword in a vertical paged list, fetched through
 * SearchApi.searchSpu with code 3 and parsed as SearchCompanyEntity rows, and opens a company
 * detail screen on tap. loadData(String) stores a changed keyword and sets the load flag.
 * onResume, also called when the tab becomes visible, turns that flag or an empty list into a
 * page-1 refresh. Refresh and load-more adjust the page counter that loadData() sends, and one
 * response listener replaces or appends rows and undoes the page step when a later page fails. The
 * inflated view is cached and reused.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.NewBankShopAdapter;
import com.lv.jaltanex.api.SearchApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.SearchCompanyEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SearchFragmentShop extends BaseFragment {
    /**
     * Sent as name, and compared in loadData(String) to detect a new search.
     */
    private String keyWord = "";
    private NewBankShopAdapter adapter;
    /**
     * Page to fetch next, starting at 1. Refresh resets it, load-more raises it, and a later page
     * that fails or brings no data lowers it again.
     */
    private int page = 1;
    /**
     * Rows per request, and also the size below which a reply is taken as the last page.
     */
    private int pageSize = 20;
    /**
     * Inflated once and handed back on later onCreateView calls, so the loaded rows survive.
     */
    private View saveView;
    private Unbinder unbinder;
    /**
     * Records a keyword change that onResume still has to fetch.
     */
    private boolean load = false;

    public static SearchFragmentShop newInstance() {
        Bundle args = new Bundle();
        SearchFragmentShop fragment = new SearchFragmentShop();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_search_shop, container, false);
            // Bound only when the view is first inflated, and the Unbinder is kept for onDestroy.
            unbinder = ButterKnife.bind(this, saveView);
            initUI();
        } else {
            // A View cannot have two parents, so the cached view is detached before it is returned
            // to a new container.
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
        // A tab that becomes visible goes through onResume's checks, which skip fetching while
        // saveView is still null.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches a keyword stored by loadData(String) as soon as the view exists.
        if (load && saveView != null) {
            // from page 1, as a pull to refresh does
            rvContent.refreshData();
            load = false;
        } else {
            // Otherwise a visible, still empty list loads page 1. Because && short-circuits,
            // adapter is read only once saveView, and with it initUI, exists.
            if (getUserVisibleHint() && saveView != null && adapter.getItemCount() == 0) {
                rvContent.refreshData();
            }
        }
    }

    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    private void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        adapter = new NewBankShopAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Positions from the click listener are one past the data index, so position 1
                // opens the first company.
                UiHelp.showCompanyDetailActivity(getActivity(), adapter.getDatas().get(position - 1).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so its reply replaces the list, while load-more first
                // advances, for example 2 to 3.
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
        // code 3 is the only value that sets this request apart from those of the other search
        // tabs, which send the same page, pageSize and name fields.
        params.put("code", 3);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("name", keyWord);
        SearchApi.searchSpu(findCircleListListener, params);
    }

    /**
     * Handles replies to both refresh and load-more, so onNext uses page to decide between
     * replacing and appending.
     */
    private RequestListener findCircleListListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both indicators are stopped because the reply does not identify which request it
            // answers.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass preserves the generic type, so Gson builds a
            // JsonResponseEntity of SearchCompanyEntity.
            Type jsonType = new TypeToken<JsonResponseEntity<SearchCompanyEntity>>() {
            }.getType();
            JsonResponseEntity<SearchCompanyEntity> jt = gson.fromJson(s, jsonType);
            if (jt.data != null) {
                if (page == 1) {
                    adapter.setData(jt.data.getRows());
                } else {
                    adapter.appendData(jt.data.getRows());
                }
                // With pageSize 20, a reply of 5 rows ends load-more, while 20 rows leaves it on
                // for another request.
                if (jt.data.getRows().size() < pageSize) {
                    rvContent.noMoreLoading();
                }

            } else if (page > 1) {
                // A later page without data is rolled back, for example 2 to 1, so load-more asks
                // for page 2 again.
                page--;
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // After a failed load-more of page 4, page returns to 3 and the next load-more retries
            // 4, while a failed refresh leaves page at 1.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared listener, then releases the bindings. unbinder is null if no view was
        // ever created.
        findCircleListListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * An unchanged keyword clears the pending reload; a new one is fetched at once if the tab is
     * resumed, else on its onResume.
     */
    public void loadData(String keyWord) {
        if (this.keyWord.equals(keyWord)) {
            load = false;
        } else {
            this.keyWord = keyWord;
            // Stays set until an onResume with a built view starts the refresh.
            load = true;
            // a shown tab gets no further onResume: fetch now
            if (isResumed()) {
                onResume();
            }
        }
    }
}
