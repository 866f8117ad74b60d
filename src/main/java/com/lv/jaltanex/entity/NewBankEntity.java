package com.lv.jaltanex.entity;

import java.util.ArrayList;

/**
 * Pairs one CategoryBean with a list of CompanyInfoEntity items. Both start null until set, and
 * the setters keep the given references.
 */
public class NewBankEntity {

    private CategoryBean category;
    private ArrayList<CompanyInfoEntity> companyList;

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public ArrayList<CompanyInfoEntity> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(ArrayList<CompanyInfoEntity> companyList) {
        this.companyList = companyList;
    }

    /**
     * Static nested class, so it can be created without an outer NewBankEntity. Its fields
     * resemble IndustrySelectEntity's, but here ca1id is an int rather than an Object, a logo
     * string is added and there is no select flag.
     */
    public static class CategoryBean {

        private int ca2id;
        private String name;
        private int ca1id;
        private String image;
        private String logo;
        /**
         * Defaults to 0 until setPublishNum is called.
         */
        private int publishNum;

        public int getCa2id() {
            return ca2id;
        }

        public void setCa2id(int ca2id) {
            this.ca2id = ca2id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCa1id() {
            return ca1id;
        }

        public void setCa1id(int ca1id) {
            this.ca1id = ca1id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getPublishNum() {
            return publishNum;
        }

        public void setPublishNum(int publishNum) {
            this.publishNum = publishNum;
        }
    }

}
