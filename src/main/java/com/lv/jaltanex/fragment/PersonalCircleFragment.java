/*
 * Shows a paged, vertically scrolling list of posts for the phone number passed in the arguments,
 * with an empty-state view in place of the list when the first page has no items. Pull-to-refresh
 * and load-more both set page and then call loadData, which sends page, pageSize and phone to the
 * API. The shared listener then replaces or appends adapter data, depending on whether page is 1.
 * The view is inflated and wired once and reused on later onCreateView calls. The first load
 * starts from onResume only when the fragment is visible and the adapter is empty.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.lv.jaltanex.adapter.PersonalCircleAdapter;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustryCircleEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.PersonalCenterEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PersonalCircleFragment extends BaseFragment {


    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private Unbinder unbinder;
    private PersonalCircleAdapter adapter;
    /**
     * Root view kept across onCreateView calls so that binding, the adapter and the listeners are
     * set up only once; a non-null value also marks that initUI has run, which onResume checks
     * before using the adapter.
     */
    private View saveView;
    /**
     * Page number starting at 1, shared by the loading callbacks and the response listener. The
     * listener reads it to choose between replacing and appending, so it must still hold the
     * requested page when the response arrives.
     */
    private int page = 1;
    /**
     * Also the end-of-list threshold: any page shorter than this stops load-more.
     */
    private int pageSize = 20;

    private String clickId = "";// 点击条目的Id
    private String phone = "";

    public static PersonalCircleFragment newInstance(String phone) {

        Bundle args = new Bundle();
        PersonalCircleFragment fragment = new PersonalCircleFragment();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString gives null when no phone was stored, which replaces the empty default.
            phone = getArguments().getString("phone");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_personal_circle, container, false);
            unbinder = ButterKnife.bind(this, saveView);

            initUI();
        } else {
            // A reused view can still be attached to the container of an earlier view hierarchy,
            // and a view may have only one parent, so it is detached before being returned again.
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
            // Lets the paging host run the same first-load check as a normal resume when this page
            // becomes visible.
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && saveView != null) {
            // Only an empty adapter triggers a load, so returning to a page that already has items
            // keeps them and their scroll position.
            if (adapter.getItemCount() == 0) {
                rvContent.refreshData();
            }
        }
    }

    private void initUI() {
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(mManager);

        adapter = new PersonalCircleAdapter();
        rvContent.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position runs one ahead of the adapter's data list, so position - 1 is
                // the data index; the id is kept in clickId and opened in the detail screen.
                clickId = ((IndustryCircleEntity) adapter.getDatas().get(position - 1)).getId();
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
                // Incremented before the request; onError steps it back so that a failed load-more
                // retries the same page.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("phone", phone);
        MyDetailsApi.findMyFocusPublish(findCircleListListener, params);
    }

    private RequestListener findCircleListListener = new RequestListener() {
        @Override
        public void onNext(String response) {
            // Both loading indicators are stopped first, whatever the response holds.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();

            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<PersonalCenterEntity>>() {
            }.getType();
            JsonResponseEntity<PersonalCenterEntity> entity = gson.fromJson(response, jsonType);

            // Only the first page chooses between the empty view and the list, so later pages
            // never hide the list.
            if (page == 1) {
                llEmpty.setVisibility(entity.data == null || entity.data.getMovementsList().size() == 0 ? View.VISIBLE : View.GONE);
                rvContent.setVisibility(entity.data == null || entity.data.getMovementsList().size() == 0 ? View.GONE : View.VISIBLE);
            }
            // An empty later page changes nothing but ends load-more.
            if (entity.data != null && entity.data.getMovementsList().size() > 0) {
                if (page == 1) {
                    adapter.setData(entity.data.getMovementsList());
                } else {
                    adapter.appendData(entity.data.getMovementsList());
                }

                // Example with pageSize 20: a page of 13 items ends loading, while a full page of
                // 20 leaves load-more on even when nothing follows.
                if (entity.data.getMovementsList().size() < pageSize) {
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
            // Undoes the increment from onLoadMore; page 1 is kept because a refresh never
            // incremented it.
            if (page > 1) {
                page--;
            }

            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cancelled before the views are unbound, since its callbacks use
        // rvContent and llEmpty.
        findCircleListListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Lets a parent switch pull-to-refresh on or off; it works only after onCreateView has bound
     * rvContent.
     */
    public void onPullRefreshEnable(boolean enable) {
        rvContent.setPullRefreshEnabled(enable);
    }
}
