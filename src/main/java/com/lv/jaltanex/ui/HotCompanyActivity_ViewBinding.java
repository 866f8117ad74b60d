/*
 * Assigns each of HotCompanyActivity's view fields from a view looked up by ID in a root view, and
 * forwards clicks on the back icon to the activity's OnClick. The one-argument constructor uses
 * the window's decor view as the root. unbind nulls every field and removes the click listener,
 * and may be called only once.
 */
package com.lv.jaltanex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lv.jaltanex.R;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;
import com.youth.banner.Banner;

public class HotCompanyActivity_ViewBinding implements Unbinder {
  private HotCompanyActivity target;

  /**
   * Kept so that unbind can detach the listener from the same back-icon view.
   */
  private View view7f090146;

  @UiThread
  public HotCompanyActivity_ViewBinding(HotCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotCompanyActivity_ViewBinding(final HotCompanyActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the ID is missing or the view has the wrong type; the string names the
    // field in that error.
    target.bnBanner = Utils.findRequiredViewAsType(source, R.id.bn_banner, "field 'bnBanner'", Banner.class);
    target.rvContentHot = Utils.findRequiredViewAsType(source, R.id.rv_content_hot, "field 'rvContentHot'", RecyclerView.class);
    target.llHuati = Utils.findRequiredViewAsType(source, R.id.ll_huati, "field 'llHuati'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back_white, "field 'ivBackWhite' and method 'OnClick'");
    target.ivBackWhite = Utils.castView(view, R.id.iv_back_white, "field 'ivBackWhite'", ImageView.class);
    view7f090146 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    HotCompanyActivity target = this.target;
    // The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnBanner = null;
    target.rvContentHot = null;
    target.llHuati = null;
    target.ivBackWhite = null;
    target.rlTop = null;
    target.tlbTop = null;
    target.ctlBar = null;
    target.ablHeader = null;
    target.rvContent = null;

    // Removing the listener drops the anonymous object that references the activity.
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
  }
}
