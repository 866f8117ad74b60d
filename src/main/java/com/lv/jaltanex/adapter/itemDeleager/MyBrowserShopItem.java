/*
 * Binds one browsing-history shop row into a recycled ViewHolder. It sets a delete-mode select
 * icon, an optional date header, the first of the entity's comma-separated images, and a title
 * that may start with a label. The delegate keeps no state, and every value comes from the entity
 * handed to convert.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.MyBrowserEntity;
import com.jaltanex.common.util.StringUtils;

public class MyBrowserShopItem implements ItemViewDelegate<MyBrowserEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_browser_shop;
    }

    @Override
    public boolean isForViewType(MyBrowserEntity item, int position) {
        // Matches every item at every position, so an adapter using this delegate draws all of its
        // rows with this layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, MyBrowserEntity entity, int position) {
        View viewEmpty = holder.getView(R.id.view_empty);
        TextView tvDate = holder.getView(R.id.tv_date);
        LinearLayout llTime = holder.getView(R.id.ll_time);
        ImageView ivDelete = holder.getView(R.id.iv_delete);
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        TextView tvShopTitle = holder.getView(R.id.tv_shop_title);
        TextView tvShopName = holder.getView(R.id.tv_shop_name);
        TextView tvEvaluate = holder.getView(R.id.tv_evaluate);
        TextView tvLabel = holder.getView(R.id.tv_label);
        // The select icon appears only in delete mode, and its image follows isSelect so the same
        // view can show either the checked or the unchecked state.
        ivDelete.setVisibility(entity.isDelete() ? View.VISIBLE : View.GONE);
        ivDelete.setImageResource(entity.isSelect() ? R.drawable.ic_browser_select : R.drawable.ic_browser_not_select);
        // For a non-null string, split on commas always yields at least one element (an empty
        // string gives one empty element), so images[0] is always indexable; for "a.jpg,b.jpg"
        // only a.jpg is loaded.
        String[] images = entity.getImage().split(",");
        // The date header shows only when isData is true, and the spacer inside that branch also
        // needs delete mode; when isData is false the spacer's visibility is not touched here.
        if (entity.isData()) {
            llTime.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(entity.isDelete() ? View.VISIBLE : View.GONE);
            tvDate.setText(entity.getTime());
        } else {
            llTime.setVisibility(View.GONE);
        }
        Glide.with(ivPicture.getContext()).load(images[0]).into(ivPicture);

        if (StringUtils.isEmpty(entity.getIntroduction())) {
            tvLabel.setVisibility(View.GONE);
            tvShopTitle.setText(entity.getName());
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            // Only the first ';'-separated entry becomes the label, which is repeated at the start
            // of the title before three spaces and the name; for label "New" and name "Tea" the
            // title is "New   Tea" and the span covers indexes 0 to 3, so only the label part is
            // recolored.
            String[] labels = entity.getIntroduction().split(";");
            String label = labels[0];
            tvLabel.setText(label);
            SpannableStringBuilder span = new SpannableStringBuilder(label + "   " + entity.getName());
            span.setSpan(new ForegroundColorSpan(0), 0, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvShopTitle.setText(span);
        }


        tvShopName.setText(entity.getCpname());
        // Concatenating with an empty string passes text, because setText with an int would treat
        // the number as a string resource id.
        tvEvaluate.setText("" + entity.getCollectionId());
    }
}
