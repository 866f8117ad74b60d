/*
 * Placeholder row for a WeiHuoEntity list, chosen only for items whose isEmpty() is true; convert
 * binds nothing, so the row shows its layout's fixed content.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.WeiHuoEntity;

public class CompanyWeiHuoEmptyItem implements ItemViewDelegate<WeiHuoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_company_weihuo_empty;
    }

    @Override
    public boolean isForViewType(WeiHuoEntity item, int position) {
        return item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, WeiHuoEntity entity, final int position) {

    }
}
