/*
 * Carries who changed follow state, by id and phone, along with the new status string and user
 * level, so a receiver can find the matching entry and update it. userLever holds
 * MyAttentionEntity's userLevel values: 0 for a person, 1 for a company.
 */
package com.lv.jaltanex.event;

/**
 * 关注状态改变（status "1" 已关注）；userLever 即 userLevel
 */
public class CompanyAttentionEvent {

    private String id;
    private String phone;
    private String status;
    private int userLever;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUserLever() {
        return userLever;
    }

    public void setUserLever(int userLever) {
        this.userLever = userLever;
    }
}
