/*
 * Shows HotShopEntity.HotCompanyBean.ItemsBean entries through a MultiItemTypeAdapter whose single
 * row delegate is HotShopShopItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.HotShopShopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.HotShopEntity;

public class HotShopAdapter extends MultiItemTypeAdapter<HotShopEntity.HotCompanyBean.ItemsBean> {

    public HotShopAdapter() {
        super();
        addItemViewDelegate(new HotShopShopItem());
    }

}
