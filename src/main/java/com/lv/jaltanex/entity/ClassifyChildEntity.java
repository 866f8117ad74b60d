/*
 * Category page data: hot search words, banners and a page of companies; each company row adds a
 * placeholder flag to FactoryShopEntity.CompanyListBean.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 分类页：热搜词、轮播图、该行业的公司（分页）
 */
public class ClassifyChildEntity {

    private List<String> search;
    private List<BannerEntity> banner;
    /**
     * Wrapped in CompanyListBean, with the rows under items.
     */
    private CompanyListBean companyList;

    public List<String> getSearch() {
        return search;
    }

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public CompanyListBean getCompanyList() {
        return companyList;
    }

    public static class CompanyListBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * isempty 为本地空数据占位条目
         */
        public static class ItemsBean extends FactoryShopEntity.CompanyListBean {

            /**
             * False unless set through setIsempty.
             */
            private boolean isempty;

            /**
             * Getter named isIsempty because the boolean field itself is called isempty.
             */
            public boolean isIsempty() {
                return isempty;
            }

            public void setIsempty(boolean isempty) {
                this.isempty = isempty;
            }
        }
    }
}
