package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.MyFansItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.MyFansEntity;

public class MyFansAdapter extends MultiItemTypeAdapter<MyFansEntity> {

    /**
     * One delegate, so every MyFansEntity row is drawn by MyFansItem.
     */
    public MyFansAdapter() {
        super();
        addItemViewDelegate(new MyFansItem());
    }

}
