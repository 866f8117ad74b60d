/*
 * Lists replies to the user's posts and comments, fetched page by page from
 * CircleApi.findInteractive, and opens a comment screen when a row is tapped. The XRecyclerView's
 * refresh and load-more callbacks set page (reset to 1 or advance by one) and call loadData. The
 * one listener field reads that same page when the reply arrives, to choose between replacing and
 * appending rows. selected is written by the row click and read later by the EventBus handler, so
 * 回复 acts on the last row tapped. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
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
import com.lv.jaltanex.adapter.HuDongMessageAdapter;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.HuDongMessageEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.HudongMessageClickEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 互动消息: replies to my posts and comments (circle/findInteractive), page by page. A row opens
 * SelectCommentActivity (查看 / 回复).
 */
public class HudongMessageActivity extends BaseCommonActivity {

    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private Unbinder unbinder;
    private HuDongMessageAdapter adapter;
    /**
     * Next page to request, starting at 1. The loading callbacks, loadData and the response
     * listener all share it, so it must still hold the page that was sent when the reply is
     * handled.
     */
    private int page = 1;
    /**
     * Sent to the server and also used as the end-of-list test: a page shorter than 20 rows means
     * there are no more pages.
     */
    private int pageSize = 20;
    /**
     * The row whose menu is open; 回复 in that menu posts HudongMessageClickEvent.
     */
    private HuDongMessageEntity selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hudong_message);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HuDongMessageAdapter();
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
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter position is one ahead of the data index here, so a tap at position 1
                // reads the first entry.
                selected = adapter.getDatas().get(position - 1);
                // A title means the reply is on my post, otherwise on my comment.
                UiHelp.showSelectCommentActivity(HudongMessageActivity.this, selected.getCommentSon().getId(),
                        !StringUtil.isEmpty(selected.getCommentSon().getTitle()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Called last, after the adapter and the loading listener are attached.
        rvContent.refreshData();
    }

    /**
     * Sends the current page and pageSize. The reply goes to listener, which relies on page being
     * unchanged until it arrives.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        CircleApi.findInteractive(listener, params);
    }

    @OnClick({R.id.iv_back, R.id.iv_message_setting})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_message_setting:
                UiHelp.showMessageSettingActivity(this, 1);
                break;
        }
    }

    /**
     * 回复: the reply's thread, where the comment box answers it (on my post the reply itself is
     * the thread, on my comment my comment is).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHudongMessageClickEvent(HudongMessageClickEvent event) {
        // selected is null until a row has been tapped, so an event that arrives before any tap
        // does nothing.
        if (selected != null) {
            boolean onPost = !StringUtil.isEmpty(selected.getCommentSon().getTitle());
            // Uses the same title rule as the row click: with a title it opens the parent
            // comment's id, otherwise the child's.
            UiHelp.showCommentDetailActivity(this, onPost ? selected.getCommentDad().getId() : selected.getCommentSon().getId());
        }
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both spinners are stopped first, so neither keeps running whichever branch follows,
            // including the empty-page case.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            JsonResponseEntity<ArrayList<HuDongMessageEntity>> jt = new Gson().fromJson(s,
                    new TypeToken<JsonResponseEntity<ArrayList<HuDongMessageEntity>>>() {
                    }.getType());
            // Only the first page chooses between the empty view and the list, so an empty later
            // page never hides rows already shown.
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
                // Example: with pageSize 20 and 13 rows returned, the last page has been reached
                // and load-more is switched off.
                if (jt.data.size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            } else if (page > 1) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            UiHelp.makeToast(HudongMessageActivity.this, e.getMessage());
            // Undoes the increment made by onLoadMore so the failed page is asked for again. For
            // example, if page 3 fails, page goes back to 2 and the next scroll requests 3. Page 1
            // is never lowered.
            if (page > 1) {
                page--;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering
        // HudongMessageClickEvent to this finished activity.
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        listener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
