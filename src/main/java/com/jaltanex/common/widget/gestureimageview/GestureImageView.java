/*
 * An ImageView that draws its drawable through a matrix built from two values: a zoom relative to
 * the scale that fits the whole image, and the position of the image center in view pixels.
 * Touches go to a pinch detector and a gesture detector, which pan, zoom about a focus point,
 * fling with decay, or run a double-tap zoom; every change ends in setPosition, which rebuilds the
 * matrix and reports the position to the listener. At most one frame-driven animation runs at a
 * time, and a new touch or a reset cancels it. After a drag or a fling, the image is animated back
 * inside the view.
 */
package com.jaltanex.common.widget.gestureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、惯性滑动、双击放大的图片。
 * 位置用图片中心在控件中的坐标表示, 缩放 1 为完整显示在控件内。
 */
public class GestureImageView extends ImageView {
    /**
     * Upper limit of mScale for pinch zooms, which is four times the fitted size; the lower limit
     * is 1.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Length in milliseconds of the settle animation and the double-tap zoom animation.
     */
    private static final long DURATION = 250;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private GestureImageViewListener mListener;
    /**
     * The only animation allowed to run; start() checks it on each frame, so clearing or replacing
     * it stops the old animation.
     */
    private Animation mAnimation;
    /**
     * Scale at which the whole drawable fits in the view. A value of 0 means there is no usable
     * drawable or no size yet, and touches then go to ImageView.
     */
    private float mFitScale;
    /**
     * User zoom applied on top of mFitScale and kept between 1 and MAX_SCALE; the drawn scale is
     * the product of the two.
     */
    private float mScale;
    /**
     * Together with mCenterY, the position of the drawable's center in view pixels.
     */
    private float mCenterX;
    private float mCenterY;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, ImageView draws with the matrix set in setPosition exactly
        // as given.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the factor since the previous event, so multiplying keeps a
                // running zoom; zoomTo then clamps the result.
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector gives the distance as previous minus current, so subtracting it
                // makes the image follow the finger.
                setPosition(mCenterX - dx, mCenterY - dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                fling(vx, vy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image returns to fit; otherwise it zooms to 2 about the tap point.
                zoomAnimated(mScale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap goes to the normal click handling.
                return performClick();
            }
        });
    }

    public void setGestureImageViewListener(GestureImageViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable resets the zoom and recenters the image, or leaves mFitScale at 0 until
        // the view has a size.
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    /**
     * Recomputes the fit scale and centers the image at zoom 1. It returns with mFitScale at 0
     * when there is no drawable, no width yet, or no intrinsic size, which also keeps setPosition
     * from running without a drawable.
     */
    private void reset() {
        Drawable d = getDrawable();
        mAnimation = null;
        mFitScale = 0;
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 400x300 view and an 800x300 drawable give min(0.5, 1) = 0.5, so the image is
        // drawn at 400x150.
        mFitScale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        mScale = 1f;
        setPosition(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a fit scale there is nothing to transform, so normal ImageView handling applies.
        if (mFitScale == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling, settle or zoom, because start() stops once this
            // field no longer matches.
            mAnimation = null;
            if (mListener != null) {
                mListener.onTouch(event.getX(), event.getY());
            }
        }
        // Both detectors see every event, so a pinch and a pan in the same move are both applied.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // A fling started by this same up event, or a double-tap zoom already running, is left to
        // finish; otherwise the image is pulled back inside the view.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mAnimation == null) {
            settle();
        }
        return true;
    }

    /**
     * Builds the matrix in three steps: move the drawable's center to the origin, scale by fit
     * times zoom, then move the center to (x, y). Example: an 800 px wide drawable at s = 0.5 with
     * x = 200 has its left edge at -400 * 0.5 + 200 = 0. It needs a drawable, and it does no
     * bounding; callers bound the position when they need to.
     */
    private void setPosition(float x, float y) {
        mCenterX = x;
        mCenterY = y;
        Drawable d = getDrawable();
        float s = mFitScale * mScale;
        Matrix matrix = new Matrix();
        matrix.postTranslate(-d.getIntrinsicWidth() / 2f, -d.getIntrinsicHeight() / 2f);
        matrix.postScale(s, s);
        matrix.postTranslate(x, y);
        setImageMatrix(matrix);
        if (mListener != null) {
            mListener.onPosition(x, y);
        }
    }

    // 以 (focusX, focusY) 为中心缩放
    private void zoomTo(float scale, float focusX, float focusY) {
        // Clamped to [1, MAX_SCALE]; f is the change actually applied, so pinching beyond a limit
        // gives f = 1 and the image stays still.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        float f = scale / mScale;
        mScale = scale;
        if (mListener != null) {
            mListener.onScale(scale);
        }
        // Keeps the focus point fixed on screen by scaling each center-to-focus offset by f; for
        // example, center 200, focus 100 and f = 2 give 100 + 100 * 2 = 300.
        setPosition(focusX + (mCenterX - focusX) * f, focusY + (mCenterY - focusY) * f);
    }

    // 图片比控件小的方向居中, 否则不露出空白
    private float bound(float center, int viewSize, int imageSize, float scale) {
        // half is half the drawn size along one axis. An image that fits is centered; otherwise
        // the center is clamped to [viewSize - half, half]. Example: a 400 px view and an 800 px
        // drawn image (half 400) turn a center of 500 into 400 and a center of -50 into 0.
        float half = imageSize * mFitScale * scale / 2f;
        if (half * 2 <= viewSize) {
            return viewSize / 2f;
        }
        return Math.max(viewSize - half, Math.min(half, center));
    }

    /**
     * boundX and boundY apply bound to one axis at the given zoom, which during a double-tap zoom
     * is the target zoom rather than mScale.
     */
    private float boundX(float x, float scale) {
        return bound(x, getWidth(), getDrawable().getIntrinsicWidth(), scale);
    }

    private float boundY(float y, float scale) {
        return bound(y, getHeight(), getDrawable().getIntrinsicHeight(), scale);
    }

    // 逐帧执行, update 返回 false 或被新动画替换时停止
    private void start(final Animation animation) {
        mAnimation = animation;
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                // Each frame compares the animation with the field, so an animation that was
                // replaced or cleared stops at its next frame; it is passed the uptime clock, the
                // same time base the animations record as their start.
                if (mAnimation == animation && animation.update(GestureImageView.this, SystemClock.uptimeMillis())) {
                    postOnAnimation(this);
                }
            }
        });
    }

    // 拖出边界后松手, 移回边界内
    private void settle() {
        final float fromX = mCenterX;
        final float fromY = mCenterY;
        final float toX = boundX(fromX, mScale);
        final float toY = boundY(fromY, mScale);
        // Already inside the bounds, so no animation starts and mAnimation stays as it was.
        if (toX == fromX && toY == fromY) {
            return;
        }
        final MoveAnimationListener listener = this::setPosition;
        final long begin = SystemClock.uptimeMillis();
        start((view, time) -> {
            // t moves linearly from 0 to 1 over DURATION; for example, 125 ms in gives t = 0.5,
            // halfway between from and to. Returning false at t = 1 ends the frames.
            float t = Math.min(1f, (time - begin) / (float) DURATION);
            listener.onMove(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
            return t < 1f;
        });
    }

    private void fling(float vx, float vy) {
        // The velocity and the last frame time sit in one-element arrays so that the lambda can
        // update them between frames.
        final float[] velocity = {vx, vy};
        final long[] last = {SystemClock.uptimeMillis()};
        final FlingAnimationListener listener = new FlingAnimationListener() {
            @Override
            public void onMove(float x, float y) {
                setPosition(x, y);
            }

            @Override
            public void onComplete() {
                settle();
            }
        };
        start((view, time) -> {
            // dt is the time in seconds since the previous frame; velocity is in pixels per
            // second, so 1000 px/s over 16 ms moves the image 16 px.
            float dt = (time - last[0]) / 1000f;
            last[0] = time;
            // Each step is bounded, so a fling stops at an edge instead of running past it.
            listener.onMove(boundX(mCenterX + velocity[0] * dt, mScale), boundY(mCenterY + velocity[1] * dt, mScale));
            // Velocity decays by 10% per frame, whatever the frame's length. Once |vx| + |vy|
            // falls below 50 px/s, settle() runs and may start a new animation.
            velocity[0] *= 0.9f;
            velocity[1] *= 0.9f;
            if (Math.abs(velocity[0]) + Math.abs(velocity[1]) < 50) {
                listener.onComplete();
                return false;
            }
            return true;
        });
    }

    // 双击: 放大到 2 倍或还原
    private void zoomAnimated(final float toScale, float focusX, float focusY) {
        final float fromScale = mScale;
        final float fromX = mCenterX;
        final float fromY = mCenterY;
        // The target center is worked out as in zoomTo and then bounded at the target zoom, so the
        // animation ends inside the view.
        float f = toScale / mScale;
        final float toX = boundX(focusX + (mCenterX - focusX) * f, toScale);
        final float toY = boundY(focusY + (mCenterY - focusY) * f, toScale);
        final ZoomAnimationListener listener = new ZoomAnimationListener() {
            @Override
            public void onZoom(float scale, float x, float y) {
                // mScale is set directly on each frame without the clamp in zoomTo; here toScale
                // is only ever 1 or 2.
                mScale = scale;
                setPosition(x, y);
            }

            @Override
            public void onComplete() {
                // The listener hears the zoom once, at the end, instead of on every change as
                // zoomTo does.
                if (mListener != null) {
                    mListener.onScale(mScale);
                }
            }
        };
        final long begin = SystemClock.uptimeMillis();
        start((view, time) -> {
            float t = Math.min(1f, (time - begin) / (float) DURATION);
            listener.onZoom(fromScale + (toScale - fromScale) * t, fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
            // The min makes t reach exactly 1, so this runs on the last frame.
            if (t == 1f) {
                listener.onComplete();
            }
            return t < 1f;
        });
    }
}
