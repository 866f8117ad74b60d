/*
 * GridView that is measured to the full height of its rows, by replacing the height spec it gets
 * with a very large AT_MOST bound.
 */
package com.lv.jaltanex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 功能描述：自适应高度GridView
 */
public class HeightBasedGridView extends GridView {

    public HeightBasedGridView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeightBasedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightBasedGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the size bits of a MeasureSpec,
        // since the top two bits hold the mode. In AT_MOST mode, GridView sizes its height to its
        // rows.
        int mExpandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }

}
