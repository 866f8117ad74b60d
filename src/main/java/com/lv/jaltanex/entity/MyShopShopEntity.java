package com.lv.jaltanex.entity;

import java.util.ArrayList;

/**
 * Holds one page of ShopAllInfoEntity items together with paging values: counts, pages, page and
 * pagesize. The getters and setters store values as given and do no paging arithmetic themselves.
 */
public class MyShopShopEntity {

    private int counts;
    /**
     * Declared as Object, like pagesize, while counts and pages are ints, so check and cast these
     * two before using them as numbers.
     */
    private Object page;
    private int pages;
    private Object pagesize;
    private ArrayList<ShopAllInfoEntity> items;

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public Object getPagesize() {
        return pagesize;
    }

    public void setPagesize(Object pagesize) {
        this.pagesize = pagesize;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public ArrayList<ShopAllInfoEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopAllInfoEntity> items) {
        this.items = items;
    }
}
