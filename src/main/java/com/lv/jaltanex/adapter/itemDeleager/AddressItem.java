/*
 * Renders a list row that shows an address entity's city in one text view. It claims every
 * AddressEntity at any position, so no other delegate is needed for that type.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.AddressEntity;

public class AddressItem implements ItemViewDelegate<AddressEntity> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_adress;
    }

    @Override
    public boolean isForViewType(AddressEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, AddressEntity addressEntity, final int position) {
        TextView tvCity = holder.getView(R.id.tv_city);
        tvCity.setText(addressEntity.getCity());
    }
}
