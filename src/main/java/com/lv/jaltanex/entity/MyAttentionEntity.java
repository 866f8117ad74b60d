/*
 * Describes one followed user or company. userLevel selects which group of display fields is
 * filled, and status records whether the current user follows them. Only status has a setter, so a
 * follow or unfollow toggles this object in place while the other fields stay as received.
 * MyFansEntity reuses exactly this shape.
 */
package com.lv.jaltanex.entity;

/**
 * 关注的用户或公司：userLevel 0 个人（nickName/introduce/headPic），1 公司（cpname/caption/logo）；
 * status "1" 表示当前用户已关注
 */
public class MyAttentionEntity {

    private String id;
    private String phone;
    private int userLevel;
    private String nickName;
    private String introduce;
    private String headPic;
    private String cpname;
    private String caption;
    private String logo;
    private int attentionNum;
    /**
     * status is a String flag, so it must be tested with equals against "1"; == on Strings
     * compares references.
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getCpname() {
        return cpname;
    }

    public String getCaption() {
        return caption;
    }

    public String getLogo() {
        return logo;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
