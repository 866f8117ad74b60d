/*
 * Shows WeiCommonCommonEntity replies in the compact list through MultiItemTypeAdapter, with
 * WeiCommentSmallItem binding every row.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.WeiCommentSmallItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.WeiCommonCommonEntity;

public class WeiCommonSmallAdapter extends MultiItemTypeAdapter<WeiCommonCommonEntity> {

    /**
     * One delegate, so every reply is drawn by WeiCommentSmallItem.
     */
    public WeiCommonSmallAdapter() {
        super();
        addItemViewDelegate(new WeiCommentSmallItem());
    }

}
