/*
 * Shows a paged vertical list of circle posts fetched through CircleApi. Page 1 loads on
 * pull-to-refresh or when the fragment is first seen with an empty list, and later pages are
 * appended on load-more. initUI wires the adapter and the loading listener, loadData sends the
 * shared page counter, and findCircleListListener parses the JSON reply and either replaces or
 * appends rows. The root view is inflated, bound and registered with EventBus once and then
 * reused, and onDestroy undoes that setup. Post, comment and attention events either reload the
 * list or patch single rows in place.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.IndustryCircleAdapter;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustryCircleEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.CircleAttentionEvent;
import com.lv.jaltanex.event.CommentClickEvent;
import com.lv.jaltanex.event.PostSuccessEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndustryCircleFragmentAll extends BaseFragment {

    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    /**
     * Root view cached across onCreateView calls, so the list and its loaded rows are reused
     * instead of rebuilt.
     */
    private View saveView;

    private Unbinder unbinder;

    private IndustryCircleAdapter adapter;

    private String name = "";

    /**
     * 1-based page of the latest request: onRefresh resets it, onLoadMore raises it before
     * loadData, and onError steps a failed load-more back.
     */
    private int page = 1;

    private int pageSize = 20;

    private int caid;

    /**
     * Data-list index and id of the row last opened; the comment handler checks both before
     * touching a row.
     */
    private int clickPosition = 0;

    private String clickId = "";

    /**
     * caid goes into the arguments Bundle so onCreate can read it back, including when the system
     * recreates the fragment.
     */
    public static IndustryCircleFragmentAll newInstance(int caid) {
        Bundle args = new Bundle();
        IndustryCircleFragmentAll fragment = new IndustryCircleFragmentAll();
        args.putInt("caid", caid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            name = getArguments().getString("name");
            caid = getArguments().getInt("caid");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding, EventBus registration and initUI run only with the first inflation, because
        // EventBus throws if the same subscriber registers twice.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_industry_circle, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUI();
        } else {
            // A reused view may still be attached to its previous container and must be detached
            // before it is handed back.
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }

    /**
     * Routes visibility changes through onResume so the first-load check also runs when this
     * fragment becomes the visible page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // The saveView check stops a visibility hint from reaching adapter before onCreateView
            // has created it, and refreshData only fires while the list is empty, so returning to
            // a filled page does not reload it.
            if (saveView != null && adapter.getItemCount() == 0) {
                rvContent.refreshData();
            }
        }
    }

    private void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        adapter = new IndustryCircleAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Recycler positions run one ahead of data-list indices, as the i + 1 and
                // clickPosition + 1 notifications also show, so position 1 maps to data index 0.
                clickPosition = position - 1;
                clickId = adapter.getDatas().get(position - 1).getId();
                UiHelp.showArticleDetailActivity(getActivity(), clickId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; onError undoes it so that a failed page is requested
                // again on the next load-more.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("caid", caid);
        params.put("tags", "0");
        CircleApi.findCircleList(findCircleListListener, params);
    }

    private RequestListener findCircleListListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both indicators are stopped whichever kind of load this reply answers.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<IndustryCircleEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<IndustryCircleEntity>> jt = gson.fromJson(s, jsonType);
            // A null or empty page leaves the current list unchanged; a later one ends load-more.
            if (jt.data != null && jt.data.size() > 0) {
                if (page == 1)
                    adapter.setData(jt.data);
                else
                    adapter.appendData(jt.data);
                // A short page means no further rows: with pageSize 20, a reply of 12 items stops
                // load-more.
                if (pageSize > jt.data.size())
                    rvContent.noMoreLoading();
            } else if (page > 1) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // Example: a load-more for page 3 fails, page falls back to 2, and the next load-more
            // requests 3 again.
            if (page > 1)
                page--;
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    /**
     * Sticky subscription: at registration EventBus delivers the latest event of this type at
     * once, then each new one on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCommentSucessEvent(CommentClickEvent event) {//评论成功!
        int type = event.getType();
        // The row must still exist and carry the opened id, so a reload that shifted rows cannot
        // update the wrong post.
        if (clickPosition >= 0 && clickPosition < adapter.getDatas().size()
                && adapter.getDatas().get(clickPosition).getId().equals(clickId)) {
            int number = event.getNumber();
            // Type 1 adds number and any other type subtracts it; a count of 5 with type 1 and
            // number 1 becomes 6.
            if (type == 1) {
                adapter.getDatas().get(clickPosition).setComment(adapter.getDatas().get(clickPosition).getComment() + number);
            } else {
                adapter.getDatas().get(clickPosition).setComment(adapter.getDatas().get(clickPosition).getComment() - number);
            }
            adapter.notifyItemChanged(clickPosition + 1);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPostSucessEvent(PostSuccessEvent event) {//发文成功
        // Only a post event of type 0 reloads this list.
        if (event.getType() == 0) {
            rvContent.refreshData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCircleAttentionEvent(CircleAttentionEvent event) {//关注圈子
        // Rows are searched by id, and only the first matching row is updated.
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (event.getId().equals(adapter.getDatas().get(i).getId())) {
                adapter.getDatas().get(i).setHasFocus(event.getState());
                adapter.notifyItemChanged(i + 1);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown cancels the request listener, removes the event subscription and releases the
        // view bindings; unbinder stays null if no view was ever created.
        findCircleListListener.cancel();
        EventBus.getDefault().unregister(this);
        if (unbinder != null)
            unbinder.unbind();
    }
}
