/*
 * Holds the index of the picture to delete; it stays 0 until setPosition is called.
 */
package com.lv.jaltanex.event;

/**
 * 查看图片：删除某张
 */
public class SeePictureDeleteEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
