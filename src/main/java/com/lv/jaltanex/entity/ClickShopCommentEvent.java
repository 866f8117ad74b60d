/*
 * Event describing a click on a product comment reply: which comment, which reply, and whether it
 * was a tap or a long press.
 */
package com.lv.jaltanex.entity;

/**
 * 商品评论的回复被点击（state 1 点击，2 长按），位置从 1 开始
 */
public class ClickShopCommentEvent {

    /**
     * Only 1 and 2 are described; other values carry no stated meaning.
     */
    private int state;
    private int bigPosition;
    /**
     * Index of the reply within its parent comment's replies.
     */
    private int smallPosition;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBigPosition() {
        return bigPosition;
    }

    public void setBigPosition(int bigPosition) {
        this.bigPosition = bigPosition;
    }

    public int getSmallPosition() {
        return smallPosition;
    }

    public void setSmallPosition(int smallPosition) {
        this.smallPosition = smallPosition;
    }
}
