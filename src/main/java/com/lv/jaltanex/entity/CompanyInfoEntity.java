/*
 * Company (shop) record passed between screens as a Parcelable. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them; shell travels as a Serializable. status
 * and attentionNum have setters so a follow toggle can update the object in place.
 */
package com.lv.jaltanex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 公司（店铺）信息。id 即店主手机号，status "1" 表示当前用户已关注，shell.url 为分享链接
 */
public class CompanyInfoEntity implements Parcelable {

    private String id;
    private String cpname;
    private String cname;
    private String caid;
    private String logo;
    private String caption;
    private String companyTel;
    private String province;
    private String adress;
    private long created;
    private int attentionNum;
    private String status;
    private String accid;
    private ShellBean shell;

    /**
     * Empty constructor lets instances be created without a Parcel.
     */
    public CompanyInfoEntity() {
    }

    /**
     * Order must match writeToParcel exactly; swapping cpname and cname here would silently
     * exchange their values because both are strings.
     */
    protected CompanyInfoEntity(Parcel in) {
        id = in.readString();
        cpname = in.readString();
        cname = in.readString();
        caid = in.readString();
        logo = in.readString();
        caption = in.readString();
        companyTel = in.readString();
        province = in.readString();
        adress = in.readString();
        created = in.readLong();
        attentionNum = in.readInt();
        status = in.readString();
        accid = in.readString();
        // Cast back from readSerializable, which is why ShellBean implements Serializable.
        shell = (ShellBean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cpname);
        dest.writeString(cname);
        dest.writeString(caid);
        dest.writeString(logo);
        dest.writeString(caption);
        dest.writeString(companyTel);
        dest.writeString(province);
        dest.writeString(adress);
        dest.writeLong(created);
        dest.writeInt(attentionNum);
        dest.writeString(status);
        dest.writeString(accid);
        // A new field needs a write here and a read at the same place in the Parcel constructor.
        dest.writeSerializable(shell);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Required by Parcelable so the system can rebuild instances from a Parcel.
     */
    public static final Creator<CompanyInfoEntity> CREATOR = new Creator<CompanyInfoEntity>() {
        @Override
        public CompanyInfoEntity createFromParcel(Parcel in) {
            return new CompanyInfoEntity(in);
        }

        @Override
        public CompanyInfoEntity[] newArray(int size) {
            return new CompanyInfoEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCpname() {
        return cpname;
    }

    public String getCname() {
        return cname;
    }

    public String getCaid() {
        return caid;
    }

    public String getLogo() {
        return logo;
    }

    public String getCaption() {
        return caption;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public String getProvince() {
        return province;
    }

    public String getAdress() {
        return adress;
    }

    public long getCreated() {
        return created;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    /**
     * Writable so the follower count can change after a follow or unfollow.
     */
    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Writable so the follow state can change in place.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccid() {
        return accid;
    }

    public ShellBean getShell() {
        return shell;
    }

    /**
     * Serializable so it can go through the parcel with writeSerializable.
     */
    public static class ShellBean implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
