/*
 * Describes one change to a comment count: type gives the direction and number the amount, both 0
 * until assigned.
 */
package com.lv.jaltanex.event;

/**
 * 微货圈评论数改变（type 1 增加，否则减少 number）
 */
public class WeiCommentClickEvent {

    private int type;
    private int number;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
