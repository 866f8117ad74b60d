/*
 * Binds one selectable industry entry, showing its name and choosing the text color and background
 * from isSelect.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.IndustrySelectEntity;

public class IndustrySelectItem implements ItemViewDelegate<IndustrySelectEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_select_industry;
    }

    @Override
    public boolean isForViewType(IndustrySelectEntity item, int position) {
        // Accepts any item, so every entry uses this layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, IndustrySelectEntity industryEntity, int position) {
        LinearLayout llbg = holder.getView(R.id.ll_bg);
        TextView tvName = holder.getView(R.id.tv_name);

        tvName.setText(industryEntity.getName());

        // Both branches set the color and the background, so a recycled holder never keeps the
        // previous entry's style.
        if (industryEntity.isSelect()){
            tvName.setTextColor(tvName.getContext().getResources().getColor(R.color.color_10));
            llbg.setBackgroundResource(R.drawable.bg_industry_select);
        }else {
            tvName.setTextColor(tvName.getContext().getResources().getColor(R.color.color_3));
            llbg.setBackgroundResource(R.drawable.bg_industry_unselext);
        }

    }
}
