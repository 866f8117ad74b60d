package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.WeiCommentItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.WeiCommentEntity;

public class WeiCommonAdapter extends MultiItemTypeAdapter<WeiCommentEntity> {

    /**
     * One delegate, so every WeiCommentEntity row is drawn by WeiCommentItem.
     */
    public WeiCommonAdapter() {
        super();
        addItemViewDelegate(new WeiCommentItem());
    }

}
