/*
 * Carries the tapped comment's list position; receivers index their own comment list with it.
 */
package com.lv.jaltanex.event;

/**
 * 行业圈帖子详情：点击回复某条评论
 */
public class AnswerClickEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
