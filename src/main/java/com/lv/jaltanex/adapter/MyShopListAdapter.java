package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.MyShopListItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopAllInfoEntity;

public class MyShopListAdapter extends MultiItemTypeAdapter<ShopAllInfoEntity> {

    /**
     * One delegate, so every ShopAllInfoEntity row is drawn by MyShopListItem.
     */
    public MyShopListAdapter() {
        super();
        addItemViewDelegate(new MyShopListItem());
    }

}
