/*
 * Renders one industry category row with its name, styled as selected or unselected from the
 * entity's isSelect() flag. It claims every IndustrySelectEntity at any position.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.IndustrySelectEntity;

public class ClassifyItem implements ItemViewDelegate<IndustrySelectEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_classified_list;
    }

    @Override
    public boolean isForViewType(IndustrySelectEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, IndustrySelectEntity entity, final int position) {

        TextView tvTitle=holder.getView(R.id.tv_title);
        LinearLayout llbg=holder.getView(R.id.ll_bg);
        tvTitle.setText(entity.getName());
        // Both branches set background, text color and size so a recycled row never keeps another
        // item's look; selected rows get color_10 background and color_1 text at 14, others
        // color_5 and color_3 at 13. setTextSize(float) takes scaled-pixel units.
        if (entity.isSelect()){
            llbg.setBackgroundColor(llbg.getContext().getResources().getColor(R.color.color_10));
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.color_1));
            tvTitle.setTextSize(14);
        }else {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.color_3));
            llbg.setBackgroundColor(llbg.getContext().getResources().getColor(R.color.color_5));
            tvTitle.setTextSize(13);
        }

    }
}
