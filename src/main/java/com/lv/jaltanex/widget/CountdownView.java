/*
 * Countdown widget that shows a number, an action label and an image whose drawable is wrapped in
 * a SectorDrawable driven by a percent. The nested CountdownAnim runs a ValueAnimator from 1 down
 * to 0. On each frame it writes the value as both the remaining whole seconds and the percent, and
 * an optional Runnable runs when the animation ends. Touches can be swallowed with
 * setResponseClick.
 */
package com.lv.jaltanex.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lv.jaltanex.R;

/**
 * 自定义倒计时View
 */

public class CountdownView extends RelativeLayout {

    private TextView tv_countdown_time;
    private TextView tv_action;
    private SectorDrawable mSectorDrawable;
    private boolean mResponseClick = true;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Inflates the layout directly into this RelativeLayout, so the children found later are
        // its own children.
        View.inflate(context, R.layout.view_countdown, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_countdown_time = findViewById(R.id.tv_countdown_time);
        ImageView ivCountdown = findViewById(R.id.iv_countdown);
        // Wraps the image's current drawable so that later setPercent calls reach it, and starts
        // it at percent 1.
        mSectorDrawable = new SectorDrawable(ivCountdown.getDrawable());
        ivCountdown.setImageDrawable(mSectorDrawable);
        mSectorDrawable.setPercent(1);
        tv_action = findViewById(R.id.tv_countdown_action);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When mResponseClick is false this returns true without calling super, which consumes the
        // touch.
        return !mResponseClick || super.onTouchEvent(event);
    }

    public String getNumber() {
        return tv_countdown_time != null ? tv_countdown_time.getText().toString() : "";
    }

    public void setNumber(int number) {
        if (tv_countdown_time != null) {
            tv_countdown_time.setText(number + "");
        }
    }

    public void setText(String text) {
        if (tv_action != null) {
            tv_action.setText(text);
        }
    }

    public CharSequence getText() {
        return tv_action != null ? tv_action.getText() : "";
    }

    public void setPercent(float percent){
        if (mSectorDrawable != null) {
            mSectorDrawable.setPercent(percent);
        }
    }

    public void setTimeTextVisible(boolean isVisible) {
        // Unlike the other setters, this one has no null check, so it must run only after
        // onFinishInflate has found the views.
        tv_countdown_time.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setActionTextVisible(boolean isVisible) {
        tv_action.setVisibility(isVisible ? VISIBLE : GONE);

    }

    /**
     * 为false时拦截所有触摸事件
     */
    public void setResponseClick(boolean responseClick) {
        mResponseClick = responseClick;
    }

    /**
     * 从1倒计时到0的动画
     */
    public static class CountdownAnim {
        /**
         * A single animator is reused by every apply; each apply adds fresh listeners, and those
         * listeners remove themselves when the animation ends or is cancelled.
         */
        private ValueAnimator mAnimator;
        private Runnable mRunnable;

        public CountdownAnim() {
            mAnimator = ValueAnimator.ofFloat(1, 0);
        }

        /**
         * Duration in milliseconds. It also sets the starting number, because the update listener
         * multiplies the whole seconds of the duration by the animated value.
         */
        public CountdownAnim setDuration(int duration) {
            mAnimator.setDuration(duration);
            return this;
        }

        public CountdownAnim setActionAfterAnim(Runnable runnable) {
            mRunnable = runnable;
            return this;
        }

        public void apply(@NonNull CountdownView countdownView) {
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The duration is divided by 1000 as an integer first. For example, 5500 ms
                    // gives 5 seconds, so at value 0.5 the number shown is (int)(5 * 0.5) = 2, and
                    // at the end it shows 0.
                    countdownView.setNumber((int) (animation.getDuration() / 1000 * value));
                    countdownView.setPercent(value);
                }
            };
            Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Both listeners are detached here so that a later apply on the same
                    // CountdownAnim starts with only its own listeners.
                    animation.removeListener(this);
                    mAnimator.removeUpdateListener(updateListener);
                    if (mRunnable != null) {
                        mRunnable.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancelling detaches both listeners, so the Runnable is not run for a
                    // cancelled countdown.
                    super.onAnimationCancel(animation);
                    animation.removeListener(this);
                    mAnimator.removeUpdateListener(updateListener);
                }
            };
            mAnimator.addUpdateListener(updateListener);
            mAnimator.addListener(listener);
            mAnimator.start();
        }

        public void cancel() {
            mAnimator.cancel();
        }
    }
}
