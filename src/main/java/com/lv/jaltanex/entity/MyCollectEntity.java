/*
 * Holds one favourited product for a list row: read-only display data, a comment count, and a
 * collect flag. Only collect is writable, so toggling a favourite changes this object without
 * reloading it.
 */
package com.lv.jaltanex.entity;

/**
 * 收藏的商品；collect 为当前收藏状态
 */
public class MyCollectEntity {

    private String id;
    private String name;
    private String introduction;
    private String image;
    private String cpname;
    private int commentNum;
    /**
     * Starts false until it is filled or setCollect runs.
     */
    private boolean collect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getImage() {
        return image;
    }

    public String getCpname() {
        return cpname;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
