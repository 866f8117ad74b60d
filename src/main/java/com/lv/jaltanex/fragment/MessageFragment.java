/*
 * Builds the messages tab from three sources: the IM SDK's recent contacts, a server count of new
 * interactions and a server list of suggested companies. The view is inflated once and kept in
 * saveView; later onCreateView calls detach it from its old parent and return it. setData is the
 * one refresh point: it runs on resume while the tab is visible and on login-state and unread
 * events, switching between the logged-in and logged-out layouts. The IM observer only posts
 * MessageUnreadEvent, which this fragment receives itself, so contact changes reach the list
 * through the event bus. onDestroy undoes the registrations made on first inflation.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.MessageCompanyAdapter;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.api.MessageApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.event.LogOutEvent;
import com.lv.jaltanex.event.MessageUnreadEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息 tab: entries to notification, interaction and daily messages, the IM sessions when logged
 * in, and companies the user may like. Views are bound by the committed MessageFragment_ViewBinding,
 * so this class carries no ButterKnife annotations.
 */
public class MessageFragment extends BaseFragment {

    ImageView ivLogin;
    LinearLayout llUnlogin;
    ImageView ivNotification;
    RelativeLayout rlNotificationMessage;
    ImageView ivHudong;
    RelativeLayout rlHudongMessage;
    ImageView ivEverday;
    RelativeLayout rlEverdayMessage;
    RecyclerView recyclerView;
    LinearLayout llLogin;
    TextView tvNotification;
    TextView tvHudong;
    TextView tvEveryday;
    RecyclerView rvCompany;
    LinearLayout llNoMessage;

