/*
 * Shows WeiCommonCommonEntity replies on the comment detail page through MultiItemTypeAdapter,
 * with WeiCommentDetailComment binding every row.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.WeiCommentDetailComment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.WeiCommonCommonEntity;

public class WeiCommentDetailAdapter extends MultiItemTypeAdapter<WeiCommonCommonEntity> {

    /**
     * One delegate, so every reply is drawn by WeiCommentDetailComment.
     */
    public WeiCommentDetailAdapter() {
        super();
        addItemViewDelegate(new WeiCommentDetailComment());
    }

}
