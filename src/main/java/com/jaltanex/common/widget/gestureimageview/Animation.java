package com.jaltanex.common.widget.gestureimageview;

/**
 * Interface for all animations.
 */
public interface Animation {

    /**
     * Updates animation logic.
     * @param imageView - animation target image view
     * @param timeStamp - current time
     * @return true, if animation continues
     */
    boolean update(GestureImageView imageView, long timeStamp);
}
