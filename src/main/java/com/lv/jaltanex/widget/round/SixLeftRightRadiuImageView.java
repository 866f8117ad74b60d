/*
 * Image view with 6dp rounding on its two top corners and square bottom corners.
 */
package com.lv.jaltanex.widget.round;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上边左右两角6dp圆角的ImageView（卡片顶部图片）
 */
public class SixLeftRightRadiuImageView extends RadiusImageView {

    public SixLeftRightRadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 6, 0);
    }
}
