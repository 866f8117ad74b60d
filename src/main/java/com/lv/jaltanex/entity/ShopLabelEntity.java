/*
 * Pairs a product label string with a select flag. Both are settable, so a label list can be built
 * locally and toggled; select starts false.
 */
package com.lv.jaltanex.entity;

/**
 * 商品标签；select 为本地选中状态
 */
public class ShopLabelEntity {

    private String label;
    private boolean select;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
