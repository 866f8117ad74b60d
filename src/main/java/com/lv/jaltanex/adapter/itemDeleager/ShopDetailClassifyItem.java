/*
 * Binds one classification group row: it shows the group name and fills a nested two-column grid
 * with the group's SPU list. Tapping the label area posts a CompanyClassifyClickEvent keyed by the
 * group name on the default EventBus. Any subscriber to that event type receives the key. The grid
 * cells are bound by ShopDetailClassifyTypeAdapter, and they post the same event type keyed by
 * their own names.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.ShopDetailClassifyTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ShopDetailClassifyEntity;
import com.lv.jaltanex.event.CompanyClassifyClickEvent;

import org.greenrobot.eventbus.EventBus;

public class ShopDetailClassifyItem implements ItemViewDelegate<ShopDetailClassifyEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_shop_detail_classify;
    }

    @Override
    public boolean isForViewType(ShopDetailClassifyEntity item, int position) {
        // Returns true for every item, so this delegate matches every position of whichever
        // adapter it is registered with.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, ShopDetailClassifyEntity entity, int position) {
        TextView tv_shop_name = holder.getView(R.id.tv_shop_name);
        LinearLayout ll_label = holder.getView(R.id.ll_label);
        RecyclerView rv_type = holder.getView(R.id.rv_type);
        // A new layout manager and adapter are built on every bind, including rebinding a recycled
        // holder, so the nested grid never keeps rows from the entity it showed before.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(rv_type.getContext(), 2);
        rv_type.setLayoutManager(gridLayoutManager);
        ShopDetailClassifyTypeAdapter shopDetailClassifyTypeAdapter = new ShopDetailClassifyTypeAdapter();
        rv_type.setAdapter(shopDetailClassifyTypeAdapter);
        shopDetailClassifyTypeAdapter.setData(entity.getSpuList());
        tv_shop_name.setText(entity.getBname());
        ll_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompanyClassifyClickEvent companyClassifyClickEvent = new CompanyClassifyClickEvent();
                // The key is the group name; the child cells use the same event class keyed by the
                // type name, so one subscriber handles taps at both levels.
                companyClassifyClickEvent.setKey(entity.getBname());
                EventBus.getDefault().post(companyClassifyClickEvent);
            }
        });
    }
}
