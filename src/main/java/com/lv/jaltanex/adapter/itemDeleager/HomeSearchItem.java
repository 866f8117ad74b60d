/*
 * Draws one suggestion row by putting the row's string into its text view; used by adapters whose
 * items are plain words.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;

/**
 * One search suggestion row showing the word itself.
 */
public class HomeSearchItem implements ItemViewDelegate<String> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_search;
    }

    @Override
    public boolean isForViewType(String item, int position) {
        // Accepts every item, so if placed first any later delegate is never reached.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, String word, int position) {
        // getView caches this lookup per holder, so rebinding a recycled row skips findViewById.
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(word);
    }
}
