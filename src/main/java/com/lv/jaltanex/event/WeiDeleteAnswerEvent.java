/*
 * Holds the index of the comment to delete; it stays 0 until setPosition is called.
 */
package com.lv.jaltanex.event;

/**
 * 微货圈评论：删除某条
 */
public class WeiDeleteAnswerEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
