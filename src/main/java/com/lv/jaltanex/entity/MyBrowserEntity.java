/*
 * Holds one browsing-history row: the viewed item's id, image, name, introduction and company,
 * plus the date string it was viewed. Three booleans start false and change only through their
 * setters; the list uses them for its edit mode and date grouping.
 */
package com.lv.jaltanex.entity;

/**
 * 浏览记录：time 为日期字符串；select、delete 为本地状态，data 表示该条显示日期标题
 */
public class MyBrowserEntity {

    private String id;
    private String time;
    private String image;
    private String name;
    private String introduction;
    private String cpname;
    private String collectionId;
    private boolean select;
    private boolean delete;
    /**
     * Nothing here derives data from time. Whoever builds the list must set data on the right
     * rows, or no date headings appear.
     */
    private boolean data;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCpname() {
        return cpname;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
