/*
 * Lists CommentDetailEntity.CommentSonBean replies through a MultiItemTypeAdapter whose only
 * registered row delegate is CommentDetailComment.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.CommentDetailComment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CommentDetailEntity;

public class CommentDetailAdapter extends MultiItemTypeAdapter<CommentDetailEntity.CommentSonBean> {

    public CommentDetailAdapter() {
        super();
        addItemViewDelegate(new CommentDetailComment());
    }

}
