/*
 * Hot merchants page: banners, a horizontal row of top companies, and a paged ranking whose rows
 * reuse JsonHomeEntity.HotCompanyBean.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 热门商户：轮播、前几名、排行（分页）
 */
public class HotShopEntity {

    private List<BannerEntity> banner;
    private List<HotCompanyTopBean> hotCompanyTop;
    private HotCompanyBean hotCompany;

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public List<HotCompanyTopBean> getHotCompanyTop() {
        return hotCompanyTop;
    }

    public HotCompanyBean getHotCompany() {
        return hotCompany;
    }

    /**
     * first / last 为本地标记：横向列表的首尾条目
     */
    public static class HotCompanyTopBean {

        private String id;
        private String logo;
        private String cpname;
        /**
         * Both flags are false unless set through their setters.
         */
        private boolean first;
        private boolean last;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getCpname() {
            return cpname;
        }

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }

    public static class HotCompanyBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Adds no members, so each row has exactly the fields of JsonHomeEntity.HotCompanyBean.
         */
        public static class ItemsBean extends JsonHomeEntity.HotCompanyBean {
        }
    }
}
