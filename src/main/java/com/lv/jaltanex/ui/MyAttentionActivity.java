/*
 * Shows a paged list of followed accounts, loaded 20 at a time from MyDetailsApi.myFoucs into an
 * XRecyclerView. Refresh resets page to 1 and replaces the adapter data; load-more increments page
 * and appends, and onError rolls page back. Tapping an item opens a company page or a personal
 * page depending on userLevel. A sticky CompanyAttentionEvent updates the matching item's status
 * in place. View positions are treated as data index plus one, both in clicks and in
 * notifyItemChanged.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.MyAttentionAdapter;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.MyAttentionEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的关注
 */

public class MyAttentionActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private Unbinder unbinder;

    private MyAttentionAdapter adapter;
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set only when a company item is tapped.
     */
    private int clickPosition = -1;//-1 代表未点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        //初始化状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initUi();
        initEvent();
    }

    private void initUi() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(manager);
        adapter = new MyAttentionAdapter();
        rvContent.setAdapter(adapter);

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

        // Starts the first load through the refresh callback, so page is 1 and data is set rather
        // than appended.
        rvContent.refreshData();

    }

    private void initEvent() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position - 1 turns the list position into an index into adapter.getDatas().
                if (adapter.getDatas().get(position - 1).getUserLevel() == 1) {
                    clickPosition = position - 1;
                    //公司界面
                    UiHelp.showCompanyDetailActivity(MyAttentionActivity.this, adapter.getDatas().get(position - 1).getId());
                } else {
                    //个人用户界面
                    UiHelp.showPersonalCenterActivity(MyAttentionActivity.this, adapter.getDatas().get(position - 1).getPhone());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        MyDetailsApi.myFoucs(listener, params);
    }


    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both spinners are stopped because the listener does not track whether a refresh or a
            // load-more triggered it.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<MyAttentionEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<MyAttentionEntity>> jt = gson.fromJson(s, jsonType);

            // The empty view is decided only on the first page, so an empty later page never hides
            // items already shown.
            if (page == 1) {
                llEmpty.setVisibility(jt.data == null || jt.data.size() == 0 ? View.VISIBLE : View.GONE);
                rvContent.setVisibility(jt.data == null || jt.data.size() == 0 ? View.GONE : View.VISIBLE);
            }

            if (jt.data != null && jt.data.size() > 0) {
                if (page == 1) {
                    adapter.setData(jt.data);
                } else {
                    adapter.appendData(jt.data);
                }
                // A short page, for example 7 items against a pageSize of 20, marks the last page
                // and stops further load-more.
                if (jt.data.size() < pageSize) {
                    rvContent.noMoreLoading();
                }

            } else if (page > 1) {
                rvContent.noMoreLoading();
            }

        }

        @Override
        public void onError(Throwable e) {
            // Rolling page back lets the next load-more request the same page again; page 1 is
            // never lowered.
            if (page > 1) {
                page--;
            }
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // The empty view here depends on the data already held, so an error after a good load
            // keeps the list visible.
            llEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            UiHelp.makeToast(MyAttentionActivity.this, e.getMessage());
        }
    };


    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Sticky delivery means an event posted before this screen registered is still received once
     * register runs in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyAttentionEvent(final CompanyAttentionEvent event) {
        // Personal users are matched by phone and companies by id. Only the first match is
        // updated, and it is refreshed at j + 1 to match the shifted view positions.
        if (event.getUserLever() == 0) {
            for (int j = 0; j < adapter.getDatas().size(); j++) {
                if (adapter.getDatas().get(j).getUserLevel() == 0 && adapter.getDatas().get(j).getPhone().equals(event.getPhone())) {
                    adapter.getDatas().get(j).setStatus(event.getStatus());
                    adapter.notifyItemChanged(j + 1);
                    break;
                }
            }
        } else if (event.getUserLever() == 1) {
            for (int j = 0; j < adapter.getDatas().size(); j++) {
                if (adapter.getDatas().get(j).getUserLevel() == 1 && adapter.getDatas().get(j).getId().equals(event.getId())) {
                    adapter.getDatas().get(j).setStatus(event.getStatus());
                    adapter.notifyItemChanged(j + 1);
                    break;
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers events to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        listener.cancel();
        //移除状态栏
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


}
