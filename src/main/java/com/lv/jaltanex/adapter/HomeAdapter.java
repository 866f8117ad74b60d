/*
 * Lists HomeEntity items through a MultiItemTypeAdapter whose only registered row delegate is
 * HomeShopItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.HomeShopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.HomeEntity;

public class HomeAdapter extends MultiItemTypeAdapter<HomeEntity> {

    public HomeAdapter() {
        super();
        addItemViewDelegate(new HomeShopItem());
    }

}
