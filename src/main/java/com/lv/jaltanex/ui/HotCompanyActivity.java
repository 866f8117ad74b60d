/*
 * Shows a screen of popular companies: a banner carousel and a horizontal strip of top companies,
 * both filled from the first page of results, above a two-column grid that grows page by page as
 * the user scrolls. loadData sends the current page and pageSize through SystemApi, and the shared
 * listener either replaces the screen content or appends to the grid. The page counter is shared
 * state: onLoadMore advances it before a request and onError rolls it back. The toolbar changes
 * colour once the collapsing header is scrolled past a fixed distance.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.lv.jaltanex.adapter.HotShopAdapter;
import com.lv.jaltanex.adapter.HotTopShopAdapter;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.HotShopEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.imageload.BannerTenImageLoader;
import com.jaltanex.common.util.DensityUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HotCompanyActivity extends BaseCommonActivity {
    @BindView(R.id.bn_banner)
    Banner bnBanner;
    @BindView(R.id.rv_content_hot)
    RecyclerView rvContentHot;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_huati)
    LinearLayout llHuati;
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

    private HotTopShopAdapter hotShopAdapter;
    private HotShopAdapter adapter;

    private Unbinder unbinder;
    /**
     * 80dp converted to pixels; the toolbar is coloured only once the header has scrolled further
     * than this.
     */
    private int threshold = DensityUtil.dip2px(AppApplication.getmContext(), 80);
    /**
     * Page numbers start at 1, and onNext uses page 1 to decide between replacing the content and
     * appending to the grid.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * One listener serves every loadData call and is cancelled in onDestroy.
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String obj) {
            // Both completion calls are made on every response, so the loading indicator stops
            // whether a refresh or a load-more started the request.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<HotShopEntity>>() {
            }.getType();
            final JsonResponseEntity<HotShopEntity> jt = gson.fromJson(obj, jsonType);
            // Only the first page sets up the banner and the top strip; later pages only append
            // grid items.
            if (page == 1) {
                bnBanner.setImages(jt.data.getBanner())
                        .setDelayTime(3000)
                        .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        .setIndicatorGravity(BannerConfig.CENTER)
                        .setImageLoader(new BannerTenImageLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // The click handler indexes into the banner list of the first-page
                                // response it captured, so position matches the image order passed
                                // to setImages.
                                UiHelp.showCompanyDetailActivity(HotCompanyActivity.this, jt.data.getBanner().get(position).getCpyid());
                            }
                        })
                        .start();
                // The first and last entries are flagged before the list goes to hotShopAdapter,
                // and a one-item list gets both flags on the same entry; a null or empty list
                // leaves the strip unchanged.
                if (jt.data.getHotCompanyTop() != null && jt.data.getHotCompanyTop().size() > 0) {
                    jt.data.getHotCompanyTop().get(0).setFirst(true);
                    jt.data.getHotCompanyTop().get(jt.data.getHotCompanyTop().size() - 1).setLast(true);
                    hotShopAdapter.setData(jt.data.getHotCompanyTop());
                }
                adapter.setData(jt.data.getHotCompany().getItems());
            } else {
                adapter.appendData(jt.data.getHotCompany().getItems());
            }
            // A short page means the end was reached: 7 items against a pageSize of 20 turns
            // load-more off, while exactly 20 leaves it on, so the next request may come back
            // empty.
            if (jt.data.getHotCompany().getItems().size() < pageSize) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // Undoes the increment made in onLoadMore, so a retry asks for the same page again;
            // page 1 never drops below 1.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(HotCompanyActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_company);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initUi();
        initEvent();
    }

    private void initUi() {
        ablHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and turns negative as the header collapses.
                // With a threshold of 240px, an offset of -250 colours the toolbar and -200 makes
                // it transparent again.
                if (threshold < Math.abs(verticalOffset)) {
                    tlbTop.setBackgroundResource(R.color.color_24);
                } else {
                    tlbTop.setBackgroundColor(0);
                }

            }
        });

        // Posted so it runs after layout, when the CoordinatorLayout params hold the
        // AppBarLayout.Behavior being cast; returning true from canDrag lets the header be dragged
        // directly.
        ablHeader.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ablHeader.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });


        // A horizontal list for the top-company strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvContentHot.setLayoutManager(linearLayoutManager);
        hotShopAdapter = new HotTopShopAdapter();
        rvContentHot.setAdapter(hotShopAdapter);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvContent.setLayoutManager(manager);
        adapter = new HotShopAdapter();
        // Pull-to-refresh is off, so in practice only load-more triggers further requests;
        // onRefresh still resets to page 1.
        rvContent.setPullRefreshEnabled(false);
        rvContent.setAdapter(adapter);
        // Called only after both adapters exist, because onNext writes into them.
        loadData();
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
                // The page is advanced before the request; onError steps it back if the request
                // fails.
                page++;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position includes the XRecyclerView header row
                UiHelp.showCompanyDetailActivity(HotCompanyActivity.this, adapter.getDatas().get(position - 1).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        hotShopAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // No offset is subtracted here, unlike the grid, because this plain RecyclerView
                // has no header row.
                UiHelp.showCompanyDetailActivity(HotCompanyActivity.this, hotShopAdapter.getDatas().get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * The response reaches the shared listener rather than being returned.
     */
    private void loadData() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("pageSize", pageSize);
        SystemApi.findCpyHot(listener, maps);
    }


    /**
     * Only the back icon is bound, and it closes the screen.
     */
    @OnClick(R.id.iv_back_white)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_white:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request before unbinding keeps onNext and onError from touching
        // views that unbind sets to null.
        listener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) unbinder.unbind();
    }
}
