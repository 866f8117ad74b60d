/*
 * Shows IndustrySelectEntity items through a MultiItemTypeAdapter whose single row delegate is
 * HomeCircleItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.HomeCircleItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustrySelectEntity;

public class HomeCircleAdapter extends MultiItemTypeAdapter<IndustrySelectEntity> {

    public HomeCircleAdapter() {
        super();
        addItemViewDelegate(new HomeCircleItem());
    }

}
