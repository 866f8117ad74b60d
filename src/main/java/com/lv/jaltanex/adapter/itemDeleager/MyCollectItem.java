/*
 * Binds one favorited goods row and lets the user toggle its favorite state from that row. The
 * title works as in the browsing-history row: the first label from the introduction, when there is
 * one, goes before the name. Toggling calls the collection API with the item id. Only on success
 * does it flip the entity's flag, post a ShopCollectEvent with the new state and refresh the text
 * and star icon.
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
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.MyCollectEntity;
import com.lv.jaltanex.event.ShopCollectEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.util.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyCollectItem implements ItemViewDelegate<MyCollectEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_collect;
    }

    @Override
    public boolean isForViewType(MyCollectEntity item, int position) {
        // Matches every item at every position, so this delegate renders all rows of its adapter.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, MyCollectEntity entity, int position) {
        TextView tvShopTitle = holder.getView(R.id.tv_shop_title);
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        TextView tvLabel = holder.getView(R.id.tv_label);
        TextView tvShopName = holder.getView(R.id.tv_shop_name);
        TextView tvPingjiaNumber = holder.getView(R.id.tv_pingjia_number);
        LinearLayout llCollect = holder.getView(R.id.ll_collect);
        TextView tvCollect = holder.getView(R.id.tv_collect);
        ImageView ivCollect = holder.getView(R.id.iv_collect);

        if (StringUtils.isEmpty(entity.getIntroduction())) {
            tvLabel.setVisibility(View.GONE);
            tvShopTitle.setText(entity.getName());
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            // Only the first ';'-separated entry is used; for label "Hot" and name "Cup" the title
            // becomes "Hot   Cup" and the span covers indexes 0 to 3, recoloring the label part
            // alone.
            String[] labels = entity.getIntroduction().split(";");
            String label = labels[0];
            tvLabel.setText(label);
            SpannableStringBuilder span = new SpannableStringBuilder(label + "   " + entity.getName());
            span.setSpan(new ForegroundColorSpan(0), 0, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvShopTitle.setText(span);
        }

        Glide.with(ivPicture.getContext()).load(entity.getImage()).into(ivPicture);
        tvShopName.setText(entity.getCpname());
        // Appending to an empty string passes the comment count as text, since setText with an int
        // would look it up as a resource id.
        tvPingjiaNumber.setText(entity.getCommentNum()+"");
        // The button text and star icon both follow isCollect, and both are set again after a
        // successful toggle.
        tvCollect.setText(entity.isCollect()?"取消收藏":"添加收藏");
        ivCollect.setImageResource(entity.isCollect()?R.drawable.ic_collect_xing_yes:R.drawable.ic_collect_xing_not);

        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to phone login instead of the API call.
                if (UserUtil.isLogin()){
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("spuId", entity.getId());
                    // One endpoint serves both adding and removing; the direction comes from the
                    // local flag once the call succeeds.
                    MyDetailsApi.goodsCollection(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            ShopCollectEvent event = new ShopCollectEvent();
                            // Event state "0" means removed and "1" means added, matching the flag
                            // just set on the entity.
                            if (entity.isCollect()){
                                entity.setCollect(false);
                                UiHelp.makeToast(llCollect.getContext(),"取消收藏");
                                event.setState("0");
                            }else {
                                entity.setCollect(true);
                                UiHelp.makeToast(llCollect.getContext(),"收藏成功");
                                event.setState("1");
                            }
                            EventBus.getDefault().post(event);
                            tvCollect.setText(entity.isCollect()?"取消收藏":"添加收藏");
                            ivCollect.setImageResource(entity.isCollect()?R.drawable.ic_collect_xing_yes:R.drawable.ic_collect_xing_not);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the flag, the views and the event are all left alone;
                            // only the error message is shown.
                            UiHelp.makeToast(llCollect.getContext(), e.getMessage());
                        }
                    }, params);
                }else {
                    UiHelp.showLoginWithPhoneActivity(llCollect.getContext());
                }
            }
        });
    }
}
