/*
 * Carries one search key, either a category or a product name, for the receiving search.
 */
package com.lv.jaltanex.event;

/**
 * 店铺分类：点击分类或商品名，按 key 搜索
 */
public class CompanyClassifyClickEvent {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
