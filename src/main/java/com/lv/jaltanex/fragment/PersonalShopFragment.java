/*
 * Shows a paged, vertically scrolling list of companies for the phone number from the arguments,
 * and keeps each row's status in step with posted CompanyAttentionEvent objects. Refresh and
 * load-more set page and call loadData. The listener then replaces or appends adapter data,
 * depending on whether page is 1. The view is built once and reused on later onCreateView calls,
 * and the first load starts in onResume only when the fragment is visible and the list is empty.
 * The fragment registers on the default EventBus when its view is first built and unregisters in
 * onDestroy.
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
import com.lv.jaltanex.adapter.MyAttentionAdapter;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.AttentionCompanyEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.MyAttentionEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalShopFragment extends BaseFragment {

    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private Unbinder unbinder;
    /**
     * Cached root view; a non-null value means initUI has run and the adapter exists.
     */
    private View saveView;

    private MyAttentionAdapter adapter;

    /**
     * Page number starting at 1. The listener reads it to choose between setData and appendData,
     * and both the error path and the no-data path step it back.
     */
    private int page = 1;
    /**
     * Also the end-of-list threshold: a shorter page calls noMoreLoading.
     */
    private int pageSize = 20;
    private String phone = "";

    public static PersonalShopFragment newInstance(String phone) {

        Bundle args = new Bundle();
        PersonalShopFragment fragment = new PersonalShopFragment();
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
            saveView = inflater.inflate(R.layout.fragment_personal_shop, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            // Registered only on the first inflation, which pairs with the single unregister in
            // onDestroy; reused views do not register again.
            EventBus.getDefault().register(this);

            initUI();
        } else {
            ViewGroup parent = (ViewGroup) saveView.getParent();
            // A view may have only one parent, so a reused view is detached from its earlier
            // container first.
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
            // Lets the paging host run the first-load check whenever this page becomes visible.
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && saveView != null) {
            // A list that already holds companies is left as it is; only an empty adapter triggers
            // a load.
            if (adapter.getItemCount() == 0) {
                rvContent.refreshData();
            }
        }
    }

    private void initUI() {
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(mManager);

        adapter = new MyAttentionAdapter();
        rvContent.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position runs one ahead of the adapter's data list, so position - 1
                // indexes the company whose id opens the detail screen.
                UiHelp.showCompanyDetailActivity(getActivity(), ((MyAttentionEntity) adapter.getDatas().get(position - 1)).getId());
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
                // Advanced before the request; onError, or a response without data, steps it back.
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
        MyDetailsApi.myFoucs(listener, params);
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String response) {
            // Loading indicators are stopped before parsing, whatever the outcome.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();

            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<AttentionCompanyEntity>>() {
            }.getType();
            JsonResponseEntity<AttentionCompanyEntity> entity = gson.fromJson(response, jsonType);

            // Only page 1 decides between the empty view and the list.
            if (page == 1) {
                llEmpty.setVisibility(entity.data == null || entity.data.getCompanyList().size() == 0 ? View.VISIBLE : View.GONE);
                rvContent.setVisibility(entity.data == null || entity.data.getCompanyList().size() == 0 ? View.GONE : View.VISIBLE);
            }
            // Non-null data with an empty list still reaches appendData and then noMoreLoading,
            // since 0 is less than pageSize.
            if (entity.data != null) {
                if (page == 1) {
                    adapter.setData(entity.data.getCompanyList());
                } else {
                    adapter.appendData(entity.data.getCompanyList());
                }

                // Example with pageSize 20: 7 companies end loading, while exactly 20 keeps
                // load-more on.
                if (entity.data.getCompanyList().size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            } else if (page > 1) {
                // With no data on a later page, page is stepped back so the next load-more
                // requests the same page again; unlike the short-page case, noMoreLoading is not
                // called here.
                page--;
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // Page 1 is never stepped below 1, so a failed refresh retries page 1.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    /**
     * Sticky delivery on the main thread: the latest event is also handed over at registration. It
     * scans for the first item whose id equals the event id, copies the status across and redraws
     * the whole list. When no item matches, including when the list is empty, nothing changes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyAttentionEvent(CompanyAttentionEvent event) {
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (adapter.getDatas().get(i).getId().equals(event.getId())) {
                adapter.getDatas().get(i).setStatus(event.getStatus());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered with the listener cancelled and views unbound, so no event or response
        // arrives for this fragment afterwards.
        EventBus.getDefault().unregister(this);
        listener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Lets a parent switch pull-to-refresh on or off once rvContent is bound.
     */
    public void onPullRefreshEnable(boolean enable) {
        rvContent.setPullRefreshEnabled(enable);
    }
}
