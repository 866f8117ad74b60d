/*
 * Shows a two-column grid of the newest products, fetched page by page, under a collapsing header
 * whose toolbar changes look once it has scrolled past a threshold. initUi wires the header
 * listeners, the grid, load-more and item clicks, then requests page 1. loadData sends the current
 * page and pageSize, and the shared listener either replaces or appends the adapter data depending
 * on page. The page field is shared by the load-more callback, which increments it before loading,
 * and the error handler, which rolls it back. onDestroy cancels the listener and releases the bar
 * styling and view bindings.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.HomeNewShopAdapter;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.NewShopEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.DensityUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 最新产品
 */

public class NewShopActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_back_white)
    ImageView ivBackWhite;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tlb_top)
    Toolbar tlbTop;
    @BindView(R.id.ctl_bar)
    CollapsingToolbarLayout ctlBar;
    @BindView(R.id.abl_header)
    AppBarLayout ablHeader;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.iv_bottom_view)
    ImageView ivBottomView;
    private Unbinder unbinder;
    private HomeNewShopAdapter adapter;
    /**
     * page is 1-based; pageSize is both the request size and the cutoff used to detect the last
     * page.
     */
    private int page = 1, pageSize = 20;
    /**
     * Header scroll distance, 60 dp converted to pixels, beyond which the toolbar switches to its
     * filled style.
     */
    private int threshold = DensityUtil.dip2px(AppApplication.getmContext(), 60);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_shop);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).init();
        initUi();
    }

    private void initUi() {
        ablHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and grows negative as it
                // collapses, so its absolute value is the distance scrolled. Past the threshold
                // the toolbar gets a solid background and the white back icon replaces the dark
                // one.
                if(threshold < Math.abs(verticalOffset)){
                    tlbTop.setBackgroundResource(R.color.color_21);
                    ivBack.setVisibility(View.GONE);
                    ivBackWhite.setVisibility(View.VISIBLE);
                }else{
                    // Within the threshold the toolbar is transparent again and the dark back icon
                    // shows.
                    tlbTop.setBackgroundColor(0);
                    ivBack.setVisibility(View.VISIBLE);
                    ivBackWhite.setVisibility(View.GONE);
                }
            }
        });
        // Posted so it runs after the header has been laid out and its CoordinatorLayout behavior
        // is in place; the callback always allows dragging, so the header area itself can be
        // dragged.
        ablHeader.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ablHeader.getLayoutParams();
                //设置拖动回调，允许拖动顶部区域
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {

                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this,2);
        rvContent.setLayoutManager(manager);
        adapter = new HomeNewShopAdapter();
        // Only load-more is used and there is no pull-to-refresh, so page 1 is loaded just once,
        // from initUi.
        rvContent.setPullRefreshEnabled(false);
        rvContent.setAdapter(adapter);
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Advances first so loadData requests the next page; onError undoes this if the
                // request fails.
                page++;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is one ahead of the data index, so position 1 opens the
                // detail of the first product, by its spu id.
                UiHelp.showShopDeDetailActivity(NewShopActivity.this, adapter.getDatas().get(position-1).getSpu().getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("page", page);
        SystemApi.findNewSpu(listener, map);
    }

    @OnClick({R.id.iv_back, R.id.iv_back_white})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_white:
                finish();
                break;
        }
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String string) {
            // Both loading states are ended before parsing, so the indicator stops whichever kind
            // of load produced this response.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<NewShopEntity>>() {
            }.getType();
            JsonResponseEntity<NewShopEntity> jt = gson.fromJson(string, jsonType);
            // Page 1 replaces the list, and later pages append to it.
            if (page == 1) {
                adapter.setData(jt.data.getItems());
            } else {
                adapter.appendData(jt.data.getItems());
            }
            // A short page marks the end: with pageSize 20, a page of 13 items stops further
            // load-more requests.
            if (jt.data.getItems().size() < pageSize) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // Rolls back the page advanced in onLoadMore so the next attempt asks for the same
            // page again; page 1 is never decremented.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(NewShopActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
