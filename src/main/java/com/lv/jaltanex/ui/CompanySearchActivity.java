/*
 * Lets a user search items within one company's shop. Each changed term in the box is sent to
 * SearchApi.searchCpySpu, and the suggested words come back into rvSearch. Picking a suggestion or
 * a history label, or arriving with a non-empty "search" extra, commits the term. Committing saves
 * it to local search history under type 1 on a background task, refreshes the history labels, and
 * hands the company id and term to four result fragments paged by vpFragment behind four tabs. The
 * shared keyWord field carries the term between the text watcher, the click handlers, doSearch and
 * saveSearchWord, and companyInfo must be read from the intent before any of them run.
 */
package com.lv.jaltanex.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.lv.jaltanex.dao.entity.SearchCompanyHistory;
import com.lv.jaltanex.dao.helper.impl.DataHelperForCompanySearchHistory;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.event.CompanyInfoTabEvent;
import com.lv.jaltanex.event.HomeTabEvent;
import com.lv.jaltanex.fragment.SearchCompanyFragmentAll;
import com.lv.jaltanex.fragment.SearchCompanyFragmentComment;
import com.lv.jaltanex.fragment.SearchCompanyFragmentHot;
import com.lv.jaltanex.fragment.SearchCompanyFragmentNew;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.linkbar.LineBreakSearchCompanyLayout;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.StringUtils;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompanySearchActivity extends BaseCommonActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.llyt_all)
    RelativeLayout llytAll;
    @BindView(R.id.view_all)
    View viewAll;
    @BindView(R.id.llyt_hot)
    RelativeLayout llytHot;
    @BindView(R.id.view_hot)
    View viewHot;
    @BindView(R.id.llyt_new)
    RelativeLayout llytNew;
    @BindView(R.id.view_new)
    View viewNew;
    @BindView(R.id.llyt_comment)
    RelativeLayout llytComment;
    @BindView(R.id.view_comment)
    View viewComment;
    @BindView(R.id.vp_fragment)
    ViewPager vpFragment;
    @BindView(R.id.ll_not_search)
    LinearLayout llNotSearch;
    @BindView(R.id.ll_have_search)
    LinearLayout llHaveSearch;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_title_history)
    TextView tvTitleHistory;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.lineBreakLayout)
    LineBreakSearchCompanyLayout lineBreakLayout;
    @BindView(R.id.rv_search)
    XRecyclerView rvSearch;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_search_name)
    TextView tvSearchName;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_search_key)
    TextView tvSearchKey;
    @BindView(R.id.fl_no_shop)
    FrameLayout flNoShop;
    @BindView(R.id.ll_shop_data)
    LinearLayout llShopData;
    @BindView(R.id.llyt_search_click)
    LinearLayout llytSearchClick;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    /**
     * Current search term, overwritten by every text edit and by each suggestion or history pick;
     * doSearch and saveSearchWord read it, so it must be set before either runs.
     */
    private String keyWord = "";
    private int code = 0;
    /**
     * Page sent with each suggestion request; when it is 1 a reply replaces the list, otherwise
     * the reply is appended.
     */
    private int page = 1;
    /**
     * Sent to the server as the page size and also used as the end-of-results threshold when a
     * reply is checked.
     */
    private int pageSize = 10;
    private Unbinder unbinder;
    private HomeSearchAdapter adapter;
    private PopupWindow mPopWndMore;
    private LinearLayout llMessage;
    private LinearLayout llHome;
    private LinearLayout llShare;
    private LinearLayout llShop;
    private InputMethodManager imm;
    /**
     * Company whose shop is searched, read from the "companyInfo" extra; its id scopes the
     * suggestion request and every fragment load, and the popup actions use its name, caption and
     * share URL.
     */
    private CompanyInfoEntity companyInfo;
    private SearchCompanyFragmentAll allFragment;
    private SearchCompanyFragmentHot hotFragment;
    private SearchCompanyFragmentNew newFragment;
    private SearchCompanyFragmentComment commentFragment;
    /**
     * Receives suggestion replies for doSearch; its callbacks touch rvSearch and adapter, which is
     * why onDestroy cancels it.
     */
    private RequestListener searchListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Ends the load-more state before parsing, so the footer stops loading whichever
            // branch follows.
            rvSearch.loadMoreComplete();
            Gson gson = new Gson();
            // The reply is a JsonResponseEntity whose data is a list of plain suggestion words.
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<String>>>() {}.getType();
            JsonResponseEntity<ArrayList<String>> jt = gson.fromJson(s,jsonType);
            // A null or empty list hides both the history panel and the suggestion panel and
            // leaves only the no-data view.
            if (jt.data == null || jt.data.size() ==0){
                llNotSearch.setVisibility(View.GONE);
                llHaveSearch.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }else{
                if (page == 1) {
                    adapter.setData(jt.data);
                } else {
                    adapter.appendData(jt.data);
                }
                // A short page marks the end: 7 words with pageSize 10 turns off further loading,
                // while exactly 10 leaves it on.
                if (jt.data.size() < pageSize) {
                    rvSearch.noMoreLoading();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // On failure the list is emptied rather than left showing words for an earlier term.
            rvSearch.loadMoreComplete();
            adapter.setData(new ArrayList<String>());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_search);
        // Binding must come before initUi and initEvent, because both use the bound views.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).init();
        initUi();
        initEvent();
    }


    private void initUi() {
        // Kept for hiding the keyboard when a term is committed and for showing it when the edit
        // box opens.
        imm = (InputMethodManager) getSystemService(CompanySearchActivity.this.INPUT_METHOD_SERVICE);
        // Inflates the more-actions popup once; its four rows route to this activity's onClick,
        // not to the ButterKnife OnClick handler.
        View popupView = View.inflate(this, R.layout.popular_shop_detail_more, null);
        llMessage = popupView.findViewById(R.id.ll_message);
        llHome = popupView.findViewById(R.id.ll_home);
        llShare = popupView.findViewById(R.id.ll_share);
        llShop = popupView.findViewById(R.id.ll_shop);
        llMessage.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llShop.setOnClickListener(this);
        //创建
        mPopWndMore = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //添加pop窗口关闭事件
        mPopWndMore.setOutsideTouchable(true);
        // A background drawable lets the outside-touch setting above dismiss the popup on older
        // platform versions.
        mPopWndMore.setBackgroundDrawable(new ColorDrawable());
        // The fragments are created up front so loadData can be called on them right away;
        // instantiateItem may later replace these references.
        allFragment = SearchCompanyFragmentAll.newInstance();
        hotFragment = SearchCompanyFragmentHot.newInstance();
        newFragment = SearchCompanyFragmentNew.newInstance();
        commentFragment = SearchCompanyFragmentComment.newInstance();
        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        vpFragment.setAdapter(myFragmentAdapter);
        vpFragment.addOnPageChangeListener(onPageChangeListener);
        vpFragment.setCurrentItem(0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(manager);
        // Pull-to-refresh is off, so only load-more at the bottom applies to the suggestion list.
        rvSearch.setPullRefreshEnabled(false);
        adapter = new HomeSearchAdapter();
        rvSearch.setAdapter(adapter);
        // Without extras neither branch runs, so the screen keeps its layout defaults and no
        // history is loaded.
        if (this.getIntent().getExtras()!=null) {
            companyInfo = this.getIntent().getParcelableExtra("companyInfo");
            keyWord = this.getIntent().getStringExtra("search");
            // An empty "search" extra opens in input mode with the history labels; a non-empty one
            // goes straight to results.
            if (StringUtil.isEmpty(keyWord)) {
                showHistoryView();
            }else{
                // In result mode the term appears as a tappable chip ending in " X" instead of the
                // edit box, and the shop results replace the empty-shop view.
                rlSearch.setVisibility(View.VISIBLE);
                llytSearchClick.setVisibility(View.GONE);
                etSearch.setVisibility(View.GONE);
                tvSearchKey.setText(keyWord + " X");
                flNoShop.setVisibility(View.GONE);
                llShopData.setVisibility(View.VISIBLE);
                // Saves under search type 1, the same type the history loader and the clear action
                // use.
                saveSearchWord(1);
                // Each of the four tabs loads its own result set for the same company id and term.
                allFragment.loadData(companyInfo.getId(),keyWord);
                hotFragment.loadData(companyInfo.getId(),keyWord);
                newFragment.loadData(companyInfo.getId(),keyWord);
                commentFragment.loadData(companyInfo.getId(),keyWord);
            }
        }
    }

    private void initEvent() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a box holding only spaces counts as empty.
                keyWord = etSearch.getText().toString().trim();
                if (StringUtil.isEmpty(keyWord)) {
                    // A suggestion reply still on its way is for a word no longer in the box.
                    searchListener.cancel();
                    llNotSearch.setVisibility(View.VISIBLE);
                    llHaveSearch.setVisibility(View.GONE);
                    llNoData.setVisibility(View.GONE);
                }else{
                    // Every non-empty edit sends a new request, so fast typing can issue several
                    // in a row.
                    doSearch();
                    // While typing, the shop results stay hidden behind the empty-shop view until
                    // a term is committed.
                    flNoShop.setVisibility(View.VISIBLE);
                    llShopData.setVisibility(View.GONE);
                    // This runs after doSearch, so the quoted label replaces the plain term
                    // doSearch wrote; for the term tea the label shows tea in quotes after the
                    // prefix.
                    tvSearchName.setText("搜索\"" + keyWord + "\"");
                    llNotSearch.setVisibility(View.GONE);
                    llHaveSearch.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }
        });

        lineBreakLayout.setOnItemclick(new LineBreakSearchCompanyLayout.OnItemClick() {
            @Override
            public void click(String name) {
                // A history label commits its word the same way the intent and suggestion paths
                // do: hide the keyboard, show the chip, save the word, then load all four tabs.
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                rlSearch.setVisibility(View.VISIBLE);
                etSearch.setVisibility(View.GONE);
                keyWord = name;
                tvSearchKey.setText(keyWord + " X");
                flNoShop.setVisibility(View.GONE);
                llShopData.setVisibility(View.VISIBLE);
                saveSearchWord(1);
                allFragment.loadData(companyInfo.getId(),keyWord);
                hotFragment.loadData(companyInfo.getId(),keyWord);
                newFragment.loadData(companyInfo.getId(),keyWord);
                commentFragment.loadData(companyInfo.getId(),keyWord);
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                rlSearch.setVisibility(View.VISIBLE);
                etSearch.setVisibility(View.GONE);
                // The click position counts one row ahead of the data list, so position 1 reads
                // index 0.
                keyWord = adapter.getDatas().get(position - 1);
                tvSearchKey.setText(keyWord + " X");
                flNoShop.setVisibility(View.GONE);
                llShopData.setVisibility(View.VISIBLE);
                saveSearchWord(1);
                allFragment.loadData(companyInfo.getId(),keyWord);
                hotFragment.loadData(companyInfo.getId(),keyWord);
                newFragment.loadData(companyInfo.getId(),keyWord);
                commentFragment.loadData(companyInfo.getId(),keyWord);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /**
     * Builds the request from keyWord, page, pageSize and the company id, with the code parameter
     * set to the literal 0.
     */
    private void doSearch() {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        tvSearchName.setText(keyWord);
        maps.put("code", 0);
        maps.put("page", page);
        maps.put("pageSize", pageSize);
        maps.put("name", keyWord);
        maps.put("cpyid", companyInfo.getId());
        // The reply arrives in searchListener, which fills or clears the suggestion list.
        SearchApi.searchCpySpu(searchListener,maps);
    }

    /**
     * Handles the back button, search area, clear icon and tab headers; the popup rows go to
     * onClick instead.
     */
    @OnClick({R.id.iv_back, R.id.iv_more, R.id.llyt_search_click, R.id.llyt_all, R.id.llyt_hot, R.id.llyt_new, R.id.llyt_comment, R.id.tv_search_key, R.id.iv_clear})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyt_search_click:
                // Swaps the placeholder for the edit box and forces focus and the keyboard so
                // typing can start at once.
                llytSearchClick.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                showKeyboard();
                break;
            case R.id.tv_search_key:
                // Tapping the chip leaves result mode; clearing the text fires the text watcher,
                // which shows the history panel again.
                rlSearch.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                etSearch.setText("");
                showKeyboard();
                break;
            case R.id.iv_clear:
                //清空历史记录
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //删除该用户的所有搜索数据
                        DataHelperForCompanySearchHistory historyHelper = new DataHelperForCompanySearchHistory();
                        List<SearchCompanyHistory> list = historyHelper.getHistoryListBySearchType(1);
                        if (list != null) {
                            historyHelper.delete(list);
                        }
                    }
                }).start();
                // Clearing the shared list and redrawing leaves no labels, so
                // setHistoryLayoutVisible then shows the no-history title and hides this clear
                // icon.
                lineBreakLayout.searchHistories.clear();
                lineBreakLayout.setLables();
                setHistoryLayoutVisible(lineBreakLayout.getLables());
                break;
            case R.id.iv_more:
                // Opens the popup below the more icon with no offset.
                mPopWndMore.showAsDropDown(ivMore,0,0, Gravity.BOTTOM);
                break;
            case R.id.llyt_all:
                // Tab headers only move the pager; the underline changes in onPageSelected.
                vpFragment.setCurrentItem(0);
                break;
            case R.id.llyt_hot:
                vpFragment.setCurrentItem(1);
                break;
            case R.id.llyt_new:
                vpFragment.setCurrentItem(2);
                break;
            case R.id.llyt_comment:
                vpFragment.setCurrentItem(3);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Handles the four popup rows built in initUi.
        switch (v.getId()) {
            case R.id.ll_message:
                // Posts a HomeTabEvent with need set to 3, so subscribers get it before this
                // screen closes.
                HomeTabEvent event = new HomeTabEvent();
                event.setNeed(3);
                EventBus.getDefault().post(event);
                mPopWndMore.dismiss();
                finish();
                break;
            case R.id.ll_home:
                // Posts a CompanyInfoTabEvent with need set to 0 before this screen closes.
                CompanyInfoTabEvent eventHome = new CompanyInfoTabEvent();
                eventHome.setNeed(0);
                EventBus.getDefault().post(eventHome);
                mPopWndMore.dismiss();
                finish();
                break;
            case R.id.ll_share:
                // Sharing needs a login; when logged out the login screen opens and the popup
                // stays shown.
                if (UserUtil.isLogin()) {
                    ShareInfoEntity entity = new ShareInfoEntity();
                    entity.setTitle(companyInfo.getCpname());
                    // An empty caption is replaced by a fixed fallback sentence, so the share text
                    // is not empty.
                    if (StringUtil.isEmpty(companyInfo.getCaption())) {
                        entity.setContext("这个店铺很神秘，什么都没有留下哦");
                    } else {
                        entity.setContext(companyInfo.getCaption());
                    }
                    entity.setUrl(companyInfo.getShell().getUrl());
                    UiHelp.showShareSelectActivity(this, entity);
                    mPopWndMore.dismiss();
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.ll_shop:
                UiHelp.showStoreDetailActivity(this, companyInfo);
                mPopWndMore.dismiss();
                break;
        }
    }


    /**
     * Serves the four result fragments by position; position 3 and any higher position fall to the
     * comment fragment.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return allFragment;
                case 1:
                    return hotFragment;
                case 2:
                    return newFragment;
                default:
                    return commentFragment;

            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the FragmentManager can return existing fragments without calling
            // getItem, so the fields are reassigned here to the instances actually shown; without
            // this, loadData would reach fragments that are not on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    allFragment = (SearchCompanyFragmentAll) fragment;
                    break;
                case 1:
                    hotFragment = (SearchCompanyFragmentHot) fragment;
                    break;
                case 2:
                    newFragment = (SearchCompanyFragmentNew) fragment;
                    break;
                default:
                    commentFragment = (SearchCompanyFragmentComment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the four tab headers and the cases in getItem and onPageSelected.
            return 4;
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            viewAll.setVisibility(View.INVISIBLE);
            viewHot.setVisibility(View.INVISIBLE);
            viewNew.setVisibility(View.INVISIBLE);
            viewComment.setVisibility(View.INVISIBLE);
            switch (position) {
                case 0:
                    viewAll.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewHot.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewNew.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewComment.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public void showKeyboard()
    {
        // Toggles the soft keyboard with a forced show; the callers request focus on the edit box
        // first.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    @SuppressLint("StaticFieldLeak")
    private void saveSearchWord(final int searchType) {
        // Copies keyWord, so later edits cannot change the word being saved; empty words are not
        // saved.
        final String word = keyWord;
        if (!StringUtils.isEmpty(word)) {
            // The write runs on a background thread, then onPostExecute reloads the history labels
            // on the UI thread so the new word appears.
            new AsyncTask<Integer, Integer, String>() {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    showHistoryView();
                }

                @Override
                protected String doInBackground(Integer... integers) {
                    insertOrReplaceSearchHistory(word, searchType);
                    return null;
                }
            }.execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void showHistoryView() {
        // Loads the limited history list for type 1 off the UI thread and redraws the labels with
        // it.
        new AsyncTask<Integer, Integer, List<SearchCompanyHistory>>() {
            @Override
            protected void onPostExecute(List<SearchCompanyHistory> searchHistories) {
                super.onPostExecute(searchHistories);
                // Bound views are null after unbind in onDestroy, so a load that finishes after
                // the screen is gone stops here.
                if (lineBreakLayout == null) {
                    return;
                }
                setHistoryLayoutVisible(searchHistories);
                // Replaces the layout's list with the loaded one before setLables redraws.
                lineBreakLayout.searchHistories = searchHistories;
                lineBreakLayout.setLables();
            }

            @Override
            protected List<SearchCompanyHistory> doInBackground(Integer... integers) {
                return new DataHelperForCompanySearchHistory().getHistoryListBySearchTypeLimit(1);
            }
        }.execute();
    }

    /**
     * Reuses the stored row for this word and type when one exists, so repeating a search updates
     * it rather than adding a duplicate; the returned result is ignored by saveSearchWord.
     */
    private boolean insertOrReplaceSearchHistory(String searchText, int searchType) {
        DataHelperForCompanySearchHistory historyHelper = new DataHelperForCompanySearchHistory();
        SearchCompanyHistory history = historyHelper.querySearchHistory(searchText, searchType);
        if (history == null) {
            history = new SearchCompanyHistory();
        }
        // The current time is stamped on each save, so a repeated word carries its latest search
        // time.
        history.setCreateTime(System.currentTimeMillis());
        history.setSearchWord(searchText);
        history.setSearchType(searchType);
        return historyHelper.insertOrReplace(history);
    }

    private void setHistoryLayoutVisible(List<SearchCompanyHistory> list) {
        // Null and empty lists both count as no history: the title switches to the no-history text
        // and the clear icon is hidden.
        boolean isVisible = (list != null) && (list.size() > 0);
        int historyVisibility = isVisible ? View.VISIBLE : View.GONE;
        tvTitleHistory.setText(isVisible ? "历史搜索" : "暂无历史搜索");
        ivClear.setVisibility(historyVisibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending suggestion reply before the views are unbound, since its callbacks
        // use rvSearch and adapter.
        searchListener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
