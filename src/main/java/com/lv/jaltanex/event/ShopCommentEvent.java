/*
 * Two ints describe one change to a comment count: state picks the direction and number the
 * amount, both 0 until set.
 */
package com.lv.jaltanex.event;

/**
 * 商品评论数改变（state 1 增加，否则减少 number）
 */
public class ShopCommentEvent {

    private int state;
    private int number;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
