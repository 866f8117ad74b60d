/*
 * Shows plain String items through a MultiItemTypeAdapter whose only registered row delegate is
 * CommonStringPictureItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.CommonStringPictureItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;

public class CommonStringPictureAdapter extends MultiItemTypeAdapter<String> {

    public CommonStringPictureAdapter() {
        super();
        addItemViewDelegate(new CommonStringPictureItem());
    }

}
