/*
 * Shows one goods item's detail screen: it loads the item by the spuId intent extra, fills a top
 * image banner and a four-row list, and lets the user jump between those rows from header tabs. As
 * the collapsing header scrolls, its offset fades the toolbar and tab colours in and swaps the
 * banner-side back and share icons for the toolbar ones. Scrolling the list moves an underline to
 * the tab that matches the first visible row. Collect, share, comment, shop and chat actions read
 * the loaded entity, and the collect and chat actions also send requests. Sticky EventBus events
 * from other screens change the selected SKU and the comment count, or trigger a reload.
 */
package com.lv.jaltanex.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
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
import com.lv.jaltanex.adapter.GoodsDetailAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.GoodsDetailEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.entity.ShopDetailInfoEntity;
import com.lv.jaltanex.event.GuiGeChangeEvent;
import com.lv.jaltanex.event.ShopCollectEvent;
import com.lv.jaltanex.event.ShopCommentEvent;
import com.lv.jaltanex.event.ShopCommentPostEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.utils.imageload.GlideImageShopTopBanner;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;
import com.jaltanex.common.util.DensityUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDetailActivity extends BaseCommonActivity {

    @BindView(R.id.banner_adv)
    Banner bannerAdv;
    @BindView(R.id.iv_back_shop)
    ImageView ivBackShop;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.iv_share_shop)
    ImageView ivShareShop;
    @BindView(R.id.tv_sold)
    TextView tvSold;
    @BindView(R.id.llyt_all)
    RelativeLayout llytAll;
    @BindView(R.id.llyt_jin)
    RelativeLayout llytJin;
    @BindView(R.id.llyt_hot)
    RelativeLayout llytHot;
    @BindView(R.id.llyt_attention)
    RelativeLayout llytAttention;
    @BindView(R.id.ctl_bar)
    CollapsingToolbarLayout ctlBar;
    @BindView(R.id.tv_pinjia)
    TextView tvPinjia;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_tuijian)
    TextView tvTuijian;
    @BindView(R.id.view_shop)
    View viewShop;
    @BindView(R.id.view_detail)
    View viewDetail;
    @BindView(R.id.view_pinjia)
    View viewPinjia;
    @BindView(R.id.view_tuijian)
    View viewTuijian;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tlb_top)
    Toolbar tlbTop;
    @BindView(R.id.abl_header)
    AppBarLayout ablHeader;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    /**
     * Pixel distance the header must collapse past before the toolbar icons replace the banner
     * icons; it starts at 100dp and initUi replaces it with 50dp before the offset listener is
     * added.
     */
    private int threshold = DensityUtil.dip2px(AppApplication.getmContext(), 100.0F);
    private Unbinder unbinder;
    private String spuId;//商品id
    private GoodsDetailAdapter adapter;
    /**
     * Null until the first detail response with data and goods arrives; click handlers that read
     * it check for null first, and the offset listener skips the share-icon update while it is
     * null.
     */
    private ShopDetailInfoEntity entity;
    /**
     * Last absolute header offset in pixels; 0 means fully expanded, and the tab clicks ignore
     * taps in that state.
     */
    private int currentHeight =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        unbinder = ButterKnife.bind(this);
        // Registering here delivers any pending sticky events of the subscribed types right away,
        // before initUi has built the adapter or started loading.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
    }

    private void initUi() {
        // Without extras spuId stays null and is still sent as null in the detail request.
        if (getIntent().getExtras() != null) {
            spuId = getIntent().getStringExtra("spuId");
        }
        threshold = DensityUtil.dip2px(this, 50);
        ablHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and grows more negative as
                // it collapses, so the absolute value is the collapsed distance.
                currentHeight = Math.abs(verticalOffset);
                // Past the threshold the toolbar back and share icons show and the banner ones
                // hide; otherwise the reverse. A share icon is shown only when the item's
                // isMarketable is "1".
                if (threshold < Math.abs(verticalOffset)) {
                    ivBack.setVisibility(View.VISIBLE);
                    ivBackShop.setVisibility(View.GONE);
                    if (entity != null) {
                        if (entity.getGoods().getSpu().getIsMarketable().equals("1")) {
                            ivShare.setVisibility(View.VISIBLE);
                        }
                    }
                    ivShareShop.setVisibility(View.GONE);
                } else {
                    ivBack.setVisibility(View.GONE);
                    if (entity != null) {
                        if (entity.getGoods().getSpu().getIsMarketable().equals("1")) {
                            ivShareShop.setVisibility(View.VISIBLE);
                        }
                    }
                    ivShare.setVisibility(View.GONE);
                    ivBackShop.setVisibility(View.VISIBLE);
                }
                // The fraction is collapsed distance over total scroll range, from 0 to 1. For
                // example, an offset of -150 with a range of 300 gives 0.5, so each colour below
                // is drawn at half its alpha; when expanded they are fully transparent.
                tlbTop.setBackgroundColor(changeAlpha(getResources().getColor(R.color.color_10), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                tvShop.setTextColor(changeAlpha(getResources().getColor(R.color.color_1), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                tvPinjia.setTextColor(changeAlpha(getResources().getColor(R.color.color_1), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                tvDetail.setTextColor(changeAlpha(getResources().getColor(R.color.color_1), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                tvTuijian.setTextColor(changeAlpha(getResources().getColor(R.color.color_1), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                viewShop.setBackgroundColor(changeAlpha(getResources().getColor(R.color.color_7), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });

        // Posted so it runs after the header is attached and laid out. It reads the
        // AppBarLayout.Behavior from the CoordinatorLayout params and makes canDrag return true,
        // so touch drags on the header itself always scroll it.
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

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new GoodsDetailAdapter();
        rvContent.setAdapter(adapter);
        // The detail list is a fixed set of rows, so pull-to-refresh and load-more are both turned
        // off.
        rvContent.setPullRefreshEnabled(false);
        rvContent.setLoadingMoreEnabled(false);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public boolean equals(@Nullable Object obj) {
                return super.equals(obj);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                        // no item is visible, and that value goes to the default branch of
                        // setCurrentLine.
                        int firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        setCurrentLine(firstItemPosition);
                    }
                }
            }
        });

        initData();

    }

    /**
     * All four underlines are hidden first, so exactly one ends up visible. Positions 1, 2 and 3
     * map to the shop, pinjia and detail underlines; any other position, such as 0, 4 or -1, shows
     * the tuijian underline.
     */
    private void setCurrentLine(int firstItemPosition) {
        viewShop.setVisibility(View.INVISIBLE);
        viewDetail.setVisibility(View.INVISIBLE);
        viewPinjia.setVisibility(View.INVISIBLE);
        viewTuijian.setVisibility(View.INVISIBLE);
        switch (firstItemPosition) {
            case 1:
                viewShop.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewPinjia.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewDetail.setVisibility(View.VISIBLE);
                break;
            default:
                viewTuijian.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initData() {
        // The response is handled asynchronously by listener. The same call is repeated by
        // onShopCommentPostEvent to reload the whole screen.
        HashMap<String, Object> map = new HashMap<>();
        map.put("spuId", spuId);
        map.put("model", "Android");
        GoodsApi.goodsDetails(listener, map);
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String json) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ShopDetailInfoEntity>>() {
            }.getType();
            JsonResponseEntity<ShopDetailInfoEntity> jt = gson.fromJson(json, jsonType);
            // Responses whose data or goods is null are ignored, so entity keeps its previous
            // value and the list is not rebuilt.
            if (jt.data != null && jt.data.getGoods() != null) {
                entity = jt.data;
                if (entity.getGoods() != null) {
                    // Images are a comma-separated string. For example "a.jpg,b.jpg" gives two
                    // banner pages, and a string with no comma gives one.
                    String[] imageUrls = entity.getGoods().getSpu().getImages().split(",");
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < imageUrls.length; i++) {
                        images.add(imageUrls[i]);
                    }
                    // An isMarketable value of "0" hides both share icons, shows the sold label
                    // and disables the chat button with a greyed background and text colour.
                    if (entity.getGoods().getSpu().getIsMarketable().equals("0")) {
                        ivShare.setVisibility(View.GONE);
                        ivShareShop.setVisibility(View.GONE);
                        tvSold.setVisibility(View.VISIBLE);
                        tvChat.setBackgroundResource(R.drawable.bg_shop_detail_no_chat);
                        tvChat.setTextColor(getResources().getColor(R.color.color_25));
                        tvChat.setEnabled(false);
                    }
                    bannerAdv.setImages(images).setDelayTime(3000).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setIndicatorGravity(BannerConfig.CENTER).setImageLoader(new GlideImageShopTopBanner()).start();
                    // A spu status of "1" shows the collected icon; collectListener flips this
                    // same status after each collect request.
                    ivCollect.setImageResource(entity.getGoods().getSpu().getStatus().equals("1") ? R.drawable.ic_shop_collect_yes : R.drawable.ic_shop_collect_not);
                }
                // The first SKU starts selected; the chat action and the row at position 1 use the
                // selected SKU.
                entity.getGoods().getSkuList().get(0).setSelect(true);
                // Builds four wrapper rows with states 1 to 4, all pointing at the same
                // ShopDetailInfoEntity, so a change made through any row's entity is seen by every
                // row and by the entity field.
                ArrayList<GoodsDetailEntity> entities = new ArrayList<>();
                GoodsDetailEntity entity1 = new GoodsDetailEntity();
                entity1.setState(1);
                entity1.setEntity(entity);
                entities.add(entity1);
                GoodsDetailEntity entity2 = new GoodsDetailEntity();
                entity2.setState(2);
                entity2.setEntity(entity);
                entities.add(entity2);
                GoodsDetailEntity entity3 = new GoodsDetailEntity();
                entity3.setState(3);
                entity3.setEntity(entity);
                entities.add(entity3);
                GoodsDetailEntity entity4 = new GoodsDetailEntity();
                entity4.setState(4);
                entity4.setEntity(entity);
                entities.add(entity4);
                adapter.setData(entities);
            }
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(ShopDetailActivity.this, e.getMessage());
        }
    };

    /**
     * Keeps the RGB channels and scales only the existing alpha, truncating toward zero. For
     * example an opaque colour (alpha 255) with fraction 0.5 gets alpha 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @OnClick({R.id.llyt_all, R.id.llyt_jin, R.id.llyt_hot, R.id.llyt_attention, R.id.iv_back, R.id.iv_share, R.id.ll_collect, R.id.ll_message, R.id.iv_back_shop, R.id.iv_share_shop, R.id.ll_shop, R.id.tv_chat})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_all:
                // Ignored while the header is fully expanded (currentHeight 0), which is the state
                // on first display.
                if (currentHeight==0){
                  return;
                }
                // This tab expands the header and jumps to row 1. The next two tabs collapse the
                // header instead, and the last tab leaves the header as it is.
                ablHeader.setExpanded(true);
                rvContent.scrollToPosition(1);
                break;
            case R.id.llyt_jin:
                if (currentHeight==0){
                    return;
                }
                ablHeader.setExpanded(false);
                rvContent.scrollToPosition(3);
                break;
            case R.id.llyt_hot:
                if (currentHeight==0){
                    return;
                }
                ablHeader.setExpanded(false);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvContent.getLayoutManager();
                // Unlike the other tabs, this one animates. The custom scroller aligns row 2 to
                // the top; a plain scrollToPosition only scrolls until the row is visible.
                RecyclerView.SmoothScroller smoothScroller = new LinearTopSmoothScroller(this);
                smoothScroller.setTargetPosition(2);
                linearLayoutManager.startSmoothScroll(smoothScroller);
                break;
            case R.id.llyt_attention:
                if (currentHeight==0){
                    return;
                }
                rvContent.scrollToPosition(4);
                break;
            case R.id.iv_back_shop:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
            case R.id.iv_share_shop:
                // Builds the share payload from the company name, the spu name and the shell URL.
                // Users who are not logged in go to phone login instead.
                if (UserUtil.isLogin()) {
                    ShareInfoEntity entity1 = new ShareInfoEntity();
                    entity1.setTitle(entity.getCompany().getCpname());
                    entity1.setContext(entity.getGoods().getSpu().getName());
                    entity1.setUrl(entity.getShell().getUrl());
                    UiHelp.showShareSelectActivity(this, entity1);
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.ll_collect:
                // Login is checked before the null check, so a logged-out user is sent to login
                // even before the detail has loaded.
                if (UserUtil.isLogin()) {
                    if (entity == null) {
                        break;
                    }
                    setCollect();
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.ll_message:
                if (entity == null) {
                    break;
                }
                // The second argument is true only when the item has no comments yet.
                UiHelp.showShopCommentActivity(this, entity.getGoods().getSpu().getId(), entity.getGoods().getSpu().getCommentNum() == 0 ? true : false);
                break;
            case R.id.ll_shop:
                if (entity == null) {
                    break;
                }
                UiHelp.showCompanyDetailActivity(this, entity.getCompany().getId());
                break;
            case R.id.tv_chat:
                if (UserUtil.isLogin()) {
                    if (entity == null) {
                        break;
                    }
                    // A toast is shown and nothing else happens when the logged-in user's accid
                    // equals the seller company's accid.
                    if (UserUtil.getUser().getAccid().equals(entity.getCompany().getAccid())) {
                        UiHelp.makeToast(this, "自己不能和自己聊天");
                        return;
                    }
                    ShopAttachment attachment = new ShopAttachment();
                    // Copies the first selected SKU's image and name into the chat attachment; if
                    // no SKU is selected, the attachment keeps its defaults.
                    for (int i = 0; i < entity.getGoods().getSkuList().size(); i++) {
                        if (entity.getGoods().getSkuList().get(i).isSelect()) {
                            attachment.setUrl(entity.getGoods().getSkuList().get(i).getImage());
                            attachment.setTitle(entity.getGoods().getSpu().getName() + entity.getGoods().getSkuList().get(i).getName());
                            attachment.setWant(entity.getGoods().getSpu().getSaleNum());
                            attachment.setAccid(entity.getCompany().getAccid());
                            attachment.setId(spuId);
                            break;
                        }
                    }
                    // Sends the mySale request before opening the chat; wantListener ignores both
                    // its result and its errors.
                    setIwant();
                    UiHelp.showSingleChatActivity(this, entity.getCompany().getAccid(), attachment, entity.getCompany().getCpname());
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
        }
    }

    /**
     * Sends the spu id to the collection endpoint; collectListener handles the reply. The caller
     * has already checked for login and a loaded entity.
     */
    private void setCollect() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("spuId", entity.getGoods().getSpu().getId());
        MyDetailsApi.goodsCollection(collectListener, params);
    }

    private RequestListener wantListener = new RequestListener() {
        @Override
        public void onNext(String json) {
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    private void setIwant() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("spuId", entity.getGoods().getSpu().getId());
        GoodsApi.mySale(wantListener, params);
    }

    private RequestListener collectListener = new RequestListener() {
        @Override
        public void onNext(String json) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<String>>() {
            }.getType();
            // Only the message field of the reply is used, and it is shown as a toast; the local
            // state below flips on any successful reply.
            JsonResponseEntity<String> jt = gson.fromJson(json, jsonType);
            UiHelp.makeToast(ShopDetailActivity.this, jt.message);
            ShopCollectEvent event = new ShopCollectEvent();
            // Toggles the status. For example "1" becomes "0" and the event carries "0"; any other
            // value becomes "1". The event is posted before the icon is redrawn from the new
            // status.
            if (entity.getGoods().getSpu().getStatus().equals("1")) {
                entity.getGoods().getSpu().setStatus("0");
                event.setState("0");
            } else {
                event.setState("1");
                entity.getGoods().getSpu().setStatus("1");
            }
            EventBus.getDefault().post(event);
            ivCollect.setImageResource(entity.getGoods().getSpu().getStatus().equals("1") ? R.drawable.ic_shop_collect_yes : R.drawable.ic_shop_collect_not);
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(ShopDetailActivity.this, e.getMessage());
        }
    };

    /**
     * Sticky and delivered on the main thread. It selects only the SKU whose index equals
     * event.getPosition() and clears every other one, then redraws row 1. An out-of-range position
     * leaves no SKU selected.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGuiGeChangeEvent(GuiGeChangeEvent event) {
        for (int i = 0; i < adapter.getDatas().get(0).getEntity().getGoods().getSkuList().size(); i++) {
            if (i == event.getPosition()) {
                adapter.getDatas().get(0).getEntity().getGoods().getSkuList().get(i).setSelect(true);
            } else {
                adapter.getDatas().get(0).getEntity().getGoods().getSkuList().get(i).setSelect(false);
            }
        }
        adapter.notifyItemChanged(1);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopCommentPostEvent(ShopCommentPostEvent event) {
        initData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopCommentEvent(ShopCommentEvent event) {
        // State 1 adds event.getNumber() to the comment count and any other state subtracts it.
        // For example, a count of 5 with state 1 and number 2 becomes 7. Row 2 is then redrawn.
        if (event.getState() == 1) {
            adapter.getDatas().get(1).getEntity().getGoods().getSpu().setCommentNum(adapter.getDatas().get(1).getEntity().getGoods().getSpu().getCommentNum() + event.getNumber());
        } else {
            adapter.getDatas().get(1).getEntity().getGoods().getSpu().setCommentNum(adapter.getDatas().get(1).getEntity().getGoods().getSpu().getCommentNum() - event.getNumber());
        }
        adapter.notifyItemChanged(2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three request listeners are cancelled and EventBus is unregistered before the views
        // are unbound.
        listener.cancel();
        collectListener.cancel();
        wantListener.cancel();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Smooth scroller that aligns the target item to the top of the list.
     */
    class LinearTopSmoothScroller extends LinearSmoothScroller {

        public LinearTopSmoothScroller(Context context) {
            super(context);
        }

        /**
         * LinearSmoothScroller's default preference only scrolls far enough to bring the target
         * into view; SNAP_TO_START makes the scroll end with the target's top edge at the list's
         * top.
         */
        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

}
