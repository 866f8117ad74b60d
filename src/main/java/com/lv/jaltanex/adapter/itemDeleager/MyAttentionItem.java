/*
 * Binds one entry of a follow list that can be a person or a company, chosen by userLevel. Level 0
 * shows the nickname, introduction and head picture, and level 1 shows the company name, caption
 * and logo. Both show the fan count and a follow toggle styled from the status string. A click
 * sends saveFocusCpy when logged in and, on success, posts a CompanyAttentionEvent with the
 * inverted status.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.MyAttentionEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.round.TenRadiuImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyAttentionItem implements ItemViewDelegate<MyAttentionEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_attention;
    }

    @Override
    public boolean isForViewType(MyAttentionEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final MyAttentionEntity entity, int position) {

        TenRadiuImageView ivPicture = holder.getView(R.id.iv_picture);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvDetail = holder.getView(R.id.tv_detail);
        TextView tvAttention = holder.getView(R.id.tv_attention);
        TextView tvAttentionAdd = holder.getView(R.id.tv_attention_add);
        TextView tvFensiNumber = holder.getView(R.id.tv_fensi_number);
        LinearLayout llAttention = holder.getView(R.id.ll_shop_attention);

        // Level 0 is a person, bound from nickname, introduction and head picture.
        if (entity.getUserLevel() == 0){

            tvName.setText(entity.getNickName());
            tvDetail.setText(entity.getIntroduce());
            tvFensiNumber.setText(entity.getAttentionNum() +"位粉丝");
            // Status "1" picks the followed background, hides the add mark and shows the followed
            // text in color_3; any other value shows the follow prompt in color_1.
            llAttention.setBackgroundResource(entity.getStatus().equals("1") ? R.drawable.bg_shake_color_four_seven : R.drawable.bg_color_eleven_seven);
            tvAttentionAdd.setVisibility(entity.getStatus().equals("1") ? View.GONE : View.VISIBLE);

            tvAttention.setText(entity.getStatus().equals("1") ? "已关注" : "关注");
            tvAttention.setTextColor(tvAttention.getContext().getResources().getColor(entity.getStatus().equals("1")?R.color.color_3 : R.color.color_1));
            Glide.with(ivPicture.getContext()).load(entity.getHeadPic()).into(ivPicture);

        }else if (entity.getUserLevel() == 1){

            tvName.setText(entity.getCpname());
            tvDetail.setText(entity.getCaption());
            tvFensiNumber.setText(entity.getAttentionNum() +"位粉丝");
            llAttention.setBackgroundResource(entity.getStatus().equals("1") ? R.drawable.bg_shake_color_four_seven : R.drawable.bg_color_eleven_seven);
            tvAttentionAdd.setVisibility(entity.getStatus().equals("1") ? View.GONE : View.VISIBLE);

            tvAttention.setText(entity.getStatus().equals("1") ? "已关注" : "关注");
            tvAttention.setTextColor(tvAttention.getContext().getResources().getColor(entity.getStatus().equals("1")?R.color.color_3 : R.color.color_1));
            Glide.with(ivPicture.getContext()).load(entity.getLogo()).into(ivPicture);
        }


        llAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin()){
                    HashMap<String,Object> params = new HashMap<>();
                    // A person is followed by their phone and a company by its id, both under the
                    // key "phone"; for any other level the map is sent empty.
                    if (entity.getUserLevel() == 0){
                        params.put("phone",entity.getPhone());
                    }else if (entity.getUserLevel() == 1){
                        params.put("phone",entity.getId());
                    }

                    MyDetailsApi.saveFocusCpy(new RequestListener() {
                        @Override
                        public void onNext(String s) {

                            // The event carries id, phone and level so that listeners can find the
                            // entry under either key.
                            CompanyAttentionEvent event1 = new CompanyAttentionEvent();
                            event1.setId(entity.getId());
                            event1.setPhone(entity.getPhone());
                            event1.setUserLever(entity.getUserLevel());
                            // The new status is the opposite of the current one, but the entity
                            // itself is not changed here, so the row keeps its old look until
                            // something rebinds it.
                            if (entity.getStatus().equals("1")){
                                event1.setStatus("0");
                                UiHelp.makeToast(llAttention.getContext(),"取消关注");
                            }else {
                                event1.setStatus("1");
                                UiHelp.makeToast(llAttention.getContext(),"关注成功");

                            }
                            EventBus.getDefault().post(event1);

                        }

                        @Override
                        public void onError(Throwable e) {
                            UiHelp.makeToast(llAttention.getContext(),e.getMessage());
                        }
                    },params);
                }else {
                    // Without login, no request is sent and the login screen opens.
                    UiHelp.showLoginWithPhoneActivity(llAttention.getContext());
                }
            }
        });
    }
}
