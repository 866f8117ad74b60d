package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像
 */
public class RoundHotImageView extends CircleImageView {
    public RoundHotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
