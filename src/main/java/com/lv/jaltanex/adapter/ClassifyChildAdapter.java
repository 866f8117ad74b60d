/*
 * Lists ClassifyChildEntity.CompanyListBean.ItemsBean rows in a MultiItemTypeAdapter with two
 * registered delegates, ClassifyChildTopItem and ClassifyChildEmptyItem, so the base adapter can
 * draw each row with either.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ClassifyChildEmptyItem;
import com.lv.jaltanex.adapter.itemDeleager.ClassifyChildTopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ClassifyChildEntity;

public class ClassifyChildAdapter extends MultiItemTypeAdapter<ClassifyChildEntity.CompanyListBean.ItemsBean> {

    public ClassifyChildAdapter() {
        super();
        addItemViewDelegate(new ClassifyChildTopItem());
        addItemViewDelegate(new ClassifyChildEmptyItem());
    }

}
