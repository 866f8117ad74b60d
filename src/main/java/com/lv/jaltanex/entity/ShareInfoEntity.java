/*
 * Holds the title, text, link and image for one share. All four fields are settable, so a screen
 * can fill them before passing the object on. Being Serializable lets it ride in an Intent extra,
 * and its fields are all Strings, which serialize with no extra work.
 */
package com.lv.jaltanex.entity;

import java.io.Serializable;

/**
 * 分享内容，经 Intent 传给分享页；context 为分享文字
 */
public class ShareInfoEntity implements Serializable {

    private String title;
    private String context;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
