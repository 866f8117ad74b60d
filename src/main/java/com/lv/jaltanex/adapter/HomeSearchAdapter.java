/*
 * Lists String entries through a MultiItemTypeAdapter whose only row delegate is HomeSearchItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.HomeSearchItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;

public class HomeSearchAdapter extends MultiItemTypeAdapter<String> {

    public HomeSearchAdapter() {
        super();
        addItemViewDelegate(new HomeSearchItem());
    }

}
