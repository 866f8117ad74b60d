/*
 * Shows NewShopEntity.ItemsBean entries through a MultiItemTypeAdapter whose single row delegate
 * is HomeNewShopItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.HomeNewShopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.NewShopEntity;

public class HomeNewShopAdapter extends MultiItemTypeAdapter<NewShopEntity.ItemsBean> {

    public HomeNewShopAdapter() {
        super();
        addItemViewDelegate(new HomeNewShopItem());
    }

}
