package com.jaltanex.common.widget.gestureimageview;

/**
 * Interface, used to listen to ZoomAnimation events.
 */
public interface ZoomAnimationListener {

    /**
     * Is called when new scale and position are set.
     * Called on each step of animation.
     *
     * @param scale - new scale value
     * @param centerX - new center point x
     * @param centerY - new center point y
     */
    public void onZoom(float scale, float centerX, float centerY);

    /**
     * Is called when animation is completed.
     */
    public void onComplete();
}
