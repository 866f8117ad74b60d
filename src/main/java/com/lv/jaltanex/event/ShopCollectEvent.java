/*
 * Holds the collect state as a string, which stays null until setState assigns it.
 */
package com.lv.jaltanex.event;

/**
 * 商品收藏状态改变（state "1" 已收藏）
 */
public class ShopCollectEvent {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
