/*
 * Factory listing data: one category and the companies under it. CompanyListBean is also the base
 * of ClassifyChildEntity's company rows, so its fields appear on both screens.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 厂家：一个分类及其下的公司
 */
public class FactoryShopEntity {

    private CategoryBean category;
    private List<CompanyListBean> companyList;

    public CategoryBean getCategory() {
        return category;
    }

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public static class CategoryBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Company summary card; getters only, no setters.
     */
    public static class CompanyListBean {

        private String id;
        private String logo;
        private String cpname;
        private String caption;
        private String province;
        /**
         * Follower count, read-only here, unlike in CompanyInfoEntity.
         */
        private int attentionNum;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getCpname() {
            return cpname;
        }

        public String getCaption() {
            return caption;
        }

        public String getProvince() {
            return province;
        }

        public int getAttentionNum() {
            return attentionNum;
        }
    }
}
