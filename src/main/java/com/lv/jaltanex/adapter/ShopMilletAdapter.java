package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.HomeSearchItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;

public class ShopMilletAdapter extends MultiItemTypeAdapter<String> {

    /**
     * Items are sub-category names, drawn like the search suggestions by HomeSearchItem.
     */
    public ShopMilletAdapter() {
        super();
        addItemViewDelegate(new HomeSearchItem());
    }

}
