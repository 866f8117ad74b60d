/*
 * Lists CompanyInfoEntity items through a MultiItemTypeAdapter whose only registered row delegate
 * is MessageCompanyItem.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.MessageCompanyItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CompanyInfoEntity;

public class MessageCompanyAdapter extends MultiItemTypeAdapter<CompanyInfoEntity> {

    public MessageCompanyAdapter() {
        super();
        addItemViewDelegate(new MessageCompanyItem());
    }

}
