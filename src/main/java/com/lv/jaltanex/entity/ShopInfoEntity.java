/*
 * Represents one product for lists, detail and editing. Display fields come from the payload, and
 * some of them have setters so an edit flow can change name, brand, tags, caption, description
 * images, category and company id. It is Parcelable, writing fifteen fields in a fixed order that
 * the Parcel constructor mirrors; the local delete flag is not part of that order.
 */
package com.lv.jaltanex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品（spu）：images / describes 逗号分隔的图片，introduction 分号分隔的标签，
 * isMarketable "1" 上架 "0" 下架，status "1" 表示已收藏；delete 为本地编辑状态
 */
public class ShopInfoEntity implements Parcelable {

    private String id;
    private String cpyid;
    private String caid;
    private String cpname;
    private String name;
    private String bname;
    private String image;
    private String images;
    /**
     * Tags are separated by ';', so splitting "new;hot" on ';' gives two labels.
     */
    private String introduction;
    private String caption;
    /**
     * describes, like images, holds comma-separated image addresses; splitting "a.jpg,b.jpg" on
     * ',' gives two images.
     */
    private String describes;
    /**
     * A String flag: "1" and "0" must be compared with equals, since == on Strings compares
     * references.
     */
    private String isMarketable;
    private int saleNum;
    private int commentNum;
    private String status;
    /**
     * delete is left out of writeToParcel and the Parcel constructor, so a copy rebuilt from a
     * Parcel starts with delete false.
     */
    private boolean delete;

    /**
     * Blank instance for building a product through the setters: Strings start null and counts
     * start at 0.
     */
    public ShopInfoEntity() {
    }

    /**
     * Reads strings and ints in exactly the sequence writeToParcel writes them. A new field must
     * be added at the same spot in both methods, or every later field shifts.
     */
    protected ShopInfoEntity(Parcel in) {
        id = in.readString();
        cpyid = in.readString();
        caid = in.readString();
        cpname = in.readString();
        name = in.readString();
        bname = in.readString();
        image = in.readString();
        images = in.readString();
        introduction = in.readString();
        caption = in.readString();
        describes = in.readString();
        isMarketable = in.readString();
        // The two counts are ints read with readInt, so they sit between isMarketable and status
        // in the stream.
        saleNum = in.readInt();
        commentNum = in.readInt();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cpyid);
        dest.writeString(caid);
        dest.writeString(cpname);
        dest.writeString(name);
        dest.writeString(bname);
        dest.writeString(image);
        dest.writeString(images);
        dest.writeString(introduction);
        dest.writeString(caption);
        dest.writeString(describes);
        dest.writeString(isMarketable);
        dest.writeInt(saleNum);
        dest.writeInt(commentNum);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when rebuilding a product from a Parcel.
     */
    public static final Creator<ShopInfoEntity> CREATOR = new Creator<ShopInfoEntity>() {
        @Override
        public ShopInfoEntity createFromParcel(Parcel in) {
            return new ShopInfoEntity(in);
        }

        @Override
        public ShopInfoEntity[] newArray(int size) {
            return new ShopInfoEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * cpyid and caid have setters but no getters in this class, so through this API they are only
     * written, and they are carried along when the object is parcelled.
     */
    public void setCpyid(String cpyid) {
        this.cpyid = cpyid;
    }

    public void setCaid(String caid) {
        this.caid = caid;
    }

    public String getCpname() {
        return cpname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getImage() {
        return image;
    }

    public String getImages() {
        return images;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getIsMarketable() {
        return isMarketable;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
