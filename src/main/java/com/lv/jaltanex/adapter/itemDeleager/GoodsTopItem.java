/*
 * Binds the top header of a goods detail list: company names, product title with an optional
 * leading label, caption, first banner image, the selected SKU name and the specification row. All
 * values are read from the nested GoodsDetailEntity at bind time. The click handler captures the
 * same entity, so it reads the SKU list as it is when tapped. Both the selector arrow and the
 * click behaviour depend on the SKU count, and the whole specification row is hidden when the
 * marketable flag is "0".
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.GoodsDetailEntity;
import com.lv.jaltanex.entity.ShopDetailInfoEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.StringUtils;

public class GoodsTopItem implements ItemViewDelegate<GoodsDetailEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_goods_top;
    }

    @Override
    public boolean isForViewType(GoodsDetailEntity item, int position) {
        // Only entities whose state equals 1 are drawn with this layout.
        return item.getState() == 1;
    }

    @Override
    public void convert(ViewHolder holder, final GoodsDetailEntity entity, final int position) {
        final TextView tvCompanyLabel = holder.getView(R.id.tv_company_label);
        final TextView tvCompanyName = holder.getView(R.id.tv_company_name);
        final TextView tvLabel = holder.getView(R.id.tv_label);
        final TextView tvShopTitle = holder.getView(R.id.tv_shop_title);
        final TextView tvSmallTitle = holder.getView(R.id.tv_small_title);
        final ImageView ivBanner = holder.getView(R.id.iv_banner);
        final LinearLayout llGui = holder.getView(R.id.ll_guige);
        final TextView tvGuiTitle = holder.getView(R.id.tv_gui_title);
        final ImageView ivGuige = holder.getView(R.id.iv_guige);
        final View view = holder.getView(R.id.view_bottom);


        tvCompanyLabel.setText(entity.getEntity().getCompany().getCname());
        tvCompanyName.setText(entity.getEntity().getCompany().getCpname());

        // An empty introduction means no label, so the title is the plain name and the label view
        // is removed from layout with GONE.
        if (StringUtils.isEmpty(entity.getEntity().getGoods().getSpu().getIntroduction())) {
            tvLabel.setVisibility(View.GONE);
            tvShopTitle.setText(entity.getEntity().getGoods().getSpu().getName());
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            // The first ";"-separated part becomes the label; for "New;Hot" the label is "New" and
            // "Hot" is not shown here.
            String[] introductions = entity.getEntity().getGoods().getSpu().getIntroduction().split(";");
            String label = introductions[0];
            tvLabel.setText(label);
            // The label is repeated at the start of the title and painted transparent. For label
            // "New" and name "Tea" the title holds "New   Tea" with its first 3 characters
            // invisible, so the visible name is pushed right by the label's width plus three
            // spaces.
            SpannableStringBuilder span = new SpannableStringBuilder(label + "   " + entity.getEntity().getGoods().getSpu().getName());
            span.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvShopTitle.setText(span);
        }
        if (StringUtils.isEmpty(entity.getEntity().getGoods().getSpu().getCaption())) {
            // INVISIBLE rather than GONE keeps the caption's space in the layout when there is no
            // caption.
            tvSmallTitle.setVisibility(View.INVISIBLE);
        } else {
            tvSmallTitle.setVisibility(View.VISIBLE);
            tvSmallTitle.setText(entity.getEntity().getGoods().getSpu().getCaption());
        }
        // Only the first banner image is loaded, so the banner list needs at least one entry.
        Glide.with(ivBanner.getContext()).load(entity.getEntity().getBannner().get(0).getImage()).into(ivBanner);


        // Shows the name of the first SKU flagged as selected; if none is selected, the title text
        // is not set in this pass.
        for (int i = 0; i < entity.getEntity().getGoods().getSkuList().size(); i++) {
            if (entity.getEntity().getGoods().getSkuList().get(i).isSelect()) {
                tvGuiTitle.setText(entity.getEntity().getGoods().getSkuList().get(i).getName());
                break;
            }
        }

        // With exactly one SKU there is nothing to choose, so the selector arrow is hidden; the
        // click handler below stops early for the same case.
        if (entity.getEntity().getGoods().getSkuList().size() == 1) {
            ivGuige.setVisibility(View.GONE);
        } else {
            ivGuige.setVisibility(View.VISIBLE);
        }


        // The flag is compared as a string, so only the exact value "0" hides the specification
        // row and its bottom divider view.
        if (entity.getEntity().getGoods().getSpu().getIsMarketable().equals("0")) {
            llGui.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            llGui.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        llGui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getEntity().getGoods().getSkuList().size() == 1){
                    return;
                }
                // Opens the specification selector with the product id, name, full SKU list,
                // company accid, sale count and company display name.
                UiHelp.showGuiGeselectActivity(llGui.getContext(),
                        entity.getEntity().getGoods().getSpu().getId(),
                        entity.getEntity().getGoods().getSpu().getName(),
                        entity.getEntity().getGoods().getSkuList(),
                        entity.getEntity().getCompany().getAccid(),
                        entity.getEntity().getGoods().getSpu().getSaleNum(),
                        entity.getEntity().getCompany().getCpname()
                );
            }
        });


    }
}
