/*
 * Connects NewShopActivity's annotated fields to their views under a layout root and routes clicks
 * on both back icons to its OnClick. It keeps those two views so unbind can detach their
 * listeners. The constructor looks up each view by id and assigns it to the target; unbind clears
 * every field and listener and can run only once.
 */
package com.lv.jaltanex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lv.jaltanex.R;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

public class NewShopActivity_ViewBinding implements Unbinder {
  private NewShopActivity target;

  private View ivBackView;

  private View ivBackWhiteView;

  @UiThread
  public NewShopActivity_ViewBinding(NewShopActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewShopActivity_ViewBinding(final NewShopActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method so that a missing view is reported by
    // name; a required lookup fails rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_white, "field 'ivBackWhite' and method 'OnClick'");
    target.ivBackWhite = Utils.castView(view, R.id.iv_back_white, "field 'ivBackWhite'", ImageView.class);
    ivBackWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tlbTop = Utils.findRequiredViewAsType(source, R.id.tlb_top, "field 'tlbTop'", Toolbar.class);
    target.ctlBar = Utils.findRequiredViewAsType(source, R.id.ctl_bar, "field 'ctlBar'", CollapsingToolbarLayout.class);
    target.ablHeader = Utils.findRequiredViewAsType(source, R.id.abl_header, "field 'ablHeader'", AppBarLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", XRecyclerView.class);
    target.ivBottomView = Utils.findRequiredViewAsType(source, R.id.iv_bottom_view, "field 'ivBottomView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewShopActivity target = this.target;
    // A second call throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivBackWhite = null;
    target.rlTop = null;
    target.tlbTop = null;
    target.ctlBar = null;
    target.ablHeader = null;
    target.rvContent = null;
    target.ivBottomView = null;

    // Listeners are removed from the kept views so they no longer reference the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBackWhiteView.setOnClickListener(null);
    ivBackWhiteView = null;
  }
}
