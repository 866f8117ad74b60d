/*
 * Image view clipped to 13dp rounded corners on all four corners.
 */
package com.lv.jaltanex.widget.round;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 13dp圆角ImageView
 */
public class ThirteenRoundImageView extends RadiusImageView {

    public ThirteenRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 13, 13);
    }
}
