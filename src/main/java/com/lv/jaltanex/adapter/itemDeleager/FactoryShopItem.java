/*
 * Binds one category group: the category name as the title and a nested vertical list of that
 * category's companies, fed to FactoryShopShopAdapter. Tapping a company opens its detail screen
 * by company id.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.FactoryShopShopAdapter;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.FactoryShopEntity;
import com.lv.jaltanex.utils.UiHelp;

/**
 * @类描述 工厂店
 */
public class FactoryShopItem implements ItemViewDelegate<FactoryShopEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_factory_shop;
    }

    @Override
    public boolean isForViewType(FactoryShopEntity item, int position) {

        // Returning true claims every FactoryShopEntity, so in a multi-type adapter this delegate
        // matches any item of that type.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final FactoryShopEntity entity, final int position) {
        final RecyclerView rvContent = holder.getView(R.id.rv_content);
        TextView tvTitle = holder.getView(R.id.tv_title);

        tvTitle.setText(entity.getCategory()
                .getName());

        // A fresh layout manager and adapter are attached on each bind, and the company list
        // replaces whatever the recycled holder showed before.
        LinearLayoutManager manager = new LinearLayoutManager(rvContent.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(manager);
        // Nested scrolling is off so the inner list moves with the outer list instead of taking
        // scroll gestures itself.
        rvContent.setNestedScrollingEnabled(false);
        FactoryShopShopAdapter adapter = new FactoryShopShopAdapter();
        rvContent.setAdapter(adapter);
        adapter.setData(entity.getCompanyList());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position indexes entity.getCompanyList(), the same list given to
                // setData, so the two must stay the same list.
                UiHelp.showCompanyDetailActivity(rvContent.getContext(), entity.getCompanyList()
                        .get(position)
                        .getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
