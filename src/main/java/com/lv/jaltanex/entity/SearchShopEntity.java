/*
 * Holds one page of product search hits as rows of ShopInfoEntity.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 商品搜索结果（分页）
 */
public class SearchShopEntity {

    private List<ShopInfoEntity> rows;

    public List<ShopInfoEntity> getRows() {
        return rows;
    }
}
