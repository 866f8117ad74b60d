/*
 * Base activity that adds optional swipe-to-close behaviour. Subclasses choose it through
 * isSwipeBackEnable. When it is enabled, onCreate, onPostCreate and onDestroy each call the
 * matching SwipeBackHelper step, and onCreate sets up the current page with edge and sensitivity
 * settings and a listener. That listener hides the soft keyboard once the user starts a swipe from
 * the edge.
 */
package com.lv.jaltanex.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lv.jaltanex.widget.swipeback.SwipeBackHelper;
import com.lv.jaltanex.widget.swipeback.SwipeListener;
import com.jaltanex.common.util.KeyboardUtil;

/**
 * 文件描述：Activity抽象类
 */

public abstract class SwipeBackCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSwipeBackEnable()) {
            //SwipeBack
            SwipeBackHelper.onCreate(this);
            //单独设置
            SwipeBackHelper.getCurrentPage(this)
                    .setSwipeBackEnable(true)
                    .setSwipeEdgePercent(0.1f)
                    .setSwipeSensitivity(0.5f)
                    .setSwipeRelateEnable(false)  //是否与下一级activity联动
                    .setSwipeRelateOffset(300)  //activity联动时的偏移量
                    .addListener(new SwipeListener() {

                        // Set by onEdgeTouch and cleared on the next onScroll, so the keyboard is
                        // hidden once per edge gesture and not on every scroll step.
                        boolean mIsDealSoftInput = false;

                        @Override
                        public void onScroll(float percentScroll, int px) { // 滑动关闭时收起输入法
                            if (mIsDealSoftInput) {
                                mIsDealSoftInput = false;
                                KeyboardUtil.hideSoftInput(SwipeBackCompatActivity.this);
                            }
                        }
                        @Override
                        public void onEdgeTouch() {
                            mIsDealSoftInput = true;
                        }

                        @Override
                        public void onScrollToClose() {

                        }
                    });

        }

    }

    /**
     * This is checked in onCreate, onPostCreate and onDestroy. It must return the same value each
     * time so that the SwipeBackHelper onCreate, onPostCreate and onDestroy calls stay paired.
     */
    protected abstract boolean isSwipeBackEnable();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSwipeBackEnable()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isSwipeBackEnable()) {
            SwipeBackHelper.onDestroy(this);
        }
    }
}
