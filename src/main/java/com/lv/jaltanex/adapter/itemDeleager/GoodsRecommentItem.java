/*
 * For entities whose state is 4, shows the goods from getEntity().getRecommended() in a two-column
 * grid through HomeAdapter. Tapping a cell opens that goods item's detail screen.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.HomeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.GoodsDetailEntity;
import com.lv.jaltanex.utils.UiHelp;

/**
 * @类描述 商品推荐
 */
public class GoodsRecommentItem implements ItemViewDelegate<GoodsDetailEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_goods_recomment;
    }

    @Override
    public boolean isForViewType(GoodsDetailEntity item, int position) {
        return item.getState() == 4;
    }

    @Override
    public void convert(ViewHolder holder, final GoodsDetailEntity entity, final int position) {
        final RecyclerView rvContent = holder.getView(R.id.rv_content);

        // Two columns lay out, for example, six recommended goods as three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(rvContent.getContext(), 2);
        rvContent.setLayoutManager(gridLayoutManager);

        // A new adapter is built on every bind and replaces the recycled holder's previous grid
        // contents.
        final HomeAdapter adapter = new HomeAdapter();
        rvContent.setAdapter(adapter);

        adapter.setData(entity.getEntity().getRecommended());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The id is read from the adapter's current data at click time, so the position
                // must index adapter.getDatas().
                UiHelp.showShopDeDetailActivity(rvContent.getContext(), adapter.getDatas().get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
