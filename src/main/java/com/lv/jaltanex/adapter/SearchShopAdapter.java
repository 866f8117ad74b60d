package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.SearchShopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopInfoEntity;

public class SearchShopAdapter extends MultiItemTypeAdapter<ShopInfoEntity> {

    /**
     * One delegate, so every ShopInfoEntity row is drawn by SearchShopItem.
     */
    public SearchShopAdapter() {
        super();
        addItemViewDelegate(new SearchShopItem());
    }

}
