/*
 * Lists AddressEntity items through a MultiItemTypeAdapter whose only registered row delegate is
 * AddressItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.AddressItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.AddressEntity;

public class AddressAdapter extends MultiItemTypeAdapter<AddressEntity> {

    public AddressAdapter() {
        super();
        addItemViewDelegate(new AddressItem());
    }

}
