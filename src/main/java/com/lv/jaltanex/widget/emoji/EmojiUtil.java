/*
 * Converts dp to pixels with the screen density, rounding to the nearest whole pixel.
 */
package com.lv.jaltanex.widget.emoji;

import android.content.res.Resources;

/**
 * 表情工具
 */
public class EmojiUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
