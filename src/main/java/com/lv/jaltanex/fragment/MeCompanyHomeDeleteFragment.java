/*
 * Shows one company's paged goods list in a pull-to-refresh list, with an empty-state panel when
 * the first page has no items. The view is built once and reused, and EventBus registration
 * happens on that first build. The loading listener resets or advances page and calls loadData,
 * which sends page, pageSize and cpyid to GoodsApi.pullGoodsList; findCircleListListener then
 * fills or extends the adapter from the JSON reply. Delete and remove events only set needFresh so
 * that the next onResume reloads page 1, while an add event drops one row from the list at once.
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
import com.lv.jaltanex.adapter.MyShopShopAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.MyShopShopEntity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.event.ShopAddEvent;
import com.lv.jaltanex.event.ShopDeleteEvent;
import com.lv.jaltanex.event.ShopRemoveEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeCompanyHomeDeleteFragment extends BaseFragment {


    /**
     * Root view kept across onCreateView calls, so the list and the data already loaded survive
     * the view being detached and returned again.
     */
    private View saveView;
    private        Unbinder             unbinder;
    @BindView(R.id.rv_content)
    XRecyclerView       rvContent;
    @BindView(R.id.ll_not_data)
    LinearLayout        llNotData;
    /**
     * 1-based page number sent with each request: refresh resets it to 1, load-more raises it, and
     * a failed load-more lowers it back.
     */
    private int                 page         = 1;
    /**
     * Items asked for per page; a reply with fewer items than this ends load-more.
     */
    private int                 pageSize     = 20;
    /**
     * Set by the delete and remove events and cleared on each reply that parses; while it is true,
     * onResume reloads the list.
     */
    private boolean             needFresh;
    private MyShopShopAdapter   adapter;
    /**
     * Company id sent with each list request; onCreate overwrites the constructor's "1" with the
     * "cpyid" argument whenever arguments are present.
     */
    private String cpyid;

    public MeCompanyHomeDeleteFragment() {
        // Required empty public constructor
        cpyid = "1";
    }


    /**
     * Stores the id under "cpyid" in the arguments bundle, which onCreate reads back, so the id is
     * kept if the system recreates the fragment.
     */
    public static MeCompanyHomeDeleteFragment newInstance(String cpyid) {
        Bundle args = new Bundle();
        MeCompanyHomeDeleteFragment fragment = new MeCompanyHomeDeleteFragment();
        args.putString("cpyid", cpyid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cpyid = getArguments().getString("cpyid");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (saveView == null) {
            // Inflation, binding, EventBus registration and initUI run only on this first pass, so
            // later calls neither register twice nor create a second adapter.
            saveView = inflater.inflate(R.layout.fragment_my_shop_delete, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUI();
        } else {
            // A reused view may still be attached to a former parent. It is removed from that
            // parent so it can be returned and attached again.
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
        // When the hint turns true the fragment runs onResume itself, so the reload checks below
        // also run when its page is selected inside a pager.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needFresh) {
            rvContent.refreshData();
        }
        // adapter is created in initUI together with saveView, so checking saveView first keeps
        // getItemCount from running on a null adapter; a visible fragment with no rows reloads.
        if (getUserVisibleHint() && saveView != null && adapter.getItemCount() == 0) {
            rvContent.refreshData();
        }
    }

    private void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        adapter = new MyShopShopAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // The click position is one above the data index, so 1 is subtracted: a click at
                // position 1 opens the detail of element 0 by its SPU id.
                UiHelp.showShopDeDetailActivity(getActivity(), ((ShopAllInfoEntity) adapter.getDatas().get(position-1)).getSpu().getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Refresh restarts at page 1 and load-more asks for the next page; both go through
        // loadData and the same reply listener.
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
    }

    /**
     * Handles replies for both refresh and load-more, telling them apart only by the current page
     * value.
     */
    private RequestListener findCircleListListener = new RequestListener() {
        @Override
        public void onNext(String json) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<MyShopShopEntity>>() {
            }.getType();
            JsonResponseEntity<MyShopShopEntity> jt = gson.fromJson(json, jsonType);
            // Both loading indicators are stopped and needFresh is cleared before the null check,
            // so a reply without items still ends the spinner.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            needFresh = false;
            if (jt.data == null || jt.data.getItems() == null) {
                return;
            }
            // Page 1 replaces the list, and an empty first page hides the list and shows the empty
            // panel instead; later pages are appended.
            if (page == 1) {
                if (jt.data.getItems().size() > 0) {
                    adapter.setData(jt.data.getItems());
                    rvContent.setVisibility(View.VISIBLE);
                    llNotData.setVisibility(View.GONE);
                }else {
                    rvContent.setVisibility(View.GONE);
                    llNotData.setVisibility(View.VISIBLE);
                }

            } else {
                adapter.appendData(jt.data.getItems());

            }
            // Example: with pageSize 20, a reply of 12 items marks the end and load-more stops,
            // while a reply of exactly 20 leaves load-more on.
            if (jt.data.getItems().size() < pageSize) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // A failed load-more gives back the page it added, so the next attempt asks for the
            // same page; a failed page 1 leaves page at 1.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(getActivity(), e.getMessage());
        }


    };

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("cpyid", cpyid);

        GoodsApi.pullGoodsList( findCircleListListener,params);
    }
    /**
     * Sticky subscriptions also receive the last event of that type posted before this fragment
     * registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopDeleteEvent(ShopDeleteEvent event) {
        needFresh = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopAddEvent(ShopAddEvent event) {

        // Removes the row at the event's position minus one, using the same offset as the click
        // handler; once no rows remain, the empty panel replaces the list.
        adapter.getDatas().remove(event.getPosition()-1);
        adapter.notifyDataSetChanged();
        if (adapter.getDatas().size() < 1) {
            rvContent.setVisibility(View.GONE);
            llNotData.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopRemoveEvent(ShopRemoveEvent event) {
        needFresh = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup happens in onDestroy rather than when the view is destroyed, matching the single
        // registration made when the view was first built.
        findCircleListListener.cancel();
        EventBus.getDefault().unregister(this);
        if(unbinder!=null){
            unbinder.unbind();
        }

    }
}
