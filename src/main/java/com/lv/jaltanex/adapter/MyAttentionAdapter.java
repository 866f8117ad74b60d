/*
 * Shows MyAttentionEntity items through a MultiItemTypeAdapter whose single row delegate is
 * MyAttentionItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.MyAttentionItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.MyAttentionEntity;

public class MyAttentionAdapter extends MultiItemTypeAdapter<MyAttentionEntity> {

    public MyAttentionAdapter() {
        super();
        addItemViewDelegate(new MyAttentionItem());
    }

}
