/*
 * Carries the position of the spec to delete; it is valid only in the list it came from.
 */
package com.lv.jaltanex.event;

/**
 * 商品规格：删除某条
 */
public class DeleteStyleEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
