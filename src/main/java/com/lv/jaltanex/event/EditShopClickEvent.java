/*
 * Holds one int list position; it stays 0 until setPosition assigns it.
 */
package com.lv.jaltanex.event;

/**
 * 商品列表：编辑某个商品
 */
public class EditShopClickEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
