package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.TodayMessageItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.TodayMessageEntity;

public class TodayMessageAdapter extends MultiItemTypeAdapter<TodayMessageEntity> {

    /**
     * One delegate, so every TodayMessageEntity row is drawn by TodayMessageItem.
     */
    public TodayMessageAdapter() {
        super();
        addItemViewDelegate(new TodayMessageItem());
    }

}
