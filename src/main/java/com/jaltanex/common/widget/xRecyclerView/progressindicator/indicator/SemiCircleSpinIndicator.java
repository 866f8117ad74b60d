/*
 * Draws a 120-degree arc and spins it continuously, giving a semicircle-style loading indicator.
 */
package com.jaltanex.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The arc runs from −60° to +60°, measured clockwise from the positive x-axis, so it is
        // centered on the right side. `useCenter` is false, so it is drawn as an open arc, not a
        // wedge.
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        // The target rotates from 0 to 180 to 360 degrees every 600 ms and repeats forever.
        // Calling `start()` here means creating the animation also starts the spin.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0, 180, 360);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();

        animators.add(rotateAnim);
        return animators;
    }
}
