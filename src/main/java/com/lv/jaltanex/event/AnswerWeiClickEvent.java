/*
 * Carries the tapped comment's list position; receivers index their own comment list with it.
 */
package com.lv.jaltanex.event;

/**
 * 微货圈评论：点击回复某条评论
 */
public class AnswerWeiClickEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
