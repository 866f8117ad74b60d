/*
 * Shows GoodsDetailEntity rows through a MultiItemTypeAdapter with four registered delegates:
 * GoodsTopItem, GoodsCommentItem, GoodsDetailItem and GoodsRecommentItem. The base adapter can
 * pick any of them per row, so one list can mix these row layouts.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.GoodsCommentItem;
import com.lv.jaltanex.adapter.itemDeleager.GoodsDetailItem;
import com.lv.jaltanex.adapter.itemDeleager.GoodsRecommentItem;
import com.lv.jaltanex.adapter.itemDeleager.GoodsTopItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.GoodsDetailEntity;

public class GoodsDetailAdapter extends MultiItemTypeAdapter<GoodsDetailEntity> {

    public GoodsDetailAdapter() {
        super();
        addItemViewDelegate(new GoodsTopItem());
        addItemViewDelegate(new GoodsCommentItem());
        addItemViewDelegate(new GoodsDetailItem());
        addItemViewDelegate(new GoodsRecommentItem());
    }

}
