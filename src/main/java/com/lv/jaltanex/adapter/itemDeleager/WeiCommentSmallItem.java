/*
 * Renders one reply line of the nested comment list as text built by StringUtils. When
 * getMicroCommentSon() has a null id, the line is the Father name and colon followed by the
 * content. Otherwise it reads: Father name, the reply label "回复", Son name with colon, then the
 * content.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.WeiCommonCommonEntity;
import com.jaltanex.common.util.StringUtils;

public class WeiCommentSmallItem implements ItemViewDelegate<WeiCommonCommonEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_wei_comment_small;
    }

    @Override
    public boolean isForViewType(WeiCommonCommonEntity item, int position) {
        // Accepts every item, so every row of the nested list uses item_wei_comment_small.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, WeiCommonCommonEntity entity, int position) {
        TextView tvTitle = holder.getView(R.id.tv_content);
        // Only the Son id is tested; getMicroCommentSon() itself is dereferenced first, so that
        // object must be present in both cases.
        if (entity.getMicroCommentSon().getId() == null) {
            tvTitle.setText(StringUtils.getDifferentText(entity.getMicroCommentFather().getName() + ":",
                    entity.getMicroCommentFather().getName() + ":  "
                            + entity.getMicroCommentFather().getContent()));
        } else {
            tvTitle.setText(StringUtils.getDifferentFourText(entity.getMicroCommentFather().getName(),
                    "回复",
                    entity.getMicroCommentSon().getName() + ":  ",
                    entity.getMicroCommentFather().getContent()));
        }
    }
}
