/*
 * Shows a paged, pull-to-refresh list of circle posts for one caid, requesting pages with tags "2"
 * and patching single rows from EventBus events. The view is inflated once and cached in saveView,
 * so binding, EventBus registration and initUI run only on the first onCreateView and later calls
 * return the same view. onResume, also called when the fragment becomes visible, starts the first
 * load while the adapter is empty. Refresh and load-more set page and call loadData, whose
 * listener replaces or appends adapter data. The last opened post's index and id are kept so
 * comment events can update its count.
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

/**
 * 行业圈圈子fragment
 */

public class IndustryCircleFragmentJin extends BaseFragment {
    /**
     * Null until ButterKnife binds it in the first onCreateView.
     */
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    private IndustryCircleAdapter adapter;
    private String name = "";
    /**
     * One-based page number sent with each request; load-more increments it first and a failed
     * request rolls it back.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Index into adapter data of the post last opened, paired with clickId.
     */
    private int clickPosition = 0;
    private String clickId = "";
    private int caid;
    private Unbinder unbinder;
    private View saveView;

    /**
     * Stores only caid in the arguments for onCreate to read.
     */
    public static IndustryCircleFragmentJin newInstance(int caid) {
        Bundle args = new Bundle();
        IndustryCircleFragmentJin fragment = new IndustryCircleFragmentJin();
        args.putInt("caid", caid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            name = getArguments().getString("name");
            caid = getArguments().getInt("caid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup happen once; later calls reuse the view so loaded pages are kept.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_industry_circle, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUI();
        } else {
            // The cached view must leave its previous parent before being returned, because a view
            // with a parent cannot be added to another container.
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
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // saveView being set guarantees initUI created adapter; the empty check stops a reload
        // each time the tab is shown.
        if (getUserVisibleHint() && saveView != null) {
            if (adapter.getItemCount() == 0) {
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
                // Adapter positions are one greater than data indexes, e.g. position 4 is data
                // index 3.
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
                // Page 1 makes onNext replace the list rather than append.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so loadData sends the next page number.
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
        // Tags "2" selects this list; the Hot fragment sends "1".
        params.put("tags", "2");
        CircleApi.findCircleList(findCircleListListener, params);
    }


    private RequestListener findCircleListListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // One listener serves both refresh and load-more, so both indicators are stopped.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            // Anonymous TypeToken subclass keeps the generic type so Gson parses a list of
            // IndustryCircleEntity.
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<IndustryCircleEntity>>>() {

            }.getType();
            JsonResponseEntity<ArrayList<IndustryCircleEntity>> jt = gson.fromJson(s, jsonType);
            if (jt.data != null && jt.data.size() > 0) {
                if (page == 1) {
                    adapter.setData(jt.data);
                } else {
                    adapter.appendData(jt.data);
                }
                // Fewer items than pageSize means the last page: 20 asked and 7 returned calls
                // noMoreLoading.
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
            // Undoes the load-more increment so the same page is requested next time, e.g. 3 back
            // to 2; page 1 stays at 1.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    /**
     * Sticky subscribers also get the latest such event posted before registration, delivered on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPostSucessEvent(PostSuccessEvent event) {
        // Only type 2 refreshes this list; the Hot fragment reacts to type 1.
        if (event.getType() == 2) {
            rvContent.refreshData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCommentSucessEvent(CommentClickEvent event) {
        int type = event.getType();
        // The row is changed only if the stored index is in range and still holds clickId,
        // guarding against a list refreshed since the click.
        if (clickPosition < adapter.getDatas().size() && adapter.getDatas().get(clickPosition).getId().equals(clickId)) {
            int number = event.getNumber();
            // Type 1 adds number to the comment count, any other type subtracts it: 8 and 2 give
            // 10 or 6.
            if (type == 1) {
                adapter.getDatas().get(clickPosition).setComment(adapter.getDatas().get(clickPosition).getComment() + number);
            } else {
                adapter.getDatas().get(clickPosition).setComment(adapter.getDatas().get(clickPosition).getComment() - number);
            }
            // Converts the data index back to the adapter position.
            adapter.notifyItemChanged(clickPosition + 1);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCircleAttentionEvent(CircleAttentionEvent event) {
        // Stops at the first post whose id matches the event.
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (event.getId().equals(adapter.getDatas().get(i).getId())) {
                adapter.getDatas().get(i).setHasFocus(event.getState());
                adapter.notifyItemChanged(i +  1);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        findCircleListListener.cancel();

        // Matches the single registration made for the cached view in onCreateView.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
