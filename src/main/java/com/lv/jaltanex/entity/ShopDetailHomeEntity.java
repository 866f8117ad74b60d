package com.lv.jaltanex.entity;

import java.util.ArrayList;

/**
 * Pairs one CompanyInfoEntity with a list of ShopInfoEntity items. Both start null until set, and
 * the setters keep the given references without copying.
 */
public class ShopDetailHomeEntity {

    private CompanyInfoEntity company;
    private ArrayList<ShopInfoEntity> spuList;

    public CompanyInfoEntity getCompany() {
        return company;
    }

    public void setCompany(CompanyInfoEntity company) {
        this.company = company;
    }

    public ArrayList<ShopInfoEntity> getSpuList() {
        return spuList;
    }

    public void setSpuList(ArrayList<ShopInfoEntity> spuList) {
        this.spuList = spuList;
    }


}
