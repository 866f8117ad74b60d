package com.jaltanex.common.widget.gestureimageview;

/**
 * Each callback carries absolute current values, meaning the centre coordinates and scale
 * themselves, not changes since the previous call.
 */
public interface GestureImageViewListener {

    /**
     * Is called, when image position is changed.
     * @param centerX - current center x
     * @param centerY - current center y
     */
    public void onPosition(float centerX, float centerY);

    /**
     * Is called, when image scale is changed.
     * @param scale - current scale value
     */
    public void onScale(float scale);

    /**
     * Is called, when user touches an image view.
     * @param touchX - touch point x
     * @param touchY - touch point y
     */
    public void onTouch(float touchX, float touchY);
}
