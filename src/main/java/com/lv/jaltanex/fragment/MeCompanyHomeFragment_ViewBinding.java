/*
 * Connects MeCompanyHomeFragment's annotated fields to views in its layout and routes clicks on
 * four of those views to its OnClick method. The constructor looks up each id in the source view,
 * fails if a required view is missing or of the wrong type, and assigns the view to the target. It
 * also keeps the four clickable views in the view7f fields. unbind is reached through the Unbinder
 * that ButterKnife.bind returns: it nulls every bound field and clears the four listeners, and a
 * second call throws.
 */
package com.lv.jaltanex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lv.jaltanex.R;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class MeCompanyHomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MeCompanyHomeFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners; the four fields hold the back,
   * update, add-tab and delete-tab views in that order.
   */
  private View view7f090144;

  private View view7f090211;

  private View view7f0901b2;

  private View view7f0901c8;

  @UiThread
  public MeCompanyHomeFragment_ViewBinding(final MeCompanyHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error whose message names the field and method given in the
    // description string when the id is not found.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f090144 = view;
    // The debouncing listener collapses rapid repeated clicks, so OnClick runs once for a quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ciImage = Utils.findRequiredViewAsType(source, R.id.ci_image, "field 'ciImage'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvAttentionNumber = Utils.findRequiredViewAsType(source, R.id.tv_attention_number, "field 'tvAttentionNumber'", TextView.class);
    target.tvAddShop = Utils.findRequiredViewAsType(source, R.id.tv_add_shop, "field 'tvAddShop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_update_shop, "field 'llUpdateShop' and method 'OnClick'");
    target.llUpdateShop = Utils.castView(view, R.id.ll_update_shop, "field 'llUpdateShop'", LinearLayout.class);
    view7f090211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_shop, "field 'llAddShop' and method 'OnClick'");
    target.llAddShop = Utils.castView(view, R.id.ll_add_shop, "field 'llAddShop'", LinearLayout.class);
    view7f0901b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These two fields are plain View, so findRequiredView is used without a type check or cast.
    target.viewAdd = Utils.findRequiredView(source, R.id.view_add, "field 'viewAdd'");
    target.llytJin = Utils.findRequiredViewAsType(source, R.id.llyt_jin, "field 'llytJin'", LinearLayout.class);
    target.viewDelete = Utils.findRequiredView(source, R.id.view_delete, "field 'viewDelete'");
    view = Utils.findRequiredView(source, R.id.ll_delete_shop, "field 'llDeleteShop' and method 'OnClick'");
    target.llDeleteShop = Utils.castView(view, R.id.ll_delete_shop, "field 'llDeleteShop'", LinearLayout.class);
    view7f0901c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.vpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeCompanyHomeFragment target = this.target;
    // Reading target and then clearing it makes unbind single-use: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ciImage = null;
    target.tvTitle = null;
    target.tvLabel = null;
    target.tvAttentionNumber = null;
    target.tvAddShop = null;
    target.llUpdateShop = null;
    target.llAddShop = null;
    target.viewAdd = null;
    target.llytJin = null;
    target.viewDelete = null;
    target.llDeleteShop = null;
    target.vpFragment = null;

    // Listeners are removed as well as the references dropped, so the views no longer call back
    // into the fragment after unbinding.
    view7f090144.setOnClickListener(null);
    view7f090144 = null;
    view7f090211.setOnClickListener(null);
    view7f090211 = null;
    view7f0901b2.setOnClickListener(null);
    view7f0901b2 = null;
    view7f0901c8.setOnClickListener(null);
    view7f0901c8 = null;
  }
}
