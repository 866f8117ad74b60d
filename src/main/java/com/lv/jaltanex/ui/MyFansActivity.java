/*
 * Shows the user's fans as a paged list in a pull-to-refresh XRecyclerView, requesting 20 rows per
 * page through MyDetailsApi.myFans with the same paging scheme as the other list screens. The
 * loading listener sets page before loadData, and the shared RequestListener reads that page field
 * to either replace or append rows and to stop load-more. Tapping a row opens a company detail
 * screen by id when its userLevel is 1, and a personal center screen by phone otherwise. A sticky
 * CompanyAttentionEvent updates the status of the matching row, looking it up the same way: by
 * phone for level 0 and by id for level 1.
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
import com.lv.jaltanex.adapter.MyFansAdapter;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.MyFansEntity;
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

public class MyFansActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private MyFansAdapter adapter;

    private Unbinder unbinder;
    /**
     * 1-based page number; onRefresh sets it to 1, onLoadMore increments it and onError undoes a
     * failed increment.
     */
    private int page = 1;
    /**
     * Rows asked for per request; a shorter reply is treated as the last page.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        EventBus.getDefault().register(this);

        initUi();
        initEvent();
    }

    private void initUi() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(manager);

        adapter = new MyFansAdapter();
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

        rvContent.refreshData();
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // user level 1 is a company, otherwise a personal account
                if (adapter.getDatas().get(position - 1).getUserLevel() == 1) {
                    // Example: the second data row arrives as position 2 and is read at index 1.
                    // Company rows are opened by id and other rows by phone, which are the same
                    // keys onCompanyAttentionEvent matches on.
                    UiHelp.showCompanyDetailActivity(MyFansActivity.this, adapter.getDatas().get(position - 1).getId());
                } else {
                    UiHelp.showPersonalCenterActivity(MyFansActivity.this, adapter.getDatas().get(position - 1).getPhone());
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
        // Sends the current page and size; the reply goes to the shared listener below.
        MyDetailsApi.myFans(listener, params);
    }

    @OnClick({R.id.iv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Shared by refresh and load-more; it reads page when the reply arrives, so page must not
     * change between the request and the reply.
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both loading states are ended because this one callback serves both gestures.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type type = new TypeToken<JsonResponseEntity<ArrayList<MyFansEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<MyFansEntity>> jt = gson.fromJson(s, type);
            // Empty view and list visibility are only switched for the first page; an empty later
            // page keeps the current rows.
            if (page == 1) {
                llEmpty.setVisibility(jt.data == null || jt.data.size() == 0 ? View.VISIBLE : View.GONE);
                rvContent.setVisibility(jt.data == null || jt.data.size() == 0 ? View.GONE : View.VISIBLE);
            }
            if (jt.data != null && jt.data.size() > 0) {
                // The first page replaces the adapter data, and later pages are appended.
                if (page == 1) {
                    adapter.setData(jt.data);
                } else {
                    adapter.appendData(jt.data);
                }

                // Example: with pageSize 20, a reply of 12 rows disables load-more, while a full
                // page of 20 leaves it on until an empty reply reaches the else branch.
                if (jt.data.size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            } else {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Rolls back the page that failed so the next load-more retries it; a failed refresh
            // leaves page at 1.
            if (page > 1) {
                page--;
            }
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // The empty view appears only when no rows are held at all, so earlier rows remain
            // after an error.
            llEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            UiHelp.makeToast(MyFansActivity.this, e.getMessage());
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyAttentionEvent(CompanyAttentionEvent event) {
        // Level 0 rows are matched by phone and level 1 rows by id, and any other level changes
        // nothing. Only the first match is updated before returning, so a later row with the same
        // key keeps its old status.
        if (event.getUserLever() == 0) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (adapter.getDatas().get(i).getUserLevel() == 0 && adapter.getDatas().get(i).getPhone().equals(event.getPhone())) {
                    adapter.getDatas().get(i).setStatus(event.getStatus());
                    // Adapter position is the data index plus 1 because of the header row, so
                    // index 0 redraws position 1.
                    adapter.notifyItemChanged(i + 1);
                    return;
                }
            }
        } else if (event.getUserLever() == 1) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (adapter.getDatas().get(i).getUserLevel() == 1 && adapter.getDatas().get(i).getId().equals(event.getId())) {
                    adapter.getDatas().get(i).setStatus(event.getStatus());
                    adapter.notifyItemChanged(i + 1);
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.cancel();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
