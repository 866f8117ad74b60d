/*
 * Binds one SKU option chip: it shows the option name and picks one of two background drawables
 * from the bean's selection flag.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ShopDetailInfoEntity;

public class ShopGuiGeItem implements ItemViewDelegate<ShopDetailInfoEntity.GoodsBean.SkuListBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_shop_gui_ge;
    }

    @Override
    public boolean isForViewType(ShopDetailInfoEntity.GoodsBean.SkuListBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ShopDetailInfoEntity.GoodsBean.SkuListBean entity,  int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        RelativeLayout rl_bg = holder.getView(R.id.rl_bg);
        tv_name.setText(entity.getName());
        // Selection is read from the bean on each bind and no click handler is set here. A change
        // of selection only shows once the flag is updated on the bean and the row is rebound.
        rl_bg.setBackgroundResource(entity.isSelect()?R.drawable.bg_color_eleven_seventeen:R.drawable.bg_color_four_thirteen);
    }
}
