/*
 * Shows the notification messages as a single vertical list loaded once when the screen opens,
 * with an empty-state layout in its place when there is nothing to show or the request fails.
 * onCreate binds the views, initUi sets up the list and starts the request, and initEvent attaches
 * item clicks; the listener then fills the adapter. Tapping a message opens either the profile
 * completion screen or the company connect screen, depending on whether the message has a URL.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.lv.jaltanex.adapter.NotificationMessageAdapter;
import com.lv.jaltanex.api.MessageApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.NotificationMessageEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.util.StringUtils;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class NotificationMessageActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private Unbinder unbinder;
    private NotificationMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_message);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);

        adapter = new NotificationMessageAdapter();
        rvContent.setAdapter(adapter);
        // Refresh and load-more are both off, so loadData runs only once per activity instance and
        // no paging state is kept.
        rvContent.setPullRefreshEnabled(false);
        rvContent.setLoadingMoreEnabled(false);
        loadData();
    }

    private void loadData() {
        // The request is sent with an empty parameter map.
        HashMap<String, Object> maps = new HashMap<>();
        MessageApi.notificationMessage(listener, maps);
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is one ahead of the data index, so it is reduced by one
                // before the message is read.
                NotificationMessageEntity entity = adapter.getDatas().get(position - 1);
                // A message without a URL leads to profile completion for the current user's
                // phone; a message with a URL opens the company connect screen with the argument
                // 2.
                if (StringUtils.isEmpty(entity.getUrl())) {
                    String phone = UserUtil.getUser().getPhone();
                    UiHelp.showPerfectUserInfoActivity(NotificationMessageActivity.this, phone);
                } else {
                    UiHelp.showCompanyConnectActivity(NotificationMessageActivity.this, 2);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String string) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<NotificationMessageEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<NotificationMessageEntity>> jt = gson.fromJson(string, jsonType);
            // Null and empty data are treated alike: the list is hidden and the empty view shown,
            // and the adapter keeps whatever it held before.
            if (jt.data != null && jt.data.size() > 0) {
                rvContent.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                adapter.setData(jt.data);
            } else {
                rvContent.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Any failure shows the empty view rather than an error message.
            rvContent.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        listener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
