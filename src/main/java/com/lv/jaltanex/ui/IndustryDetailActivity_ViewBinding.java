/*
 * Connects IndustryDetailActivity's fields to the views of its layout and sends their clicks to
 * it. The constructor looks up each id under the source view, casts the view where the field needs
 * a type, and stores it in the target. Six of those views get a DebouncingOnClickListener that
 * forwards to target.OnClick, so that one method must tell the six apart by the view it receives.
 * unbind reverses all of this and may run only once per binding.
 */
package com.lv.jaltanex.ui;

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

public class IndustryDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private IndustryDetailActivity target;

  /**
   * The six view fields from here on keep the clickable views, so unbind can remove their
   * listeners after the target's own fields are cleared.
   */
  private View view7f090144;

  private View view7f09013e;

  private View view7f090216;

  private View view7f09021a;

  private View view7f09021b;

  private View view7f090217;

  @UiThread
  public IndustryDetailActivity_ViewBinding(IndustryDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndustryDetailActivity_ViewBinding(final IndustryDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, when the id is
    // absent, so a layout without this view cannot bind at all.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f090144 = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been released on the main thread, so a quick double tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'OnClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    view7f09013e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // viewAll, viewHot, viewJin and viewAttention are plain View fields with no listener, so they
    // need no cast and no tracking for unbind.
    target.viewAll = Utils.findRequiredView(source, R.id.view_all, "field 'viewAll'");
    view = Utils.findRequiredView(source, R.id.llyt_all, "field 'llytAll' and method 'OnClick'");
    target.llytAll = Utils.castView(view, R.id.llyt_all, "field 'llytAll'", LinearLayout.class);
    view7f090216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.viewHot = Utils.findRequiredView(source, R.id.view_hot, "field 'viewHot'");
    view = Utils.findRequiredView(source, R.id.llyt_hot, "field 'llytHot' and method 'OnClick'");
    target.llytHot = Utils.castView(view, R.id.llyt_hot, "field 'llytHot'", LinearLayout.class);
    view7f09021a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.viewJin = Utils.findRequiredView(source, R.id.view_jin, "field 'viewJin'");
    view = Utils.findRequiredView(source, R.id.llyt_jin, "field 'llytJin' and method 'OnClick'");
    target.llytJin = Utils.castView(view, R.id.llyt_jin, "field 'llytJin'", LinearLayout.class);
    view7f09021b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.viewAttention = Utils.findRequiredView(source, R.id.view_attention, "field 'viewAttention'");
    view = Utils.findRequiredView(source, R.id.llyt_attention, "field 'llytAttention' and method 'OnClick'");
    target.llytAttention = Utils.castView(view, R.id.llyt_attention, "field 'llytAttention'", LinearLayout.class);
    view7f090217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.vpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustryDetailActivity target = this.target;
    // A second unbind fails here instead of writing to the fields of an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivAdd = null;
    target.viewAll = null;
    target.llytAll = null;
    target.viewHot = null;
    target.llytHot = null;
    target.viewJin = null;
    target.llytJin = null;
    target.viewAttention = null;
    target.llytAttention = null;
    target.vpFragment = null;
    target.tvTitle = null;

    // Listeners are removed through the kept views rather than through the target, whose fields
    // were just nulled; removing them also drops each listener's reference to the activity.
    view7f090144.setOnClickListener(null);
    view7f090144 = null;
    view7f09013e.setOnClickListener(null);
    view7f09013e = null;
    view7f090216.setOnClickListener(null);
    view7f090216 = null;
    view7f09021a.setOnClickListener(null);
    view7f09021a = null;
    view7f09021b.setOnClickListener(null);
    view7f09021b = null;
    view7f090217.setOnClickListener(null);
    view7f090217 = null;
  }
}