    /**
     * The root view is cached across onCreateView calls, so the lists, the company request and the
     * registrations are set up once per fragment instance.
     */
    private View saveView;
    private Unbinder unbinder;
    private MultiItemTypeAdapter<RecentContact> sessionAdapter;
    private MessageCompanyAdapter companyAdapter;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This branch runs on first creation only. EventBus rejects a second register of the same
        // subscriber, and the IM observer would be added twice, so re-inflating must not repeat
        // it.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_message, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            initUi();
            EventBus.getDefault().register(this);
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        } else {
            // The cached view may still be attached to the container of the previous view. It has
            // to be detached before it is returned, because a view can have only one parent.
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
        // Becoming visible triggers the same refresh as resuming, since onResume is where setData
        // runs.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while the tab is hidden or before the view exists. The visibility hint
        // can arrive before onCreateView, and setData touches the bound views.
        if (getUserVisibleHint() && saveView != null) {
            setData();
        }
    }

    private void initUi() {
        sessionAdapter = new MultiItemTypeAdapter<>();
        // A single delegate accepts every contact, so every session row uses item_message_session.
        sessionAdapter.addItemViewDelegate(new ItemViewDelegate<RecentContact>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_message_session;
            }

            @Override
            public boolean isForViewType(RecentContact item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, RecentContact contact, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(contact.getContactId());
                ((TextView) holder.getView(R.id.tv_content)).setText(contact.getContent());
                ((TextView) holder.getView(R.id.tv_time)).setText(TimeUtil.getTimeShowString(contact.getTime(), true));
                // The badge shows the unread count and is hidden at zero; for example, 3 unread
                // shows "3", and 0 hides the badge.
                TextView tvUnread = holder.getView(R.id.tv_unread);
                tvUnread.setText(String.valueOf(contact.getUnreadCount()));
                tvUnread.setVisibility(contact.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list scrolls with its enclosing layout instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(sessionAdapter);
        sessionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The contact id serves both as the chat account and as the name passed to the
                // chat screen.
                String account = sessionAdapter.getDatas().get(position).getContactId();
                UiHelp.showSingleChatActivity(getActivity(), account, null, account);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        companyAdapter = new MessageCompanyAdapter();
        rvCompany.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCompany.setNestedScrollingEnabled(false);
        rvCompany.setAdapter(companyAdapter);
        companyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                UiHelp.showCompanyDetailActivity(getActivity(), companyAdapter.getDatas().get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Suggested companies are requested once, on first inflation, whether or not the user is
        // logged in; setData does not reload them.
        MessageApi.interestedCompanies(companyListener, new HashMap<String, Object>());
    }

    /**
     * Logged in: the IM sessions and the count of new interactions; otherwise the login prompt.
     */
    private void setData() {
        if (UserUtil.isLogin()) {
            llLogin.setVisibility(View.VISIBLE);
            llUnlogin.setVisibility(View.GONE);
            // Each refresh reads the whole session list again and replaces the adapter data.
            List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
            sessionAdapter.setData(contacts);
            // An empty session list shows the no-message placeholder instead.
            llNoMessage.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
            // The interaction count is fetched on every logged-in refresh; hudongListener writes
            // the result into tvHudong when it returns.
            CircleApi.interactive(hudongListener, new HashMap<String, Object>());
        } else {
            llLogin.setVisibility(View.GONE);
            llUnlogin.setVisibility(View.VISIBLE);
            // When logged out, the interaction entry goes back to the default prompt, so a count
            // from an earlier login is not left showing.
            tvHudong.setText("查看回复我的评论");
        }
    }

    /**
     * Routes taps on the message entries. Notification and interaction messages need login and
     * send a logged-out user to phone login; daily messages open without it.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login:
                UiHelp.showLoginWithPhoneActivity(getActivity());
                break;
            case R.id.rl_notification_message:
                if (UserUtil.isLogin()) {
                    UiHelp.showNotificationMessageActivity(getActivity());
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            case R.id.rl_hudong_message:
                if (UserUtil.isLogin()) {
                    UiHelp.showHuDongMessageActivity(getActivity());
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            case R.id.rl_everday_message:
                UiHelp.showEverdayMessageActivity(getActivity());
                break;
        }
    }

    private RequestListener hudongListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Parses the response with data kept as a raw JSON object, so only its count field is
            // read.
            JsonResponseEntity<JsonObject> jt = new Gson().fromJson(s, new TypeToken<JsonResponseEntity<JsonObject>>() {
            }.getType());
            // Missing data counts as 0. For example, data {"count":2} shows "2条新的互动消息", while 0
            // falls back to the default prompt.
            int count = jt.data == null ? 0 : jt.data.get("count").getAsInt();
            tvHudong.setText(count > 0 ? count + "条新的互动消息" : "查看回复我的评论");
        }

        // On failure, the interaction text keeps whatever it showed before.
        @Override
        public void onError(Throwable e) {
        }
    };

    private RequestListener companyListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Parses data as a list of CompanyInfoEntity; when data is null, the current company
            // list stays as it is.
            JsonResponseEntity<ArrayList<CompanyInfoEntity>> jt = new Gson().fromJson(s,
                    new TypeToken<JsonResponseEntity<ArrayList<CompanyInfoEntity>>>() {
                    }.getType());
            if (jt.data != null) {
                companyAdapter.setData(jt.data);
            }
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    // 会话或未读数变化: 通知未读角标和本页
    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // The received contact list is not used. The posted event reaches
            // onMessageUnreadEvent, which re-reads all contacts in setData.
            EventBus.getDefault().post(new MessageUnreadEvent());
        }
    };

    // 登录状态改变
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogOutEvent event) {
        // Sticky subscription: a LogOutEvent posted before registration is delivered at register
        // time. Registration happens after initUi, so the views are ready by then.
        setData();
    }

    // 消息未读
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageUnreadEvent(MessageUnreadEvent event) {
        // Each unread change, including those posted by recentContactObserver, rebuilds the
        // session list from scratch.
        setData();
    }

    // MessageCompanyItem changes the row's status itself; other screens' follows are copied here.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyAttentionEvent(CompanyAttentionEvent event) {
        // Copies the new follow status to every row with a matching company id, so duplicate rows
        // all get updated.
        for (CompanyInfoEntity entity : companyAdapter.getDatas()) {
            if (entity.getId().equals(event.getId())) {
                entity.setStatus(event.getStatus());
            }
        }
        // The whole list is redrawn, since the positions of the matching rows are not tracked.
        companyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens here and not in onDestroyView, matching the one registration made
        // when saveView was first built.
        EventBus.getDefault().unregister(this);
        // Passing false removes the observer that onCreateView added with true.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        hudongListener.cancel();
        companyListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
