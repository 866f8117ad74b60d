/*
 * Plain holder pairing a city name with its province, both readable and writable.
 */
package com.lv.jaltanex.entity;

/**
 * 城市（省份 + 城市）
 */
public class AddressEntity {

    private String city;
    private String province;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
