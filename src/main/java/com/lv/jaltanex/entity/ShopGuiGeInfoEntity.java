/*
 * Holds one editable product spec: its text, colour and image, all Strings with setters. It is
 * Parcelable so an edited spec list can move between screens. The public no-arg constructor builds
 * a blank spec to fill, and the Parcel constructor restores the three fields in the order
 * writeToParcel wrote them.
 */
package com.lv.jaltanex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品规格（编辑用）：rang 规格文字，color 颜色，image 图片
 */
public class ShopGuiGeInfoEntity implements Parcelable {

    private String rang;
    private String color;
    private String image;

    /**
     * Gives a blank spec with all three fields null, ready to be filled through the setters.
     */
    public ShopGuiGeInfoEntity() {
    }

    /**
     * The order rang, color, image must match writeToParcel. A null String written there reads
     * back as null.
     */
    protected ShopGuiGeInfoEntity(Parcel in) {
        rang = in.readString();
        color = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rang);
        dest.writeString(color);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild specs from a Parcel.
     */
    public static final Creator<ShopGuiGeInfoEntity> CREATOR = new Creator<ShopGuiGeInfoEntity>() {
        @Override
        public ShopGuiGeInfoEntity createFromParcel(Parcel in) {
            return new ShopGuiGeInfoEntity(in);
        }

        @Override
        public ShopGuiGeInfoEntity[] newArray(int size) {
            return new ShopGuiGeInfoEntity[size];
        }
    };

    public String getRang() {
        return rang;
    }

    public void setRang(String rang) {
        this.rang = rang;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
