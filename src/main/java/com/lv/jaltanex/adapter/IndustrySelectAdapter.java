/*
 * Shows IndustrySelectEntity items through a MultiItemTypeAdapter whose only registered row
 * delegate is IndustrySelectItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.IndustrySelectItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustrySelectEntity;

public class IndustrySelectAdapter extends MultiItemTypeAdapter<IndustrySelectEntity> {

    public IndustrySelectAdapter() {
        super();
        addItemViewDelegate(new IndustrySelectItem());
    }

}
