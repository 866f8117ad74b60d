/*
 * Shows HuDongMessageEntity items through a MultiItemTypeAdapter whose only registered row
 * delegate is HuDongMessageItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.HuDongMessageItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.HuDongMessageEntity;

public class HuDongMessageAdapter extends MultiItemTypeAdapter<HuDongMessageEntity> {

    public HuDongMessageAdapter() {
        super();
        addItemViewDelegate(new HuDongMessageItem());
    }

}
