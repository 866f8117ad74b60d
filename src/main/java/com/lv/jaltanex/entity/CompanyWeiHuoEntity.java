/*
 * Pairs a list of WeiHuoEntity items with a list of BannerEntity items. Both fields start null
 * until their setters run.
 */
package com.lv.jaltanex.entity;

import java.util.ArrayList;

public class CompanyWeiHuoEntity {

    private ArrayList<WeiHuoEntity> publishCpyList;
    /**
     * Spelled with three n's, matching getBannner and setBannner; rename all three together or the
     * accessors stop matching the field.
     */
    private ArrayList<BannerEntity> bannner;

    public ArrayList<WeiHuoEntity> getPublishCpyList() {
        return publishCpyList;
    }

    public void setPublishCpyList(ArrayList<WeiHuoEntity> publishCpyList) {
        this.publishCpyList = publishCpyList;
    }

    public ArrayList<BannerEntity> getBannner() {
        return bannner;
    }

    public void setBannner(ArrayList<BannerEntity> bannner) {
        this.bannner = bannner;
    }
}
