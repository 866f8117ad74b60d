/*
 * Butter Knife binding for KickOutActivity. The constructor finds the message text and the two
 * buttons under the source view and casts them into the target's fields, and it throws
 * IllegalStateException if any id is missing. unbind nulls those fields, and a second call throws
 * because target is already null. No listeners are set here, because KickOutActivity attaches its
 * own in initUI.
 */
package com.lv.jaltanex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lv.jaltanex.R;

public class KickOutActivity_ViewBinding implements Unbinder {
  private KickOutActivity target;

  @UiThread
  public KickOutActivity_ViewBinding(KickOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KickOutActivity_ViewBinding(KickOutActivity target, View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btRelogin = Utils.findRequiredViewAsType(source, R.id.bt_relogin, "field 'btRelogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KickOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.btCancel = null;
    target.btRelogin = null;
  }
}
