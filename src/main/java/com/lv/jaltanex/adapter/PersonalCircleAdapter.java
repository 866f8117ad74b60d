package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.PersonalCircleItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustryCircleEntity;

public class PersonalCircleAdapter extends MultiItemTypeAdapter<IndustryCircleEntity> {

    /**
     * One delegate, so every IndustryCircleEntity row is drawn by PersonalCircleItem.
     */
    public PersonalCircleAdapter() {
        super();
        addItemViewDelegate(new PersonalCircleItem());
    }

}
