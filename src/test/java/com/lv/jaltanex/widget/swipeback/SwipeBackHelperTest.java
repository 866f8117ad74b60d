/*
 * Checks that a SwipeBackCompatActivity with swipe-back enabled gets a SwipeBackPage placed
 * directly under its decor view. It also checks that a drag finishes the activity only if it
 * starts near the left edge: starting at x=200 leaves the screen running, while starting at x=10
 * finishes it.
 */
package com.lv.jaltanex.widget.swipeback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.SwipeBackCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeBackHelperTest {

    public static class Screen extends SwipeBackCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, since an AppCompat activity needs an
            // AppCompat theme in place when it is created.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(new View(this));
        }

        @Override
        protected boolean isSwipeBackEnable() {
            return true;
        }
    }

    @Test
    public void onlyADragFromTheLeftEdgeToTheEndClosesTheScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        SwipeBackPage page = SwipeBackHelper.getCurrentPage(screen);
        assertSame(screen.getWindow().getDecorView(), page.getParent());
        // The page is sized to 480 by 800, so both drags below cross its full width.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);

        drag(page, 200);
        assertFalse(screen.isFinishing());
        drag(page, 10);
        assertTrue(screen.isFinishing());
    }

    /**
     * Presses at fromX, y=400, then moves right 40 px every 50 ms while x stays at or below 520,
     * and lifts at 520; from x=10 the moves run 50, 90, ..., 490.
     */
    private static void drag(View page, float fromX) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        for (float x = fromX + 40; x <= 480 + 40; x += 40) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, MotionEvent.ACTION_MOVE, x, 400, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 520, 400, 0));
    }
}
