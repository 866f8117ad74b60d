/*
 * Lists WeiHuoEntity rows in a MultiItemTypeAdapter with two registered delegates,
 * CompanyWeiHuoItem and CompanyWeiHuoEmptyItem, so the base adapter can draw each row with either.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.CompanyWeiHuoEmptyItem;
import com.lv.jaltanex.adapter.itemDeleager.CompanyWeiHuoItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.WeiHuoEntity;

public class CompanyWeiHuoAdapter extends MultiItemTypeAdapter<WeiHuoEntity> {

    public CompanyWeiHuoAdapter() {
        super();
        addItemViewDelegate(new CompanyWeiHuoItem());
        addItemViewDelegate(new CompanyWeiHuoEmptyItem());
    }

}
