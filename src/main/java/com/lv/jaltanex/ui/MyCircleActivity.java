/*
 * Lists the user's own published circle posts with pull-to-refresh paging, and handles deleting
 * posts and keeping comment counts up to date. Loading follows the same pattern as the history
 * screen: refresh resets page, load-more advances it, listener replaces or appends data, and
 * onError rolls page back. A sticky DeleteCircleEvent stores a position and opens a confirmation
 * dialog, which sends the delete request; deleteListener then removes that entry locally. Tapping
 * an entry stores its index and id, so that a later CommentClickEvent adjusts the comment count of
 * that same entry.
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
import com.lv.jaltanex.adapter.MyCircleAdapter;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustryCircleEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.CommentClickEvent;
import com.lv.jaltanex.event.DeleteCircleEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.CommonDialog;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCircleActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private Unbinder unbinder;
    /**
     * True while in edit mode. It is copied into every entry through setDelete, and it disables
     * refresh and load-more while set.
     */
    private boolean isEdit = false;
    /**
     * One-based page number. It is reset on refresh, raised on load-more, and lowered after a
     * failed load-more.
     */
    private int page = 1;
    private int pageSize = 20;
    private MyCircleAdapter adapter;

    /**
     * Data index of the last opened entry. onCommentSucessEvent checks it together with clickId
     * before changing a count.
     */
    private int clickPosition = 0;
    private String clickId = "";

    /**
     * Adapter position taken from the delete event. It is one above the data index, so both the
     * dialog and deleteListener subtract 1.
     */
    private int deletePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circle);
        unbinder = ButterKnife.bind(this);
        // The subscriber is registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new MyCircleAdapter();
        rvContent.setAdapter(adapter);
    }

    private void initEvent() {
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
                // Stores the data index (position minus one) and the id before opening the article
                // detail, so that a later comment event can find this entry.
                clickPosition = position - 1;
                clickId = adapter.getDatas().get(position - 1).getId();
                UiHelp.showArticleDetailActivity(MyCircleActivity.this, clickId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvContent.refreshData();
    }

    private void loadData() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("pageSize", pageSize);
        // The response is handled by listener, which reads page again to choose between replacing
        // and appending.
        MyDetailsApi.findMyPublish(listener, maps);
    }

    @OnClick({R.id.iv_back, R.id.tv_edit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                // Leaving edit mode re-enables refresh and load-more; entering edit mode disables
                // both so the list cannot reload while posts are marked.
                if (isEdit) {
                    isEdit = false;
                    tvEdit.setText("编辑");
                    rvContent.setPullRefreshEnabled(true);
                    rvContent.setLoadingMoreEnabled(true);
                } else {
                    isEdit = true;
                    tvEdit.setText("完成");
                    rvContent.setPullRefreshEnabled(false);
                    rvContent.setLoadingMoreEnabled(false);
                }
                // Every loaded entry receives the new edit state, and the whole list is redrawn.
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).setDelete(isEdit);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteCircleEvent(DeleteCircleEvent event) {
        // Only the position is stored here; no request is sent until the user confirms in the
        // dialog.
        deletePosition = event.getPosition();
        deleteCircle();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCommentSucessEvent(CommentClickEvent event) {
        int type = event.getType();
        // The count is changed only if clickPosition is still within the list and the entry there
        // still has clickId, which keeps a reloaded or shortened list from updating the wrong
        // post.
        if (clickPosition < adapter.getDatas().size() && adapter.getDatas().get(clickPosition).getId().equals(clickId)) {
            int number = event.getNumber();
            // Type 1 adds number and any other type subtracts it. For example, a count of 5 with
            // number 2 becomes 7 for type 1 and 3 otherwise.
            if (type == 1) {
                adapter.getDatas().get(clickPosition).setComment(adapter.getDatas().get(clickPosition).getComment() + number);
            } else {
                adapter.getDatas().get(clickPosition).setComment(adapter.getDatas().get(clickPosition).getComment() - number);
            }
            // The data index is converted back to the adapter position by adding one.
            adapter.notifyItemChanged(clickPosition + 1);
        }
    }

    private void deleteCircle() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText("是否删除该货圈")
                .setLeftBtnText("取消")
                .setRightBtnText("确认")
                .setLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The publish id and cpy id are read from the entry at deletePosition - 1.
                        // The dialog is dismissed right after sending, and the result arrives in
                        // deleteListener.
                        HashMap<String, Object> maps = new HashMap<>();
                        maps.put("publishId", adapter.getDatas().get(deletePosition - 1).getId());
                        maps.put("caid", adapter.getDatas().get(deletePosition - 1).getCpyid());
                        MyDetailsApi.deletePublish(deleteListener, maps);
                        dialog.dismiss();
                    }
                }).show();
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both completions are signalled because the response may answer either a refresh or a
            // load-more.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<IndustryCircleEntity>>>() {}.getType();
            JsonResponseEntity<ArrayList<IndustryCircleEntity>> jt = gson.fromJson(s, jsonType);
            // The empty view is decided only for the first page; an empty later page keeps the
            // current list.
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
                // A page with fewer entries than pageSize ends paging; for example, 20 requested
                // and 8 returned.
                if (pageSize > jt.data.size()) {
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
            // A failed load-more rolls page back, so the next load-more asks for the same page
            // again.
            if (page > 1) {
                page--;
            }
            llEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            UiHelp.makeToast(MyCircleActivity.this, e.getMessage());
        }
    };

    private RequestListener deleteListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            UiHelp.makeToast(MyCircleActivity.this, "删除成功");
            // Removes the entry at the same index that was used to build the request, so
            // deletePosition must not change while the request is pending.
            adapter.getDatas().remove(deletePosition - 1);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(MyCircleActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and the subscriber is unregistered, so no response or
        // event is handled after destruction.
        listener.cancel();
        deleteListener.cancel();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
