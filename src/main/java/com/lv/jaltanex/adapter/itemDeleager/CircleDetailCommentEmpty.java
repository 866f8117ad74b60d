/*
 * Placeholder row for the circle detail comment list, chosen for items whose isEmpty() is true,
 * the exact complement of CircleDetailComment. convert binds nothing, so the row shows its
 * layout's fixed content only.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.CircleEntity;

public class CircleDetailCommentEmpty implements ItemViewDelegate<CircleEntity.CommentListBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_circle_detail_comment;
    }

    @Override
    public boolean isForViewType(CircleEntity.CommentListBean item, int position) {
        return item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, final CircleEntity.CommentListBean entity, final int position) {
    }
}
