/*
 * Lists MyCollectEntity items through a MultiItemTypeAdapter whose single row delegate is
 * MyCollectItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.MyCollectItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.MyCollectEntity;

public class MyCollectAdapter extends MultiItemTypeAdapter<MyCollectEntity> {

    public MyCollectAdapter() {
        super();
        addItemViewDelegate(new MyCollectItem());
    }

}
