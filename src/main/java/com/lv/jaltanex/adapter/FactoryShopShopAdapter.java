/*
 * Lists FactoryShopEntity.CompanyListBean entries through a MultiItemTypeAdapter whose only
 * registered row delegate is FactoryShopShopItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.FactoryShopShopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.FactoryShopEntity;

public class FactoryShopShopAdapter extends MultiItemTypeAdapter<FactoryShopEntity.CompanyListBean> {

    public FactoryShopShopAdapter() {
        super();
        addItemViewDelegate(new FactoryShopShopItem());
    }

}
