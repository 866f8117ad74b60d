/*
 * Lists one company's goods in a paged, pull-to-refresh list, showing a no-data panel when the
 * first page is empty. The view is inflated once and cached in saveView, so binding, EventBus
 * registration and initUI happen only on the first onCreateView. onResume, also called on becoming
 * visible, loads when the adapter is empty or when a ShopAddEvent has set needFresh. Refresh and
 * load-more set page and call loadData, and the listener fills or extends the adapter.
 * ShopDeleteEvent removes a row directly without reloading.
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
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公司主页商品列表
 */
public class MeCompanyHomeAddFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    /**
     * Holds the goods items; created in initUI, so it exists only after the first onCreateView.
     */
    private MyShopShopAdapter adapter;
    /**
     * One-based page of the current request, raised by load-more and rolled back on failure.
     */
    private int page = 1;
    private int pageSize = 20;
    private Unbinder unbinder;
    private View saveView;
    /**
     * Company id sent with each request; "1" is kept only if no arguments are set.
     */
    private String cpyid = "1"; //公司id
    /**
     * Set by onShopAddEvent so the next onResume reloads, and cleared when a reply arrives.
     */
    private boolean needFresh = false;

    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;


    /**
     * Puts cpyid into the arguments, where onCreate reads it.
     */
    public static MeCompanyHomeAddFragment newInstance(String cpyid) {
        Bundle args = new Bundle();
        MeCompanyHomeAddFragment fragment = new MeCompanyHomeAddFragment();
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs once for the cached view, keeping loaded items when the view is requested
        // again.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_my_shop_add, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUI();
        } else {
            // A view can have only one parent, so the cached one is detached before being
            // returned.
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
        // Calls onResume when the fragment becomes visible, so a shown tab can start loading.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after a goods addition was announced by ShopAddEvent.
        if (needFresh) {
            rvContent.refreshData();
        }
        // saveView being set means adapter exists; only an empty list loads here.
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
        adapter = new MyShopShopAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //商品详情
                UiHelp.showShopDeDetailActivity(getActivity(), adapter.getDatas().get(position - 1).getSpu().getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the reply replace the adapter data and decide the no-data panel.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before loadData so the request asks for the next page.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("cpyid", cpyid);
        GoodsApi.putGoodsList(findCircleListListener, params);
    }

    private RequestListener findCircleListListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // The anonymous TypeToken subclass keeps the generic type so Gson builds
            // MyShopShopEntity.
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<MyShopShopEntity>>() {

            }.getType();
            JsonResponseEntity<MyShopShopEntity> jt = gson.fromJson(s, jsonType);
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // Any parsed reply clears the pending refresh; onError leaves it set.
            needFresh = false;
            if (jt.data != null && jt.data.getItems() != null) {
                if (page == 1) {
                    // An empty first page hides the list and shows llNotData; a non-empty one does
                    // the reverse.
                    if (jt.data.getItems().size() > 0) {
                        adapter.setData(jt.data.getItems());
                        rvContent.setVisibility(View.VISIBLE);
                        llNotData.setVisibility(View.GONE);
                    } else {
                        rvContent.setVisibility(View.GONE);
                        llNotData.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.appendData(jt.data.getItems());
                }
                // A short page ends paging: 20 asked and 5 returned calls noMoreLoading.
                if (jt.data.getItems().size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            } else if (page > 1) {
                page--;
            }

        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // Returns to the previous page so the same one is asked for again, e.g. 4 back to 3.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopDeleteEvent(ShopDeleteEvent event){
        // The event carries an adapter position, one ahead of the data index, so 1 is subtracted.
        adapter.getDatas().remove(event.getPosition() - 1);
        adapter.notifyDataSetChanged();
        // Deleting the last item switches to the no-data panel.
        if (adapter.getDatas().size() < 1){
            rvContent.setVisibility(View.GONE);
            llNotData.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopAddEvent(ShopAddEvent event){
        // Only marks the list; the reload happens in the next onResume.
        needFresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        findCircleListListener.cancel();

        // Registration was made once for the cached view, so it is undone here at destruction.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
