/*
 * Shows IndustryCircleEntity items through a MultiItemTypeAdapter whose single row delegate is
 * MyCircleItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.MyCircleItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustryCircleEntity;

public class MyCircleAdapter extends MultiItemTypeAdapter<IndustryCircleEntity> {

    public MyCircleAdapter() {
        super();
        addItemViewDelegate(new MyCircleItem());
    }

}
