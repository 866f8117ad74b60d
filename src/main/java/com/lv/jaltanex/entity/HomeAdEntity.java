/*
 * Launch-screen ad: image url, how long it stays, and a string that encodes where tapping leads.
 */
package com.lv.jaltanex.entity;

/**
 * 启动页广告：time 为展示秒数，openData 形如 SYY_类型_id
 */
public class HomeAdEntity {

    private int id;
    private String url;
    /**
     * In seconds, per the class comment.
     */
    private int time;
    private String openData;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getTime() {
        return time;
    }

    public String getOpenData() {
        return openData;
    }
}
