/*
 * Holds the position of the tapped comment row; it stays 0 until setPosition runs.
 */
package com.lv.jaltanex.event;

/**
 * 微货圈：点击评论
 */
public class WeiClickPinEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
