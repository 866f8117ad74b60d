/*
 * Butterknife binder that looks up the dialog's three TextViews by id in a source view and assigns
 * them to its package-private fields, then nulls them again on unbind. The one-argument
 * constructor searches the dialog window's decor view.
 */
package com.lv.jaltanex.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lv.jaltanex.R;

public class CommonDialog_ViewBinding implements Unbinder {
    private CommonDialog target;

    @UiThread
    public CommonDialog_ViewBinding(CommonDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonDialog_ViewBinding(CommonDialog target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type, so the layout must
        // contain all three views.
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_ds_content, "field 'mContentTv'", TextView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_ds_left, "field 'mLeftBtn'", TextView.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_ds_right, "field 'mRightBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonDialog target = this.target;
        // unbind may run only once per binding; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentTv = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
    }
}
