/*
 * Image view that clips its drawing to a rounded rectangle. The top two corners share one radius
 * and the bottom two share another, both given in dp and converted to pixels once at construction.
 */
package com.lv.jaltanex.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Arrays;

/**
 * 圆角ImageView：上边两角、下边两角各自的圆角半径（dp）
 */
class RadiusImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Holds x and y radius pairs in addRoundRect's order: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private final float[] mRadii = new float[8];

    RadiusImageView(Context context, AttributeSet attrs, float topDp, float bottomDp) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 8dp at density 2.75 gives 22px for both top corners.
        Arrays.fill(mRadii, 0, 4, topDp * density);
        Arrays.fill(mRadii, 4, 8, bottomDp * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is rebuilt on every draw, so the clip follows size changes.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
