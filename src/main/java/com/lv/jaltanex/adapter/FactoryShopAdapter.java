/*
 * Shows FactoryShopEntity items through a MultiItemTypeAdapter whose single row delegate is
 * FactoryShopItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.FactoryShopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.FactoryShopEntity;

public class FactoryShopAdapter extends MultiItemTypeAdapter<FactoryShopEntity> {

    public FactoryShopAdapter() {
        super();
        addItemViewDelegate(new FactoryShopItem());
    }

}
