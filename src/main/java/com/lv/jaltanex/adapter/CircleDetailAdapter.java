/*
 * Lists CircleEntity.CommentListBean comments in a MultiItemTypeAdapter with two registered
 * delegates, CircleDetailComment and CircleDetailCommentEmpty, so the base adapter can draw each
 * row with either.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.CircleDetailComment;
import com.lv.jaltanex.adapter.itemDeleager.CircleDetailCommentEmpty;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CircleEntity;

public class CircleDetailAdapter extends MultiItemTypeAdapter<CircleEntity.CommentListBean> {

    public CircleDetailAdapter() {
        super();
        addItemViewDelegate(new CircleDetailComment());
        addItemViewDelegate(new CircleDetailCommentEmpty());
    }

}
