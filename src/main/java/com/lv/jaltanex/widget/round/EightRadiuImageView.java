/*
 * Image view clipped to 8dp rounded corners on all four corners.
 */
package com.lv.jaltanex.widget.round;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 8dp圆角ImageView
 */
public class EightRadiuImageView extends RadiusImageView {

    public EightRadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 8, 8);
    }
}
