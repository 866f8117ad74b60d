/*
 * A ViewPager that ignores all touch gestures, so pages change only through calls such as
 * setCurrentItem.
 */
package com.lv.jaltanex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止滑动切换的ViewPager，只由tab切换页面
 */
public class NotSlipViewPager extends ViewPager {

    public NotSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // It never intercepts, so child views still get their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is reported unhandled and goes back up to the parent.
        return false;
    }
}
