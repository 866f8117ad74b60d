/*
 * Shows the head-factory shop list under a collapsing app bar header. initUi wires two header
 * behaviours, then sets up the list and requests it. The first is an offset listener that switches
 * the toolbar between a transparent look and a solid one once the header scrolls past a fixed
 * threshold. The second is a drag callback installed after layout. The request listener parses the
 * JSON reply into shop entities and hands them straight to the adapter, or shows the error message
 * as a toast. Both back icons close the screen, and only one of them is visible at a time.
 */
package com.lv.jaltanex.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.lv.jaltanex.adapter.FactoryShopAdapter;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.FactoryShopEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.DensityUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 总厂店铺
 */
public class FactoryShopActivity extends BaseCommonActivity {

    @BindView(R.id.tlb_top)
    Toolbar tlbTop;
    @BindView(R.id.ctl_bar)
    CollapsingToolbarLayout ctlBar;
    @BindView(R.id.abl_header)
    AppBarLayout ablHeader;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_back_white)
    ImageView ivBackWhite;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    private Unbinder unbinder;

    /**
     * Scroll distance past which the toolbar switches to its solid style: 80 dp converted to
     * pixels with the application context. As a field initializer it is computed once per activity
     * instance.
     */
    private int threshold = DensityUtil.dip2px(AppApplication.getmContext(), 80);
    private FactoryShopAdapter adapter;
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onNext(String data) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<FactoryShopEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<FactoryShopEntity>> jt = gson.fromJson(data, jsonType);
            // The parsed list is passed to the adapter as is; this screen has no separate
            // empty-state view.
            adapter.setData(jt.data);
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(FactoryShopActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_shop);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
    }

    private void initUi() {
        ablHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and becomes negative as it
                // collapses, hence the absolute value. For example, with a threshold of 240 px an
                // offset of -300 gives 300 and selects the solid toolbar, while -100 keeps it
                // transparent.
                if (threshold < Math.abs(verticalOffset)) {//滑动超过阈值
                    tlbTop.setBackgroundResource(R.color.color_22);
                    // Each branch leaves exactly one of the two back icons visible, which is why a
                    // single click handler serves both.
                    ivBack.setVisibility(View.GONE);
                    ivBackWhite.setVisibility(View.VISIBLE);
                } else {//没有超过阈值
                    tlbTop.setBackgroundColor(Color.TRANSPARENT);
                    ivBack.setVisibility(View.VISIBLE);
                    ivBackWhite.setVisibility(View.GONE);
                }

            }
        });
        // Posted so it runs after the header has been laid out, when the CoordinatorLayout has
        // resolved the header's behaviour; read earlier, the behaviour may not be attached yet.
        ablHeader.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout .LayoutParams) ablHeader.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                //给behavior设置一个回调监听，这里我们重写拖拽事件：无论何时都返回true。
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });

        // The layout manager uses its default vertical orientation, and with refresh and load-more
        // disabled the list is loaded only once, in loadData.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(manager);
        adapter = new FactoryShopAdapter();
        rvContent.setPullRefreshEnabled(false);
        rvContent.setLoadingMoreEnabled(false);
        rvContent.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        HashMap<String, Object> maps = new HashMap<>();
        // The request carries no parameters.
        SystemApi.findFactory(requestListener, maps);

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cancelled before unbinding, since its reply handler writes into the
        // adapter set on rvContent.
        requestListener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
