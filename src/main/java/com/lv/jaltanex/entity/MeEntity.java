/*
 * Groups a User, a list of HomeEntity items, a list of BannerEntity items and one
 * CompanyInfoEntity in a single object. The four fields are independent and start null until their
 * setters run. The setters store the given references as they are, so later changes to a passed
 * list show through the getter.
 */
package com.lv.jaltanex.entity;

import com.lv.jaltanex.dao.entity.User;

import java.util.ArrayList;

public class MeEntity {
    private User user;

    private ArrayList<HomeEntity> spuList;

    private ArrayList<BannerEntity> banner;

    private CompanyInfoEntity company;

    public CompanyInfoEntity getCompany() {
        return company;
    }

    public void setCompany(CompanyInfoEntity company) {
        this.company = company;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<HomeEntity> getSpuList() {
        return spuList;
    }

    public void setSpuList(ArrayList<HomeEntity> spuList) {
        this.spuList = spuList;
    }

    public ArrayList<BannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerEntity> banner) {
        this.banner = banner;
    }
}
