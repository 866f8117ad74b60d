/*
 * Shows ShopCommentEntity.MicroCommentFatherBeanX replies through MultiItemTypeAdapter, with one
 * delegate doing every row's layout and binding.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ShopCommentSmallItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopCommentEntity;

public class ShopCommonSmallAdapter extends MultiItemTypeAdapter<ShopCommentEntity.MicroCommentFatherBeanX> {

    /**
     * One delegate, so every reply is drawn by ShopCommentSmallItem.
     */
    public ShopCommonSmallAdapter() {
        super();
        // Added at index 0, so every row gets view type 0.
        addItemViewDelegate(new ShopCommentSmallItem());
    }

}
