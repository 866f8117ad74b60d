/*
 * A drawable that shows a wrapped drawable only inside a pie-shaped clip. The slice starts at 12
 * o'clock and grows clockwise with the percent. The wrapped drawable follows this drawable's
 * bounds, alpha and color filter, and each setPercent call schedules a redraw.
 */
package com.lv.jaltanex.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 扇形显示内部图片：从12点方向顺时针显示percent（0~1）部分
 */
public class SectorDrawable extends Drawable {

    private final Drawable mDrawable;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * The value is not clamped. At 1 or more the whole image shows, and at 0 the clip is empty.
     */
    private float mPercent;

    public SectorDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setPercent(float percent) {
        mPercent = percent;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The full image is drawn without building a path.
        if (mPercent >= 1) {
            mDrawable.draw(canvas);
            return;
        }
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The circle reaches the corners, so the whole image is covered as the sector grows.
        float r = (float) Math.hypot(bounds.width(), bounds.height()) / 2;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        mPath.reset();
        mPath.moveTo(cx, cy);
        // Android angles run clockwise from 3 o'clock, so -90 is 12 o'clock. A percent of 0.25
        // sweeps 90 degrees, to 3 o'clock.
        mPath.arcTo(mRect, -90, 360 * mPercent);
        // Closing back to the centre turns the arc into a pie slice.
        mPath.close();
        // The save and restore pair keeps the clip from reaching later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(mPath);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The cut-away part is transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
