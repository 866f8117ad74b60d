package com.jaltanex.common.widget.gestureimageview;

/**
 * Interface, used to listen to FlingAnimation events.
 */
public interface FlingAnimationListener {

    /**
     * Is called when new position is set.
     * Called on each step of animation.
     * @param centerX - new center point x
     * @param centerY - new center point y
     */
    public void onMove(float centerX, float centerY);

    /**
     * Is called when animation is completed.
     */
    public void onComplete();
}
