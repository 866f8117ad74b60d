/*
 * Binds one chosen style row: a Glide-loaded image, the range as title and the colour behind a
 * fixed label. Its delete button posts a DeleteStyleEvent carrying the row position on the default
 * EventBus. This delegate never removes anything itself; whichever subscriber handles the event
 * does the removal.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ShopGuiGeInfoEntity;
import com.lv.jaltanex.event.DeleteStyleEvent;
import com.lv.jaltanex.widget.round.TenRadiuImageView;

import org.greenrobot.eventbus.EventBus;

public class ShopStyleItem implements ItemViewDelegate<ShopGuiGeInfoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_shop_style;
    }

    @Override
    public boolean isForViewType(ShopGuiGeInfoEntity item, int position) {
        // Always true, so every row in the list uses this layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ShopGuiGeInfoEntity entity, int position) {
        TenRadiuImageView iv_picture = holder.getView(R.id.iv_picture);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_color = holder.getView(R.id.tv_color);
        TextView tv_delete = holder.getView(R.id.tv_delete);
        Glide.with(iv_picture.getContext()).load(entity.getImage()).into(iv_picture);
        tv_title.setText(entity.getRang());
        // A fixed label prefix is joined to the colour text.
        tv_color.setText("颜色："+entity.getColor());
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteStyleEvent styleEvent = new DeleteStyleEvent();
                // The position is the one captured when this row was bound. It stays correct only
                // if rows are rebound after any insert or removal; otherwise a later tap sends an
                // outdated index.
                styleEvent.setPosition(position);
                EventBus.getDefault().post(styleEvent);
            }
        });
    }
}
