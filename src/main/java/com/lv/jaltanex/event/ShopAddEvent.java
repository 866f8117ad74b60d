/*
 * Holds one item position, which defaults to 0 until setPosition assigns it.
 */
package com.lv.jaltanex.event;

/**
 * 商品上架
 */
public class ShopAddEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
