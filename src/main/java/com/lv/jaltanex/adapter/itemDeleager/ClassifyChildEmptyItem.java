/*
 * Placeholder row for a classify child company list, used for items whose isIsempty() is true, the
 * complement of ClassifyChildTopItem. It binds no data, so the row shows only its static layout
 * content.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ClassifyChildEntity;

public class ClassifyChildEmptyItem implements ItemViewDelegate<ClassifyChildEntity.CompanyListBean.ItemsBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_classify_empty_shop;
    }

    @Override
    public boolean isForViewType(ClassifyChildEntity.CompanyListBean.ItemsBean item, int position) {
        return item.isIsempty();
    }

    @Override
    public void convert(ViewHolder holder, final ClassifyChildEntity.CompanyListBean.ItemsBean entity, final int position) {


    }
}
