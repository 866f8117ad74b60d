/*
 * Shows a single, non-paged list from SystemApi.findNewCpy under a collapsing app bar.
 * Pull-to-refresh and load-more are both turned off, so the one loadData call in initUi is the
 * only thing that fills the adapter. An offset listener switches the toolbar between a transparent
 * style with the plain back icon and a solid color_23 style with the white back icon once the
 * header has collapsed past the threshold. Both back icons close the activity.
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
import com.lv.jaltanex.adapter.NewBankAdapter;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.NewBankEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.DensityUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class NewBankActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_back_white)
    ImageView ivBackWhite;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tlb_top)
    Toolbar tlbTop;
    @BindView(R.id.abl_header)
    AppBarLayout ablHeader;
    @BindView(R.id.ctl_bar)
    CollapsingToolbarLayout ctlBar;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    private Unbinder unbinder;
    private NewBankAdapter adapter;

    // collapse offset after which the toolbar switches to its solid style
    private int threshold = DensityUtil.dip2px(AppApplication.getmContext(), 80);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bank);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
    }

    private void initUi() {
        ablHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative while it
                // collapses, so its absolute value is the collapsed distance; the solid style
                // applies only strictly past the threshold, and exactly equal keeps the
                // transparent style.
                if (threshold < Math.abs(verticalOffset)) {
                    tlbTop.setBackgroundResource(R.color.color_23);
                    ivBack.setVisibility(View.GONE);
                    ivBackWhite.setVisibility(View.VISIBLE);

                } else {
                    tlbTop.setBackgroundColor(Color.TRANSPARENT);
                    ivBack.setVisibility(View.VISIBLE);
                    ivBackWhite.setVisibility(View.GONE);
                }
            }
        });

        // the behavior is only attached after layout, so the drag callback is set in a post
        ablHeader.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ablHeader.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                // Returning true from canDrag lets the user drag the header by touching the app
                // bar itself, not only by scrolling the list.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(manager);
        adapter = new NewBankAdapter();
        // With both gestures off, the loading listener is never set and the list only changes
        // through the reply to loadData.
        rvContent.setPullRefreshEnabled(false);
        rvContent.setLoadingMoreEnabled(false);
        rvContent.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> maps = new HashMap<>();
        // The map is sent empty, so the request carries no paging values and the whole list comes
        // back in one reply.
        SystemApi.findNewCpy(requestListener, maps);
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

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            Gson gson = new Gson();
            Type type = new TypeToken<JsonResponseEntity<ArrayList<NewBankEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<NewBankEntity>> jt = gson.fromJson(s, type);
            // The whole reply replaces the adapter data; no empty view is switched here.
            adapter.setData(jt.data);
        }

        @Override
        public void onError(Throwable e) {
            // On failure the list keeps whatever it held and only a toast with the error message
            // is shown.
            UiHelp.makeToast(NewBankActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
