/*
 * Butterknife binder that looks up the five views of the FirstDialog layout by id and writes them
 * into the dialog's package-private fields; unbind nulls them all. The one-argument constructor
 * uses the dialog window's decor view as the source, so the content must already be set.
 */
package com.lv.jaltanex.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lv.jaltanex.R;

public class FirstDialog_ViewBinding implements Unbinder {
    private FirstDialog target;

    @UiThread
    public FirstDialog_ViewBinding(FirstDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FirstDialog_ViewBinding(FirstDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if its id is absent or the view has
        // another type, so the layout must contain all five views.
        target.ivDsBtnLine = Utils.findRequiredViewAsType(source, R.id.iv_ds_btn_line, "field 'ivDsBtnLine'", ImageView.class);
        target.tvDsLeft = Utils.findRequiredViewAsType(source, R.id.tv_ds_left, "field 'tvDsLeft'", TextView.class);
        target.btnDsBtnCenterLine = Utils.findRequiredViewAsType(source, R.id.btn_ds_btn_center_line, "field 'btnDsBtnCenterLine'", ImageView.class);
        target.tvDsRight = Utils.findRequiredViewAsType(source, R.id.tv_ds_right, "field 'tvDsRight'", TextView.class);
        target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstDialog target = this.target;
        // A second unbind throws instead of passing silently, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDsBtnLine = null;
        target.tvDsLeft = null;
        target.btnDsBtnCenterLine = null;
        target.tvDsRight = null;
        target.tvClick = null;
    }
}
