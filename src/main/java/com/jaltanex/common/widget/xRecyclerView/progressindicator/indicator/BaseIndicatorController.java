/*
 * Base for a loading indicator that draws on a target view's canvas at the target's size and owns
 * the animators that drive it. Subclasses supply draw and createAnimation, and setAnimationStatus
 * creates the animators on the first start, then starts or cancels them on later calls. setTarget
 * must come before getWidth, getHeight or drawing.
 */
package com.jaltanex.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 加载指示器: 画在目标控件上, 动画也作用于目标控件
 */
public abstract class BaseIndicatorController {
    private View mTarget;
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * 创建并启动动画
     */
    public abstract List<Animator> createAnimation();

    public void setAnimationStatus(boolean start) {
        // On the first start createAnimation is expected to return animators that are already
        // running, so they are not started here; a stop before any start does nothing.
        if (mAnimators == null) {
            if (start) {
                mAnimators = createAnimation();
            }
            return;
        }
        for (Animator animator : mAnimators) {
            if (!start) {
                animator.cancel();
            } else if (!animator.isStarted()) {
                animator.start();
            }
        }
    }
}
