/*
 * Shows a list of image url strings, handing each row's layout and binding to
 * ShopDetailSeeImageItem through MultiItemTypeAdapter.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ShopDetailSeeImageItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;

public class ShopDetailImageSeeAdapter extends MultiItemTypeAdapter<String> {

    /**
     * Items are image urls, all drawn by ShopDetailSeeImageItem.
     */
    public ShopDetailImageSeeAdapter() {
        super();
        addItemViewDelegate(new ShopDetailSeeImageItem());
    }

}
