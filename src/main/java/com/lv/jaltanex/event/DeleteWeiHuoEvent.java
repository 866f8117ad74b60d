/*
 * Carries the position of the entry to delete; it is valid only in the list it came from.
 */
package com.lv.jaltanex.event;

/**
 * 微货圈：删除某条
 */
public class DeleteWeiHuoEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
