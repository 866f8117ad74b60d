/*
 * Carries the position of the post to delete; it is valid only in the list it came from.
 */
package com.lv.jaltanex.event;

/**
 * 我的帖子：删除某条
 */
public class DeleteCircleEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
