/*
 * Binds each NewBankEntity at positions 2, 5, 8 and so on into the blue layout: a category logo
 * and a nested vertical list of the entity's companies, where tapping a company opens its detail
 * screen. NewBankRedItem and NewBankYellowItem take remainders 0 and 1, so the three layouts cycle
 * red, yellow, blue down the list, and every position matches exactly one of them.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.NewBankShopAdapter;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.NewBankEntity;
import com.lv.jaltanex.utils.UiHelp;

public class NewBankBlueItem implements ItemViewDelegate<NewBankEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_new_bank_blue;
    }

    @Override
    public boolean isForViewType(NewBankEntity item, int position) {
        // Chooses by position alone and ignores the item; for example 5 % 3 == 2 picks this
        // delegate.
        return position % 3 == 2;
    }

    @Override
    public void convert(ViewHolder holder, final NewBankEntity newBankEntity, int position) {
        final RecyclerView rvContent = holder.getView(R.id.rv_content);
        ImageView ivTitle = holder.getView(R.id.iv_title);
        Glide.with(ivTitle.getContext()).load(newBankEntity.getCategory().getLogo()).into(ivTitle);

        // A new manager and adapter are built on every bind, so a recycled holder never shows the
        // previous row's companies.
        LinearLayoutManager manager = new LinearLayoutManager(rvContent.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(manager);
        // With nested scrolling turned off, the inner list does not take part in the outer list's
        // scrolling.
        rvContent.setNestedScrollingEnabled(false);
        NewBankShopAdapter adapter = new NewBankShopAdapter();
        rvContent.setAdapter(adapter);
        adapter.setData(newBankEntity.getCompanyList());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Here the position is the inner list's index. It picks the company from the same
                // list that was handed to the adapter.
                UiHelp.showCompanyDetailActivity(rvContent.getContext(), newBankEntity.getCompanyList().get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
