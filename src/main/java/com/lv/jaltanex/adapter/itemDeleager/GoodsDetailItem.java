/*
 * For entities whose state is 3, shows the goods description images as a vertical list in an
 * XRecyclerView. Pull refresh is off and loading is marked finished, so it acts as a static list.
 * Tapping an image opens a viewer over the same list.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.ShopDetailImageSeeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.GoodsDetailEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.util.ArrayList;

/**
 * @类描述 商品详情
 */
public class GoodsDetailItem implements ItemViewDelegate<GoodsDetailEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_goods_detail;
    }

    @Override
    public boolean isForViewType(GoodsDetailEntity item, int position) {

        return item.getState() == 3;
    }

    @Override
    public void convert(ViewHolder holder, final GoodsDetailEntity entity, final int position) {
        final XRecyclerView rvContent = holder.getView(R.id.rv_content);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rvContent.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        // With refresh disabled and noMoreLoading set, this section never triggers a refresh or
        // load-more.
        rvContent.setPullRefreshEnabled(false);
        rvContent.noMoreLoading();
        // Nested scrolling is off so the image list scrolls with the enclosing detail page.
        rvContent.setNestedScrollingEnabled(false);
        final ShopDetailImageSeeAdapter adapter = new ShopDetailImageSeeAdapter();
        rvContent.setAdapter(adapter);
        // Describes is a comma-separated image list. For example, "a.jpg,b.jpg,c.jpg" gives three
        // rows in that order.
        String[] a = entity.getEntity().getGoods().getSpu().getDescribes().split(",");
        final ArrayList<String> images = new ArrayList<String>();
        for (int i = 0; i < a.length; i++) {
            images.add(a[i]);
        }
        adapter.setData(images);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // One is subtracted from the clicked position before it is passed with images, so
                // a click at position 1 opens image 0.
                UiHelp.showSeeImageStringActivity(rvContent.getContext(), position - 1, images);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
