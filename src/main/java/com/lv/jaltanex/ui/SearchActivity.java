/*
 * Drives a search screen with three states: history labels while the box is idle, a paged list of
 * suggested words while typing, and three result pages once a word is chosen. Each text change
 * stores the trimmed text in keyWord and, when it is not empty, sends a suggestion request whose
 * reply searchListener puts into rvSearch. Choosing a word from the "search" extra, a history
 * label or a suggestion swaps llSearch for llSearchData and passes keyWord to all three result
 * fragments. The extra and suggestion paths also save the word to history under type 1 on a
 * background task, and each save reloads the labels.
 */
package com.lv.jaltanex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.HomeSearchAdapter;
import com.lv.jaltanex.api.SearchApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.dao.entity.SearchHistory;
import com.lv.jaltanex.dao.helper.impl.DataHelperForSearchHistory;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.fragment.SearchFragmentAll;
import com.lv.jaltanex.fragment.SearchFragmentLocal;
import com.lv.jaltanex.fragment.SearchFragmentShop;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.widget.linkbar.LineBreakSearchLayout;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.StringUtils;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.iv_clear)
    ImageView ivClear;
    /**
     * llSearch and llSearchData are shown one at a time: llSearch holds the search box with
     * history or suggestions, llSearchData the chosen word above the result pages. flNoShop and
     * llShopData switch together with them.
     */
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_title_history)
    TextView tvTitleHistory;
    @BindView(R.id.lineBreakLayout)
    LineBreakSearchLayout lineBreakLayout;
    @BindView(R.id.tv_search_data)
    TextView tvSearchData;
    @BindView(R.id.ll_search_data)
    LinearLayout llSearchData;
    @BindView(R.id.fl_no_shop)
    FrameLayout flNoShop;

    /**
     * The three tab rows pick pager pages 0, 1 and 2, and the view under each is its indicator;
     * only the selected page's indicator is visible.
     */
    @BindView(R.id.llyt_all)
    LinearLayout llytAll;
    @BindView(R.id.view_all)
    View viewAll;
    @BindView(R.id.llyt_hot)
    LinearLayout llytHot;
    @BindView(R.id.view_hot)
    View viewHot;
    @BindView(R.id.llyt_jin)
    LinearLayout llytJin;
    @BindView(R.id.ll_shop_data)
    LinearLayout llShopData;
    @BindView(R.id.view_jin)
    View viewJin;
    @BindView(R.id.vp_fragment)
    ViewPager vpFragment;

    /**
     * Result pages that each receive keyWord through loadData; MyFragmentAdapter replaces these
     * references with the instances the pager actually attaches.
     */
    private SearchFragmentAll allFragment;
    private SearchFragmentLocal localFragment;
    private SearchFragmentShop shopFragment;

    //全部搜热词确定隐藏键盘
    private InputMethodManager imm;
    /**
     * Current word, shared by every path: typing, a history label, a suggestion or the "search"
     * extra sets it, and doSearch, saveSearchWord and the tv_search_data handler read it.
     */
    private String keyWord = "";
    private Unbinder unbinder;

    /**
     * llNotSearch, llHaveSearch and llNoData are three exclusive panels: empty box, suggestion
     * list, and a reply with no words.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_not_search)
    LinearLayout llNotSearch;
    @BindView(R.id.tv_search_name)
    TextView tvSearchName;
    @BindView(R.id.ll_have_search)
    LinearLayout llHaveSearch;
    @BindView(R.id.rv_search)
    XRecyclerView rvSearch;

    private HomeSearchAdapter adapter;
    /**
     * Sent with every suggestion request; pageSize also decides when the list stops offering more,
     * since a reply shorter than it ends loading.
     */
    private int code = 0, page = 1, pageSize = 10;


    /**
     * Handles suggestion replies, parsing the JSON body as a response whose data is a list of
     * strings.
     */
    private RequestListener searchListener = new RequestListener() {
        @Override
        public void onNext(String result) {
            // The load-more state ends whatever the reply holds.
            rvSearch.loadMoreComplete();
            Gson gson = new Gson();

            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<String>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<String>> jt = gson.fromJson(result, jsonType);
            if (jt.data != null && jt.data.size() > 0) {

                // On page 1 the list is replaced; later pages are added to its end.
                if (page == 1) {
                    adapter.setData(jt.data);
                } else {
                    adapter.appendData(jt.data);
                }

                // A reply shorter than a full page means no more words: with pageSize 10, a reply
                // of 7 stops further loading, while exactly 10 leaves it on.
                if (jt.data.size() < pageSize) {
                    rvSearch.noMoreLoading();
                }

            } else {
                // A null or empty list switches to the no-data panel; the adapter keeps its
                // previous words.
                llNotSearch.setVisibility(View.GONE);
                llHaveSearch.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Throwable e) {
            // On failure the loading state ends and the list is emptied, but the panels stay as
            // they were.
            rvSearch.loadMoreComplete();
            adapter.setData(new ArrayList<String>());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must be bound before initUi and initEvent, which use the bound fields.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }


    private void initUi() {

        // Kept for showKeyboard and for hiding the keyboard in the tap handlers.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Starts loading history labels at once; the result arrives later on the main thread.
        showHistoryView();

        // The fragments must exist before the pager adapter is set, since getItem returns these
        // fields.
        allFragment = new SearchFragmentAll();
        localFragment = SearchFragmentLocal.newInstance();
        shopFragment = SearchFragmentShop.newInstance();


        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        vpFragment.setAdapter(myFragmentAdapter);
        vpFragment.addOnPageChangeListener(onPageChangeListener);
        vpFragment.setCurrentItem(0);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(manager);
        // Only load-more paging is used; pull refresh is off.
        rvSearch.setPullRefreshEnabled(false);
        adapter = new HomeSearchAdapter();
        rvSearch.setAdapter(adapter);

        // The box takes focus before showKeyboard so the keyboard opens for it when the screen
        // appears.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        showKeyboard();

        // A word handed in (home hot words) goes straight to its results, as a picked suggestion does.
        String search = getIntent().getStringExtra("search");
        if (!StringUtil.isEmpty(search)) {
            keyWord = search;
            llSearchData.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            tvSearchData.setText(keyWord);
            flNoShop.setVisibility(View.GONE);
            llShopData.setVisibility(View.VISIBLE);
            // Type 1 is the same history type that showHistoryView reads and iv_clear deletes.
            saveSearchWord(1);
            allFragment.loadData(keyWord);
            localFragment.loadData(keyWord);
            shopFragment.loadData(keyWord);
        }
    }

    private void initEvent() {

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The text is trimmed, so a box holding only spaces counts as empty and returns to
                // the idle panel.
                keyWord = etSearch.getText().toString().trim();

                if (StringUtil.isEmpty(keyWord)) {
                    // A suggestion reply still on its way is for a word no longer in the box.
                    searchListener.cancel();
                    llNotSearch.setVisibility(View.VISIBLE);
                    llHaveSearch.setVisibility(View.GONE);
                    llNoData.setVisibility(View.GONE);
                } else {
                    // doSearch sets tvSearchName to the bare word, and the setText just after
                    // replaces it with the quoted form, so typing tea ends with the label reading
                    // 搜索"tea". Every change sends a new request with the current page value.
                    doSearch();
                    tvSearchName.setText("搜索\"" + keyWord + "\"");
                    llNotSearch.setVisibility(View.GONE);
                    llHaveSearch.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }

            }
        });

        lineBreakLayout.setOnItemclick(new LineBreakSearchLayout.OnItemClick() {
            @Override
            public void click(String name) {
                // A history label hides the keyboard and opens results for the label's text; this
                // path shows results without calling saveSearchWord.
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                llSearchData.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                keyWord = name;
                tvSearchData.setText(keyWord);
                flNoShop.setVisibility(View.GONE);
                llShopData.setVisibility(View.VISIBLE);

                allFragment.loadData(keyWord);
                localFragment.loadData(keyWord);
                shopFragment.loadData(keyWord);
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                llSearchData.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                // The adapter position is one higher than the data index, so tapping position 1
                // reads the first suggested word.
                keyWord = adapter.getDatas().get(position - 1);
                tvSearchData.setText(keyWord);
                flNoShop.setVisibility(View.GONE);
                llShopData.setVisibility(View.VISIBLE);

                // The suggestion is saved before results load, and the save reloads the history
                // labels when it finishes.
                saveSearchWord(1);

                allFragment.loadData(keyWord);
                localFragment.loadData(keyWord);
                shopFragment.loadData(keyWord);


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }


    /**
     * 直接调用搜索接口
     */
    private void doSearch() {
        // Builds the request from the current fields; the reply goes to searchListener.
        HashMap<String, Object> maps = new HashMap<>();
        tvSearchName.setText(keyWord);
        maps.put("code", code);
        maps.put("page", page);
        maps.put("pageSize", pageSize);
        maps.put("name", keyWord);
        SearchApi.searchSpu(searchListener, maps);
    }


    @OnClick({R.id.tv_cancel, R.id.iv_clear, R.id.iv_back, R.id.tv_search_data, R.id.llyt_all, R.id.llyt_hot, R.id.llyt_jin})
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // Back from results returns to the search panel without clearing the box or keyWord.
            case R.id.iv_back:
                llSearchData.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                flNoShop.setVisibility(View.VISIBLE);
                llShopData.setVisibility(View.GONE);

                break;
            case R.id.iv_clear:
                // Stored type-1 history is deleted on a worker thread while the labels are cleared
                // on the main thread at once, so the screen does not wait for the database.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DataHelperForSearchHistory historyHelper = new DataHelperForSearchHistory();
                        List<SearchHistory> list = historyHelper.getHistoryListBySearchType(1);
                        if (list != null) {
                            historyHelper.delete(list);
                        }
                    }
                }).start();

                lineBreakLayout.searchHistories.clear();
                lineBreakLayout.setLables();
                // With the labels emptied, this hides the clear icon and shows the no-history
                // title.
                setHistoryLayoutVisible(lineBreakLayout.getLables());

                break;
            case R.id.tv_search_data:
                llSearchData.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                flNoShop.setVisibility(View.VISIBLE);
                llShopData.setVisibility(View.GONE);

                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                // Refilling the box fires afterTextChanged, which sends a fresh suggestion request
                // for the word; the cursor is then put at the end.
                etSearch.setText(keyWord);
                etSearch.setSelection(keyWord.length());
                showKeyboard();
                break;
            case R.id.llyt_all:
                // Tab rows map to pages 0, 1 and 2 as in MyFragmentAdapter.getItem; the indicator
                // follows through onPageChangeListener.
                vpFragment.setCurrentItem(0);

                break;
            case R.id.llyt_hot:
                vpFragment.setCurrentItem(1);
                break;
            case R.id.llyt_jin:
                vpFragment.setCurrentItem(2);
                break;

        }
    }


    /**
     * Three fixed pages: 0 all, 1 local, 2 shop; any index other than 0 or 1 gives the shop page.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return allFragment;
                case 1:
                    return localFragment;
                default:
                    return shopFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the pager is rebuilt, the base class may return a fragment the FragmentManager
            // already holds instead of calling getItem, so the fields are set to those instances
            // and later loadData calls reach the fragments on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    allFragment = (SearchFragmentAll) fragment;
                    break;
                case 1:
                    localFragment = (SearchFragmentLocal) fragment;
                    break;
                default:
                    shopFragment = (SearchFragmentShop) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }


    }


    /**
     * Hides all three indicators first, then shows the one for the selected page, so exactly one
     * stays visible.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            super.onPageSelected(i);
            viewAll.setVisibility(View.INVISIBLE);
            viewHot.setVisibility(View.INVISIBLE);
            viewJin.setVisibility(View.INVISIBLE);
            switch (i) {
                case 0:
                    viewAll.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewHot.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewJin.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public void showKeyboard() {
        // toggleSoftInput flips the keyboard state rather than forcing it open, so a keyboard
        // already shown would be hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 保存搜索的关键字
     *
     * @param searchType 搜索类型
     */
    @SuppressLint("StaticFieldLeak")
    private void saveSearchWord(final int searchType) {
        // keyWord is copied now because the background task runs later, when keyWord may have
        // changed; an empty word is not stored.
        final String word = keyWord;
        if (StringUtils.isEmpty(word)) {
            return;
        }

        new AsyncTask<Integer, Integer, String>() {

            @Override
            protected void onPostExecute(String bitmap) {
                super.onPostExecute(bitmap);
                // The labels reload only after the write finishes, so the new word appears in
                // them.
                showHistoryView();
            }

            @Override
            protected String doInBackground(Integer... integers) {
                insertOrReplaceSearchHistory(word, searchType);
                return null;
            }
        }.execute();
    }

    /**
     * 查询本地搜索历史
     */
    @SuppressLint("StaticFieldLeak")
    private void showHistoryView() {

        new AsyncTask<Integer, Integer, List<SearchHistory>>() {

            @Override
            protected void onPostExecute(List<SearchHistory> list) {
                super.onPostExecute(list);
                // ButterKnife's unbind in onDestroy sets bound fields to null, so a query
                // finishing after that returns here instead of touching views.
                if (lineBreakLayout == null) {
                    return;
                }
                // The title and clear icon are set from the list before the labels are rebuilt
                // from it.
                setHistoryLayoutVisible(list);
                lineBreakLayout.searchHistories = list;
                lineBreakLayout.setLables();
            }

            @Override
            protected List<SearchHistory> doInBackground(Integer... params) {
                return new DataHelperForSearchHistory().getHistoryListBySearchTypeLimit(1);
            }
        }.execute();

    }


    /**
     * 本地存储搜索词
     */
    private boolean insertOrReplaceSearchHistory(String searchText, int type) {
        DataHelperForSearchHistory historyHelper = new DataHelperForSearchHistory();
        // Reuses the stored record for the same word and type when one is found, so repeating a
        // search updates its time instead of building a new record; the helper's result is
        // returned.
        SearchHistory history = historyHelper.querySearchHistory(searchText, type);
        if (null == history) {
            history = new SearchHistory();
        }
        history.setCreateTime(System.currentTimeMillis());
        history.setSearchWord(searchText);
        history.setSearchType(type);
        return historyHelper.insertOrReplace(history);
    }


    private void setHistoryLayoutVisible(List<SearchHistory> list) {
        // A null list and an empty list both count as no history.
        boolean isVisible = list != null && list.size() > 0;
        ivClear.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tvTitleHistory.setText(isVisible ? "历史搜索" : "暂无历史搜索");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending suggestion request before the views are unbound, so a late reply
        // does not reach rvSearch.
        searchListener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
