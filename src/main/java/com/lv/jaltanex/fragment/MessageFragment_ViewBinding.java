/*
 * Binds MessageFragment's view fields to views found by id under a source view, and routes clicks
 * on four of them to the fragment's OnClick through ButterKnife's debouncing listener. The
 * constructor must run before the fragment uses these fields. unbind clears every field and
 * detaches the four click listeners. It may be called only once, since a second call throws
 * IllegalStateException.
 */
package com.lv.jaltanex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lv.jaltanex.R;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private MessageFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View ivLoginView;

  private View rlNotificationMessageView;

  private View rlHudongMessageView;

  private View rlEverdayMessageView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and uses the description text in its message;
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_login, "field 'ivLogin' and method 'OnClick'");
    target.ivLogin = Utils.castView(view, R.id.iv_login, "field 'ivLogin'", ImageView.class);
    ivLoginView = view;
    // The debouncing listener collapses rapid repeat taps into a single OnClick call on the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.llUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_unlogin, "field 'llUnlogin'", LinearLayout.class);
    target.ivNotification = Utils.findRequiredViewAsType(source, R.id.iv_notification, "field 'ivNotification'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_notification_message, "field 'rlNotificationMessage' and method 'OnClick'");
    target.rlNotificationMessage = Utils.castView(view, R.id.rl_notification_message, "field 'rlNotificationMessage'", RelativeLayout.class);
    rlNotificationMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivHudong = Utils.findRequiredViewAsType(source, R.id.iv_hudong, "field 'ivHudong'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_hudong_message, "field 'rlHudongMessage' and method 'OnClick'");
    target.rlHudongMessage = Utils.castView(view, R.id.rl_hudong_message, "field 'rlHudongMessage'", RelativeLayout.class);
    rlHudongMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivEverday = Utils.findRequiredViewAsType(source, R.id.iv_everday, "field 'ivEverday'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_everday_message, "field 'rlEverdayMessage' and method 'OnClick'");
    target.rlEverdayMessage = Utils.castView(view, R.id.rl_everday_message, "field 'rlEverdayMessage'", RelativeLayout.class);
    rlEverdayMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    target.tvHudong = Utils.findRequiredViewAsType(source, R.id.tv_hudong, "field 'tvHudong'", TextView.class);
    target.tvEveryday = Utils.findRequiredViewAsType(source, R.id.tv_everyday, "field 'tvEveryday'", TextView.class);
    target.rvCompany = Utils.findRequiredViewAsType(source, R.id.rv_company, "field 'rvCompany'", RecyclerView.class);
    target.llNoMessage = Utils.findRequiredViewAsType(source, R.id.ll_no_message, "field 'llNoMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled, so the fragment holds no views after
    // unbinding.
    target.ivLogin = null;
    target.llUnlogin = null;
    target.ivNotification = null;
    target.rlNotificationMessage = null;
    target.ivHudong = null;
    target.rlHudongMessage = null;
    target.ivEverday = null;
    target.rlEverdayMessage = null;
    target.recyclerView = null;
    target.llLogin = null;
    target.tvNotification = null;
    target.tvHudong = null;
    target.tvEveryday = null;
    target.rvCompany = null;
    target.llNoMessage = null;

    // Listeners are removed before the references are dropped, since these views could otherwise
    // keep calling into the fragment after unbinding.
    ivLoginView.setOnClickListener(null);
    ivLoginView = null;
    rlNotificationMessageView.setOnClickListener(null);
    rlNotificationMessageView = null;
    rlHudongMessageView.setOnClickListener(null);
    rlHudongMessageView = null;
    rlEverdayMessageView.setOnClickListener(null);
    rlEverdayMessageView = null;
  }
}
