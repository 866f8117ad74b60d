/*
 * Binds every ShopAllInfoEntity into item_my_shop_list, with the same image, caption and
 * label-prefixed title as the marketable rows, plus one action button whose role follows the spu's
 * isDelete() flag. In delete mode the button sends the spu id to GoodsApi.realDelete and, on
 * success, posts a ShopRemoveEvent with the bound position on the default EventBus. In edit mode
 * it posts an EditShopClickEvent at once, with no request. A failed delete request is reported
 * with a toast of the exception message.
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
import com.lv.jaltanex.event.EditShopClickEvent;
import com.lv.jaltanex.event.ShopRemoveEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyShopListItem implements ItemViewDelegate<ShopAllInfoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_shop_list;
    }

    @Override
    public boolean isForViewType(ShopAllInfoEntity item, int position) {
        // Accepts every item, unlike the add and delete rows, which filter on the marketable flag.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final ShopAllInfoEntity entity, final int position) {
        TextView tvShopTitle = holder.getView(R.id.tv_shop_title);
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        TextView tvDescribe = holder.getView(R.id.tv_detail);
        TextView tvLabel = holder.getView(R.id.tv_label);
        TextView tvEdit = holder.getView(R.id.tv_edit);
        String images = entity.getSpu().getImages();
        // Only the first comma-separated image is loaded, so "p1.jpg,p2.jpg" shows p1.jpg.
        String[] image = images.split(",");
        Glide.with(ivPicture.getContext()).load(image[0]).into(ivPicture);
        tvDescribe.setText(entity.getSpu().getCaption());
        if (StringUtils.isEmpty(entity.getSpu().getIntroduction())) {
            tvLabel.setVisibility(View.GONE);
            tvShopTitle.setText(entity.getSpu().getName());
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            String intrduction = entity.getSpu().getIntroduction();
            // Only the text before the first semicolon becomes the label, so "Hot;Sale" gives
            // "Hot".
            String[] a = intrduction.split(";");
            String label = a[0];
            tvLabel.setText(label);
            SpannableStringBuilder builder = new SpannableStringBuilder(label + "   " + entity.getSpu().getName());
            // Colour 0 is transparent, so the label prefix in the title keeps its width while only
            // the name is drawn visibly.
            ForegroundColorSpan span = new ForegroundColorSpan(0);
            builder.setSpan(span, 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvShopTitle.setText(builder);
        }
        // Text, colour and background are all set in both branches, so a recycled row switches
        // fully between the delete and edit looks.
        if (entity.getSpu().isDelete()) {
            tvEdit.setText("删除");
            tvEdit.setTextColor(tvEdit.getContext().getResources().getColor(R.color.color_10));
            tvEdit.setBackgroundResource(R.drawable.bg_color_red_ten);
        } else {
            tvEdit.setText("编辑");
            tvEdit.setTextColor(tvEdit.getContext().getResources().getColor(R.color.color_1));
            tvEdit.setBackgroundResource(R.drawable.bg_color_eleven_ten);
        }
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again at tap time instead of reusing the value checked during
                // binding.
                if (entity.getSpu().isDelete()) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("spuId", entity.getSpu().getId());
                    GoodsApi.realDelete(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            ShopRemoveEvent event = new ShopRemoveEvent();
                            // The position is the one captured when the row was bound.
                            event.setPosition(position);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Throwable e) {
                            UiHelp.makeToast(tvEdit.getContext(), e.getMessage());
                        }
                    }, params);
                } else {
                    // Edit mode makes no request; it only announces the tapped position to
                    // whatever subscribes to this event.
                    EditShopClickEvent event = new EditShopClickEvent();
                    event.setPosition(position);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
}
