package com.lv.jaltanex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Pairs one ShopInfoEntity with a list of ShopGuiGeInfoEntity items and makes the pair Parcelable.
 * writeToParcel writes the two fields in order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
public class ShopAllInfoEntity implements Parcelable {

    private ShopInfoEntity spu;
    private ArrayList<ShopGuiGeInfoEntity> skuList;

    public ShopInfoEntity getSpu() {
        return spu;
    }

    public void setSpu(ShopInfoEntity spu) {
        this.spu = spu;
    }

    public ArrayList<ShopGuiGeInfoEntity> getSkuList() {
        return skuList;
    }

    public void setSkuList(ArrayList<ShopGuiGeInfoEntity> skuList) {
        this.skuList = skuList;
    }

    /**
     * Reads spu first and skuList second; this order must match writeToParcel, or the fields are
     * read from the wrong bytes.
     */
    protected ShopAllInfoEntity(Parcel in) {
        spu = in.readParcelable(ShopInfoEntity.class.getClassLoader());
        // A null list written by writeTypedList comes back as null from createTypedArrayList, not
        // as an empty list.
        skuList = in.createTypedArrayList(ShopGuiGeInfoEntity.CREATOR);
    }

    public ShopAllInfoEntity() {
    }

    /**
     * Parcelable requires a static CREATOR field, which Android uses to rebuild instances and
     * arrays.
     */
    public static final Creator<ShopAllInfoEntity> CREATOR = new Creator<ShopAllInfoEntity>() {
        @Override
        public ShopAllInfoEntity createFromParcel(Parcel in) {
            return new ShopAllInfoEntity(in);
        }

        @Override
        public ShopAllInfoEntity[] newArray(int size) {
            return new ShopAllInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because neither field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(spu, flags);
        dest.writeTypedList(skuList);
    }
}
