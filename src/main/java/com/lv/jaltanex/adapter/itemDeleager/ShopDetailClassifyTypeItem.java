/*
 * Binds one cell of the two-column type grid filled by ShopDetailClassifyItem: it shows the type
 * name and posts a CompanyClassifyClickEvent keyed by that name when tapped. Four spacer views are
 * switched on or off by the parity of the position. This gives cells in the left and right columns
 * mirrored outer and inner gaps.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ShopInfoEntity;
import com.lv.jaltanex.event.CompanyClassifyClickEvent;

import org.greenrobot.eventbus.EventBus;

public class ShopDetailClassifyTypeItem implements ItemViewDelegate<ShopInfoEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_shop_detail_classify_type;
    }

    @Override
    public boolean isForViewType(ShopInfoEntity item, int position) {
        // Always true, so every item in the grid uses this single layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ShopInfoEntity entity, int position) {
        LinearLayout ll_small_label = holder.getView(R.id.ll_small_label);
        View view_empty_left = holder.getView(R.id.view_empty_left);
        View view_empty_left_middle = holder.getView(R.id.view_empty_left_middle);
        View view_empty_right = holder.getView(R.id.view_empty_right);
        View view_empty_right_middle = holder.getView(R.id.view_empty_right_middle);
        TextView tv_type_name = holder.getView(R.id.tv_type_name);
        tv_type_name.setText(entity.getName());
        ll_small_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompanyClassifyClickEvent companyClassifyClickEvent = new CompanyClassifyClickEvent();
                // The same event class as the parent group row, but keyed by the type name instead
                // of the group name.
                companyClassifyClickEvent.setKey(entity.getName());
                EventBus.getDefault().post(companyClassifyClickEvent);
            }
        });
        // Example: position 0 shows the outer-left and right-middle spacers and hides the other
        // two; position 1 shows the left-middle and outer-right spacers. Parity matches the column
        // only while every cell spans exactly one column of the two-span grid.
        view_empty_left.setVisibility(position%2==0?View.VISIBLE:View.GONE);
        view_empty_left_middle.setVisibility(position%2==0?View.GONE:View.VISIBLE);
        view_empty_right.setVisibility(position%2==0?View.GONE:View.VISIBLE);
        view_empty_right_middle.setVisibility(position%2==0?View.VISIBLE:View.GONE);
    }
}
