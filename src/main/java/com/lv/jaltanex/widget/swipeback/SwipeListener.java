package com.lv.jaltanex.widget.swipeback;

/**
 * 滑动返回的回调
 */
public interface SwipeListener {

    /**
     * percent is how far the page has moved right (0 to 1), px the same in pixels.
     */
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
