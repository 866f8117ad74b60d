/*
 * Binds one industry circle card from an IndustrySelectEntity, showing its name, post count and
 * picture; isForViewType returns true for every item and position.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.IndustrySelectEntity;

public class HomeCircleItem implements ItemViewDelegate<IndustrySelectEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_circle;
    }

    @Override
    public boolean isForViewType(IndustrySelectEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final IndustrySelectEntity industryEntity, final int position) {

        final TextView tvName = holder.getView(R.id.tv_name);
        final ImageView ivPicture = holder.getView(R.id.iv_picture);
        final TextView tvNumber = holder.getView(R.id.tv_number);


        tvName.setText(industryEntity.getName());
        // The count is concatenated onto a fixed label, which also turns the number into text
        // before setText.
        tvNumber.setText("帖子: " + industryEntity.getPublishNum());

        // Glide loads the entity's image value into the card asynchronously, starting from the
        // image view's context.
        Glide.with(ivPicture.getContext()).load(industryEntity.getImage()).into(ivPicture);


    }
}
