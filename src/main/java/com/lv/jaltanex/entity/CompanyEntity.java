/*
 * Plain holder for three strings: bannerFoot, bannerTop and phone. Each has its own getter and
 * setter, which store and return the value with no checks or conversion, so null is kept as given.
 */
package com.lv.jaltanex.entity;

public class CompanyEntity {

    private String bannerFoot;
    private String bannerTop;
    private String phone;

    public String getBannerFoot() {
        return bannerFoot;
    }

    public void setBannerFoot(String bannerFoot) {
        this.bannerFoot = bannerFoot;
    }

    public String getBannerTop() {
        return bannerTop;
    }

    public void setBannerTop(String bannerTop) {
        this.bannerTop = bannerTop;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
