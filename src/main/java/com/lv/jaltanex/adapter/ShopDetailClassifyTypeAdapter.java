package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ShopDetailClassifyTypeItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopInfoEntity;

public class ShopDetailClassifyTypeAdapter extends MultiItemTypeAdapter<ShopInfoEntity> {

    /**
     * One delegate, so every ShopInfoEntity row is drawn by ShopDetailClassifyTypeItem.
     */
    public ShopDetailClassifyTypeAdapter() {
        super();
        addItemViewDelegate(new ShopDetailClassifyTypeItem());
    }

}
