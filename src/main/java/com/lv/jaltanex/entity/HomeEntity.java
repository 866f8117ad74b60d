/*
 * Product card for lists: names, sales count, and images and tags packed as single delimited
 * strings that callers must split.
 */
package com.lv.jaltanex.entity;

/**
 * 商品卡片：images 逗号分隔，introduction 分号分隔的标签
 */
public class HomeEntity {

    private String id;
    private String name;
    private String cpname;
    /**
     * Comma-separated image urls; splitting yields one entry per image.
     */
    private String images;
    /**
     * Semicolon-separated tags, split before display.
     */
    private String introduction;
    private int saleNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCpname() {
        return cpname;
    }

    public String getImages() {
        return images;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getSaleNum() {
        return saleNum;
    }
}
