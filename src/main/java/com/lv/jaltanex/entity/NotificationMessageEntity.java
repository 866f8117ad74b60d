/*
 * Holds one read-only notification: name, caption, an optional image url and a long time value.
 * The layout choice depends on whether url is empty.
 */
package com.lv.jaltanex.entity;

/**
 * 通知消息：url 为空是纯文字通知，否则为图片通知
 */
public class NotificationMessageEntity {

    private String name;
    private String caption;
    private String url;
    private long time;

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }
}
