/*
 * Wraps an activity's content in a ViewDragHelper layer. A drag that starts at the left edge pulls
 * the content right. On release the content settles either off screen or back to 0. Settling off
 * screen notifies listeners, finishes the activity without a transition and resets the previous
 * page's shift. During a drag, listeners get the moved fraction, and if relating is on, the
 * previous activity's content slides in from the left. attach() runs only once the content view
 * exists, which SwipeBackHelper ensures by calling it in onPostCreate.
 */
package com.lv.jaltanex.widget.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 包住Activity内容的滑动层：从左边缘向右拖动，超过三分之一或快速滑动时关闭Activity
 */
public class SwipeBackPage extends FrameLayout {

    final Activity mActivity;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final float mFlingVelocity;
    private ViewDragHelper mDragHelper;
    private View mContent;
    private boolean mEnable = true;
    private float mEdgePercent = 0.1f;
    private boolean mRelateEnable;
    private int mRelateOffset;

    SwipeBackPage(Activity activity) {
        super(activity);
        mActivity = activity;
        // This is 1000dp per second in pixels, for example 3000 px/s at density 3.
        mFlingVelocity = 1000 * activity.getResources().getDisplayMetrics().density;
        // getWidth() is still 0 here, so the edge zone stays empty until onSizeChanged applies the
        // percent.
        setSwipeSensitivity(1f);
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /**
     * Part of the width, from the left edge, where a drag may start.
     */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        mEdgePercent = percent;
        // Example: width 1080 and 0.1 give a 108px zone. Before layout the width is 0, and
        // onSizeChanged sets the zone later.
        mDragHelper.setEdgeSize((int) (getWidth() * mEdgePercent));
        return this;
    }

    /**
     * Higher is more sensitive: a shorter move starts the drag.
     */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        // The new helper starts with defaults, so edge tracking and edge size are set again below.
        mDragHelper = ViewDragHelper.create(this, sensitivity, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        mDragHelper.setEdgeSize((int) (getWidth() * mEdgePercent));
        return this;
    }

    /**
     * 是否与下一级activity联动：the page below moves in from the left by up to offset px.
     */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        mRelateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        // The value is in pixels. At 0 the previous page stays still even when relating is on.
        mRelateOffset = offset;
        return this;
    }

    public void addListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Moves the window's content into this layout. The window turns transparent and the content
     * takes its background, so the activity below can show through.
     */
    void attach() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        // The background is read before the window turns transparent, so the content can inherit
        // it.
        Drawable background = decor.getBackground();
        mContent = decor.getChildAt(0);
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mContent.getBackground() == null) {
            mContent.setBackground(background);
        }
        // The view must leave the decor before another parent can take it.
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This keeps the edge zone proportional when the size changes, for example on rotation.
        mDragHelper.setEdgeSize((int) (w * mEdgePercent));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to this layer.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one frame at a time, for as long as the helper reports
        // motion.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void relate(float translationX) {
        SwipeBackPage pre = SwipeBackHelper.getPrePage(this);
        // pre.mContent is null until the previous page has been attached.
        if (mRelateEnable && pre != null && pre.mContent != null) {
            pre.mContent.setTranslationX(translationX);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only when the pointer went down in the
            // left edge zone.
            return child == mContent && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            for (SwipeListener listener : mListeners) {
                listener.onEdgeTouch();
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Below API 30 the theme must be translucent for the page below to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mActivity.setTranslucent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range allows horizontal capture and sets how long settling takes.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(getWidth(), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: width 1080 and left 270 give 0.25.
            float percent = (float) left / getWidth();
            for (SwipeListener listener : mListeners) {
                listener.onScroll(percent, left);
            }
            // Example: offset 300 and percent 0.25 shift the previous page to -225. It reaches 0
            // when the content is fully off screen.
            relate(-mRelateOffset * (1 - percent));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Example: at width 1080 the threshold is 360px. A slow release at 400px closes the
            // page, while any leftward speed keeps it, unless a fling faster than mFlingVelocity
            // closes it first.
            boolean close = xvel > mFlingVelocity || (xvel >= 0 && releasedChild.getLeft() > getWidth() / 3);
            mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            // This starts the computeScroll loop that drives the settle.
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            // Whether the page closed or not, the previous page returns to its place once motion
            // stops.
            relate(0);
            // The left edge reaches the full width only when the content settled off screen.
            if (mContent.getLeft() >= getWidth()) {
                for (SwipeListener listener : mListeners) {
                    listener.onScrollToClose();
                }
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}
