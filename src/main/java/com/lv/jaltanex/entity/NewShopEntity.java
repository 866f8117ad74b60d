/*
 * Wraps one page of new products. Each item holds its product in a HomeEntity spu field, so
 * callers unwrap each item in turn.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 新品（分页）
 */
public class NewShopEntity {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private HomeEntity spu;

        public HomeEntity getSpu() {
            return spu;
        }
    }
}
