/*
 * Shows IndustrySelectEntity items through a MultiItemTypeAdapter whose single row delegate is
 * ClassifyItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ClassifyItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustrySelectEntity;

public class ClassifyAdapter extends MultiItemTypeAdapter<IndustrySelectEntity> {

    public ClassifyAdapter() {
        super();
        addItemViewDelegate(new ClassifyItem());
    }

}
