package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.MyShopLabelItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopLabelEntity;

public class MyShopLabelAdapter extends MultiItemTypeAdapter<ShopLabelEntity> {

    /**
     * One delegate, so every ShopLabelEntity row is drawn by MyShopLabelItem.
     */
    public MyShopLabelAdapter() {
        super();
        addItemViewDelegate(new MyShopLabelItem());
    }

}
