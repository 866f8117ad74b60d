/*
 * Lists MyBrowserEntity items through a MultiItemTypeAdapter whose single row delegate is
 * MyBrowserShopItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.MyBrowserShopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.MyBrowserEntity;

public class MyBrowserAdapter extends MultiItemTypeAdapter<MyBrowserEntity> {

    public MyBrowserAdapter() {
        super();
        addItemViewDelegate(new MyBrowserShopItem());
    }

}
