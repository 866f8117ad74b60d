package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.MyShopAddItem;
import com.lv.jaltanex.adapter.itemDeleager.MyShopDeleteItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopAllInfoEntity;

public class MyShopShopAdapter extends MultiItemTypeAdapter<ShopAllInfoEntity> {

    /**
     * Goods on sale are drawn by MyShopAddItem, goods taken off sale by MyShopDeleteItem.
     */
    public MyShopShopAdapter() {
        super();
        addItemViewDelegate(new MyShopAddItem());
        addItemViewDelegate(new MyShopDeleteItem());
    }

}
