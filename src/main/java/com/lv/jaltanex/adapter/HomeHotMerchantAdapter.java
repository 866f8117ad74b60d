/*
 * Lists JsonHomeEntity.HotCompanyBean entries through a MultiItemTypeAdapter whose only registered
 * row delegate is HomeHotMerchantItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.HomeHotMerchantItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonHomeEntity;

public class HomeHotMerchantAdapter extends MultiItemTypeAdapter<JsonHomeEntity.HotCompanyBean> {

    public HomeHotMerchantAdapter() {
        super();
        addItemViewDelegate(new HomeHotMerchantItem());
    }

}
