package com.lv.jaltanex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 查看大图的ViewPager：缩放图片时的多点触控不再崩溃
 */
public class ImagesViewpager extends ViewPager {

    public ImagesViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A zooming page can leave the pager a pointer index it has lost ("pointerIndex out of range"):
     * that event is dropped.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
