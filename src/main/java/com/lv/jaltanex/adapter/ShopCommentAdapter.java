package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ShopCommentItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopCommentEntity;

public class ShopCommentAdapter extends MultiItemTypeAdapter<ShopCommentEntity> {

    /**
     * One delegate, so every ShopCommentEntity row is drawn by ShopCommentItem.
     */
    public ShopCommentAdapter() {
        super();
        addItemViewDelegate(new ShopCommentItem());
    }

}
