/*
 * Fills the fragment's annotated view fields from an inflated root and clears them again later.
 * ButterKnife.bind in the fragment creates this object, and the returned Unbinder is what the
 * fragment's onDestroy calls. The constructor looks up each id inside source with
 * Utils.findRequiredViewAsType, which throws if a view is missing or has another type. unbind
 * nulls every field and then the target, so a second call throws IllegalStateException.
 */
package com.lv.jaltanex.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lv.jaltanex.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class CompanyInfoHomeFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  private CompanyInfoHomeFragment target;

  /**
   * Ids are searched only inside source, so all twenty-one must exist in the inflated layout with
   * the declared types, or binding fails before the fragment's initUI runs.
   */
  @UiThread
  public CompanyInfoHomeFragment_ViewBinding(CompanyInfoHomeFragment target, View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when the lookup fails.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mvGundong = Utils.findRequiredViewAsType(source, R.id.mv_gundong, "field 'mvGundong'", MarqueeView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.tvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'tvShopTitle'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvAttentionNumber = Utils.findRequiredViewAsType(source, R.id.tv_attention_number, "field 'tvAttentionNumber'", TextView.class);
    target.tvAttentionAdd = Utils.findRequiredViewAsType(source, R.id.tv_attention_add, "field 'tvAttentionAdd'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.llShopAttention = Utils.findRequiredViewAsType(source, R.id.ll_shop_attention, "field 'llShopAttention'", LinearLayout.class);
    target.toolbarMain = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbarMain'", Toolbar.class);
    target.tvLineRecommend = Utils.findRequiredViewAsType(source, R.id.tv_line_recommend, "field 'tvLineRecommend'", TextView.class);
    target.llShopRecommend = Utils.findRequiredViewAsType(source, R.id.ll_shop_recommend, "field 'llShopRecommend'", LinearLayout.class);
    target.tvLineProduct = Utils.findRequiredViewAsType(source, R.id.tv_line_product, "field 'tvLineProduct'", TextView.class);
    target.llShopProduct = Utils.findRequiredViewAsType(source, R.id.ll_shop_product, "field 'llShopProduct'", LinearLayout.class);
    target.tvLineNewProduct = Utils.findRequiredViewAsType(source, R.id.tv_line_new_product, "field 'tvLineNewProduct'", TextView.class);
    target.llShopNewProduct = Utils.findRequiredViewAsType(source, R.id.ll_shop_new_product, "field 'llShopNewProduct'", LinearLayout.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.vpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", ViewPager.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is set to null;
    // that reset is what makes a repeat call fail.
    CompanyInfoHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's bound fields are null, so its view code must not run after
    // onDestroy.
    target.ivBack = null;
    target.mvGundong = null;
    target.ivMore = null;
    target.tvShopTitle = null;
    target.tvLabel = null;
    target.tvAttentionNumber = null;
    target.tvAttentionAdd = null;
    target.tvAttention = null;
    target.llShopAttention = null;
    target.toolbarMain = null;
    target.tvLineRecommend = null;
    target.llShopRecommend = null;
    target.tvLineProduct = null;
    target.llShopProduct = null;
    target.tvLineNewProduct = null;
    target.llShopNewProduct = null;
    target.llIndicator = null;
    target.flContainer = null;
    target.appBar = null;
    target.vpFragment = null;
    target.coordinator = null;
  }
}
