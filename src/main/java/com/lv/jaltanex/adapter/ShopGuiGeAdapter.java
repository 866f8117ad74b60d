/*
 * Shows the SkuListBean entries of a goods detail; ShopGuiGeItem, the single delegate, supplies
 * the layout and binds each sku.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ShopGuiGeItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopDetailInfoEntity;

public class ShopGuiGeAdapter extends MultiItemTypeAdapter<ShopDetailInfoEntity.GoodsBean.SkuListBean> {

    /**
     * One delegate, so every sku is drawn by ShopGuiGeItem.
     */
    public ShopGuiGeAdapter() {
        super();
        addItemViewDelegate(new ShopGuiGeItem());
    }

}
