/*
 * Wires the views of a CompanySearchActivity into its fields and sends clicks on nine of them to
 * the activity's OnClick method, then undoes all of it on unbind. The constructor looks up every
 * view by id under a root view, casts it to the field's declared type and assigns it. For each
 * clickable view it also keeps a private reference and attaches a debouncing click listener.
 * unbind reverses this: it clears the activity's view fields, detaches each stored listener and
 * drops the stored views, and it may run only once per binding.
 */
package com.lv.jaltanex.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lv.jaltanex.R;
import com.lv.jaltanex.widget.linkbar.LineBreakSearchCompanyLayout;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

public class CompanySearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set in the constructor and nulled by unbind, and that null value
   * marks the binding as already cleared.
   */
  private CompanySearchActivity target;

  /**
   * Each of the nine private View fields holds a view that got a click listener, so unbind can
   * still reach it to detach the listener after the matching activity field has been set to null.
   */
  private View ivBackView;

  private View llytSearchClickView;

  private View tvSearchKeyView;

  private View ivMoreView;

  private View ivClearView;

  private View llytAllView;

  private View llytHotView;

  private View llytNewView;

  private View llytCommentView;

  /**
   * Binds against the window's decor view, so it must be called after the activity has set its
   * content view; before that the required lookups find nothing and throw.
   */
  @UiThread
  public CompanySearchActivity_ViewBinding(CompanySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Butter Knife's required lookups throw an IllegalStateException that names the field from the
   * description string when an id is absent under source, and castView throws when the view is not
   * of the requested class. A layout missing any of these ids therefore fails here rather than
   * later with a null field.
   */
  @UiThread
  public CompanySearchActivity_ViewBinding(final CompanySearchActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view: the view is found, cast into the
    // activity field and remembered in a private field, and then it gets its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every clickable view passes the clicked view itself to the same OnClick method, so that
    // method has to tell the nine sources apart from the view it receives. The debouncing base
    // class drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_search_click, "field 'llytSearchClick' and method 'OnClick'");
    target.llytSearchClick = Utils.castView(view, R.id.llyt_search_click, "field 'llytSearchClick'", LinearLayout.class);
    llytSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call and keeps no private reference.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search_key, "field 'tvSearchKey' and method 'OnClick'");
    target.tvSearchKey = Utils.castView(view, R.id.tv_search_key, "field 'tvSearchKey'", TextView.class);
    tvSearchKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'OnClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvTitleHistory = Utils.findRequiredViewAsType(source, R.id.tv_title_history, "field 'tvTitleHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'OnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.lineBreakLayout = Utils.findRequiredViewAsType(source, R.id.lineBreakLayout, "field 'lineBreakLayout'", LineBreakSearchCompanyLayout.class);
    target.llNotSearch = Utils.findRequiredViewAsType(source, R.id.ll_not_search, "field 'llNotSearch'", LinearLayout.class);
    target.tvSearchName = Utils.findRequiredViewAsType(source, R.id.tv_search_name, "field 'tvSearchName'", TextView.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", XRecyclerView.class);
    target.llHaveSearch = Utils.findRequiredViewAsType(source, R.id.ll_have_search, "field 'llHaveSearch'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.flNoShop = Utils.findRequiredViewAsType(source, R.id.fl_no_shop, "field 'flNoShop'", FrameLayout.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    // viewAll, viewHot, viewNew and viewComment are bound with no cast, so the layout may use any
    // View subclass for them.
    target.viewAll = Utils.findRequiredView(source, R.id.view_all, "field 'viewAll'");
    view = Utils.findRequiredView(source, R.id.llyt_all, "field 'llytAll' and method 'OnClick'");
    target.llytAll = Utils.castView(view, R.id.llyt_all, "field 'llytAll'", RelativeLayout.class);
    llytAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.viewHot = Utils.findRequiredView(source, R.id.view_hot, "field 'viewHot'");
    view = Utils.findRequiredView(source, R.id.llyt_hot, "field 'llytHot' and method 'OnClick'");
    target.llytHot = Utils.castView(view, R.id.llyt_hot, "field 'llytHot'", RelativeLayout.class);
    llytHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    target.viewNew = Utils.findRequiredView(source, R.id.view_new, "field 'viewNew'");
    view = Utils.findRequiredView(source, R.id.llyt_new, "field 'llytNew' and method 'OnClick'");
    target.llytNew = Utils.castView(view, R.id.llyt_new, "field 'llytNew'", RelativeLayout.class);
    llytNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    target.viewComment = Utils.findRequiredView(source, R.id.view_comment, "field 'viewComment'");
    view = Utils.findRequiredView(source, R.id.llyt_comment, "field 'llytComment' and method 'OnClick'");
    target.llytComment = Utils.castView(view, R.id.llyt_comment, "field 'llytComment'", RelativeLayout.class);
    llytCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.vpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", ViewPager.class);
    target.llShopData = Utils.findRequiredViewAsType(source, R.id.ll_shop_data, "field 'llShopData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before any other work, so a second
    // unbind call hits the null check and throws instead of clearing twice.
    CompanySearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field on the activity releases its references to the view tree;
    // activity code that touches these fields after unbind sees null.
    target.ivBack = null;
    target.llytSearchClick = null;
    target.etSearch = null;
    target.tvSearchKey = null;
    target.rlSearch = null;
    target.ivMore = null;
    target.tvTitleHistory = null;
    target.ivClear = null;
    target.lineBreakLayout = null;
    target.llNotSearch = null;
    target.tvSearchName = null;
    target.rvSearch = null;
    target.llHaveSearch = null;
    target.llNoData = null;
    target.flNoShop = null;
    target.tvOne = null;
    target.viewAll = null;
    target.llytAll = null;
    target.tvTwo = null;
    target.viewHot = null;
    target.llytHot = null;
    target.tvThree = null;
    target.viewNew = null;
    target.llytNew = null;
    target.tvFour = null;
    target.viewComment = null;
    target.llytComment = null;
    target.vpFragment = null;
    target.llShopData = null;

    // Listeners are detached through the privately stored views because the activity fields were
    // nulled above. Without this step each view would keep its listener, which holds the activity
    // as target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llytSearchClickView.setOnClickListener(null);
    llytSearchClickView = null;
    tvSearchKeyView.setOnClickListener(null);
    tvSearchKeyView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    llytAllView.setOnClickListener(null);
    llytAllView = null;
    llytHotView.setOnClickListener(null);
    llytHotView = null;
    llytNewView.setOnClickListener(null);
    llytNewView = null;
    llytCommentView.setOnClickListener(null);
    llytCommentView = null;
  }
}
