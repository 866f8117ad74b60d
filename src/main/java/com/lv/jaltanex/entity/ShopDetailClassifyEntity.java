package com.lv.jaltanex.entity;

import java.util.ArrayList;

/**
 * Pairs a bname string with a list of ShopInfoEntity items. Both start null until set, and the
 * setters store the references as given.
 */
public class ShopDetailClassifyEntity {

    private String bname;
    private ArrayList<ShopInfoEntity> spuList;

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public ArrayList<ShopInfoEntity> getSpuList() {
        return spuList;
    }

    public void setSpuList(ArrayList<ShopInfoEntity> spuList) {
        this.spuList = spuList;
    }


}
