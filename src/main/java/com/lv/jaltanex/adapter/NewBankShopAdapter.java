package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.NewBankShopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CompanyInfoEntity;

public class NewBankShopAdapter extends MultiItemTypeAdapter<CompanyInfoEntity> {

    /**
     * One delegate, so every CompanyInfoEntity row is drawn by NewBankShopItem.
     */
    public NewBankShopAdapter() {
        super();
        addItemViewDelegate(new NewBankShopItem());
    }

}
