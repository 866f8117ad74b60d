/*
 * Gathers what a product detail page shows: images, the product with its specs, its company and
 * that company's shell data, one latest comment, and recommended products. Every top-level field
 * is read-only. Only each SkuListBean's select flag can change, and SkuListBean can be both
 * parcelled and serialized.
 */
package com.lv.jaltanex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：图片、商品及规格、所属公司、分享链接、最新一条评论（没有时 id 为空）、推荐商品
 */
public class ShopDetailInfoEntity {

    /**
     * The field is spelled bannner, with three n's. With a mapper that matches keys to field
     * names, renaming it would leave this list null.
     */
    private List<BannerEntity> bannner;
    private GoodsBean goods;
    private CompanyInfoEntity company;
    private CompanyInfoEntity.ShellBean shell;
    /**
     * Callers test this bean for null and its id for emptiness before showing a comment.
     */
    private WeiCommentEntity.MicroCommentGrandpaBean microCommentGrandpa;
    private List<HomeEntity> recommended;

    public List<BannerEntity> getBannner() {
        return bannner;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public CompanyInfoEntity getCompany() {
        return company;
    }

    public CompanyInfoEntity.ShellBean getShell() {
        return shell;
    }

    public WeiCommentEntity.MicroCommentGrandpaBean getMicroCommentGrandpa() {
        return microCommentGrandpa;
    }

    public List<HomeEntity> getRecommended() {
        return recommended;
    }

    public static class GoodsBean {

        private ShopInfoEntity spu;
        /**
         * Declared as ArrayList rather than List, so it can be passed directly to Intent and
         * Bundle methods that take an ArrayList.
         */
        private ArrayList<SkuListBean> skuList;

        public ShopInfoEntity getSpu() {
            return spu;
        }

        public ArrayList<SkuListBean> getSkuList() {
            return skuList;
        }

        /**
         * 规格（展示用）；select 为本地选中状态。Intent 里按 Serializable 放入、按 Parcelable 取出，两者都要
         */
        public static class SkuListBean implements Parcelable, Serializable {

            private String name;
            private String image;
            private boolean select;

            /**
             * Reads name, image, then the select byte, matching writeToParcel's order.
             */
            protected SkuListBean(Parcel in) {
                name = in.readString();
                image = in.readString();
                // Any non-zero byte counts as selected. writeToParcel writes only 1 or 0, so a
                // selected spec writes 1 and reads back as true.
                select = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(image);
                dest.writeByte((byte) (select ? 1 : 0));
            }

            @Override
            public int describeContents() {
                // 0 means the contents include no file descriptors.
                return 0;
            }

            /**
             * Android finds this static CREATOR by name when rebuilding a spec from a Parcel.
             */
            public static final Creator<SkuListBean> CREATOR = new Creator<SkuListBean>() {
                @Override
                public SkuListBean createFromParcel(Parcel in) {
                    return new SkuListBean(in);
                }

                @Override
                public SkuListBean[] newArray(int size) {
                    return new SkuListBean[size];
                }
            };

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
