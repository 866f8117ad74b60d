/*
 * Lists IndustryCircleEntity items through a MultiItemTypeAdapter whose only registered row
 * delegate is IndustryCircleItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.IndustryCircleItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustryCircleEntity;

public class IndustryCircleAdapter extends MultiItemTypeAdapter<IndustryCircleEntity> {

    public IndustryCircleAdapter() {
        super();
        addItemViewDelegate(new IndustryCircleItem());
    }

}
