/*
 * Image view with 20dp rounded corners, for creation in code only.
 */
package com.lv.jaltanex.widget.round;

import android.content.Context;

/**
 * 20dp圆角ImageView
 */
public class TwentyImageView extends RadiusImageView {

    public TwentyImageView(Context context) {
        super(context, null, 20, 20);
    }
}
