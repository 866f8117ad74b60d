/*
 * Butter Knife binding for LoadActivity. The constructor finds the ad image and the countdown skip
 * view under the source view, casts them into the target's fields, and throws
 * IllegalStateException if either id is missing. unbind clears both fields and throws on a second
 * call. No listeners are handled here, because LoadActivity sets its own in initData.
 */
package com.lv.jaltanex.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lv.jaltanex.R;
import com.lv.jaltanex.widget.CountdownView;

public class LoadActivity_ViewBinding implements Unbinder {
  private LoadActivity target;

  @UiThread
  public LoadActivity_ViewBinding(LoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadActivity_ViewBinding(LoadActivity target, View source) {
    this.target = target;

    target.imgvLoadAd = Utils.findRequiredViewAsType(source, R.id.imgv_load_ad, "field 'imgvLoadAd'", ImageView.class);
    target.cdvSkip = Utils.findRequiredViewAsType(source, R.id.cdv_skip, "field 'cdvSkip'", CountdownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgvLoadAd = null;
    target.cdvSkip = null;
  }
}
