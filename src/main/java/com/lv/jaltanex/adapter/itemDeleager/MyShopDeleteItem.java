/*
 * Binds shop products whose spu marketable flag is "0" into item_my_shop_delete, with the same
 * first-image, caption and label-prefixed title display as MyShopAddItem. Its add button sends the
 * spu id to GoodsApi.put. On success a ShopAddEvent with the bound position is posted on the
 * default EventBus, and on failure the exception message is shown as a toast. Products with flag
 * "1" go to MyShopAddItem, so the two delegates split products by that flag.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.event.ShopAddEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyShopDeleteItem implements ItemViewDelegate<ShopAllInfoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_shop_delete;
    }

    @Override
    public boolean isForViewType(ShopAllInfoEntity item, int position) {
        // Matches only the exact string "0", and a null flag would throw before any comparison.
        return item.getSpu().getIsMarketable().equals("0");
    }

    @Override
    public void convert(ViewHolder holder, final ShopAllInfoEntity entity, final int position) {
        TextView tvShopTitle = holder.getView(R.id.tv_shop_title);
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        TextView tvDescribe = holder.getView(R.id.tv_detail);
        TextView tvLabel = holder.getView(R.id.tv_label);
        TextView tvAdd = holder.getView(R.id.tv_add);
        String images = entity.getSpu().getImages();
        // Only the first comma-separated image is shown, so "x.png,y.png" loads x.png.
        String[] image = images.split(",");
        Glide.with(ivPicture.getContext()).load(image[0]).into(ivPicture);
        tvDescribe.setText(entity.getSpu().getCaption());
        if (StringUtils.isEmpty(entity.getSpu().getIntroduction())) {
            // Visibility is set in both branches so a recycled holder never keeps the previous
            // row's label state.
            tvLabel.setVisibility(View.GONE);
            tvShopTitle.setText(entity.getSpu().getName());
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            String intrduction = entity.getSpu().getIntroduction();
            // The label is the part before the first semicolon. For "Sale;New" and name "Cup", the
            // title text becomes "Sale   Cup".
            String[] a = intrduction.split(";");
            String label = a[0];
            tvLabel.setText(label);
            SpannableStringBuilder builder = new SpannableStringBuilder(label + "   " + entity.getSpu().getName());
            ForegroundColorSpan span = new ForegroundColorSpan(0);
            // The span runs from 0 to the label's length, and its colour 0 is transparent, so only
            // the name part of the title is drawn visibly.
            builder.setSpan(span, 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvShopTitle.setText(builder);
        }
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("spuId", entity.getSpu().getId());
                GoodsApi.put(new RequestListener() {
                    @Override
                    public void onNext(String s) {
                        ShopAddEvent event = new ShopAddEvent();
                        // Carries the bind-time position captured by the final parameter.
                        event.setPosition(position);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        UiHelp.makeToast(tvAdd.getContext(), e.getMessage());
                    }
                }, params);
            }
        });
    }
}
