package com.jaltanex.common.widget.gestureimageview;

/**
 * Interface, used to listen to MoveAnimation events.
 */
public interface MoveAnimationListener {

    /**
     * Is called when new position is set.
     * Called on each step of animation.
     *
     * @param centerX - new center point x
     * @param centerY - new center point y
     */
    public void onMove(float centerX, float centerY);
}
