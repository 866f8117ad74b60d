/*
 * Holds the position of the item to take down; it stays 0 until setPosition runs.
 */
package com.lv.jaltanex.event;

/**
 * 商品下架
 */
public class ShopDeleteEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
