/*
 * Lists HotShopEntity.HotCompanyTopBean entries in a MultiItemTypeAdapter with two registered
 * delegates, HotShopBigItem and HotShopSmallItem, so the base adapter can draw each row with
 * either.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.HotShopBigItem;
import com.lv.jaltanex.adapter.itemDeleager.HotShopSmallItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.HotShopEntity;

public class HotTopShopAdapter extends MultiItemTypeAdapter<HotShopEntity.HotCompanyTopBean> {

    public HotTopShopAdapter() {
        super();
        addItemViewDelegate(new HotShopBigItem());
        addItemViewDelegate(new HotShopSmallItem());
    }

}
