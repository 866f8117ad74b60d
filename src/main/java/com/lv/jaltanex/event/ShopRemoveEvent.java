/*
 * Holds the position of the item to delete; it stays 0 until setPosition runs.
 */
package com.lv.jaltanex.event;

/**
 * 商品删除
 */
public class ShopRemoveEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
