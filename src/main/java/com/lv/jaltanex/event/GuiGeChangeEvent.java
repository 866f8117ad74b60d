/*
 * Holds the index of the chosen spec; it stays 0 until setPosition runs.
 */
package com.lv.jaltanex.event;

/**
 * 选择规格后通知商品详情
 */
public class GuiGeChangeEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
