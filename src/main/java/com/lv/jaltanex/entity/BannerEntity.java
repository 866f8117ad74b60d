/*
 * One banner: image, title, and the two ids that decide its jump target; it has getters only, no
 * setters.
 */
package com.lv.jaltanex.entity;

/**
 * 轮播图：cpyid 为空时跳商品 spuid，否则跳公司
 */
public class BannerEntity {

    private String image;
    private String name;
    private String cpyid;
    private String spuid;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getCpyid() {
        return cpyid;
    }

    public String getSpuid() {
        return spuid;
    }
}
