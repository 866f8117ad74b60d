/*
 * Connects ShopMilletActivity's view fields to views found by id under a source view, and routes
 * clicks on the back arrow and save button to the activity's OnClick. The one-argument constructor
 * uses the window's decor view as that source. unbind reverses the work: it nulls every bound
 * field and removes both click listeners, and it may be called only once per binding.
 */
package com.lv.jaltanex.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lv.jaltanex.R;
import com.lv.jaltanex.widget.linkbar.LineBreakLayout;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

public class ShopMilletActivity_ViewBinding implements Unbinder {
  private ShopMilletActivity target;

  /**
   * Kept so that unbind can remove the click listeners after the activity's fields have been
   * cleared.
   */
  private View ivBackView;
  private View tvSaveView;

  @UiThread
  public ShopMilletActivity_ViewBinding(ShopMilletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopMilletActivity_ViewBinding(final ShopMilletActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing, and this text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Each click passes through ButterKnife's debouncing listener before it reaches
    // target.OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'OnClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.etMillet = Utils.findRequiredViewAsType(source, R.id.et_millet, "field 'etMillet'", EditText.class);
    target.lineBreakLayout = Utils.findRequiredViewAsType(source, R.id.lineBreakLayout, "field 'lineBreakLayout'", LineBreakLayout.class);
    target.llNotSearch = Utils.findRequiredViewAsType(source, R.id.ll_not_search, "field 'llNotSearch'", LinearLayout.class);
    target.llHaveSearch = Utils.findRequiredViewAsType(source, R.id.ll_have_search, "field 'llHaveSearch'", LinearLayout.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", XRecyclerView.class);
    target.tvSearchName = Utils.findRequiredViewAsType(source, R.id.tv_search_name, "field 'tvSearchName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMilletActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSave = null;
    target.etMillet = null;
    target.lineBreakLayout = null;
    target.llNotSearch = null;
    target.llHaveSearch = null;
    target.rvSearch = null;
    target.tvSearchName = null;

    // Removing the listeners drops their references to the activity held by these views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
