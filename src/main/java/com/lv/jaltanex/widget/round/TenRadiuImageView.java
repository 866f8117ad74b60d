/*
 * Image view clipped to 10dp rounded corners on all four corners. It can also be built in code
 * without attributes.
 */
package com.lv.jaltanex.widget.round;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 10dp圆角ImageView
 */
public class TenRadiuImageView extends RadiusImageView {

    public TenRadiuImageView(Context context) {
        this(context, null);
    }

    public TenRadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 10, 10);
    }
}
