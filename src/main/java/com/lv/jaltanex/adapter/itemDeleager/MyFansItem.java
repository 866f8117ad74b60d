/*
 * Binds one fans row, and which fields it shows depends on userLevel. Level 0 uses personal fields
 * (nickname, introduction, head picture), level 1 uses company fields (company name, caption,
 * logo), and any other level sets none of these views. Both levels style the follow button from
 * status in the same way, with "1" as the followed state. Tapping the button calls saveFocusCpy,
 * and on success it only posts a CompanyAttentionEvent with the flipped status. Neither the entity
 * nor the views are changed in this class, so the button looks the same until the row is bound
 * again.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.MyFansEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyFansItem implements ItemViewDelegate<MyFansEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_fans;
    }

    @Override
    public boolean isForViewType(MyFansEntity item, int position) {
        // Matches every item at every position, so every row of its adapter uses this layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, MyFansEntity entity, int position) {
        ImageView ivPicture = holder.getView(R.id.iv_picture);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvDetail = holder.getView(R.id.tv_detail);
        TextView tvAttention = holder.getView(R.id.tv_attention);
        TextView tvAttentionAdd = holder.getView(R.id.tv_attention_add);
        TextView tvFensiNumber = holder.getView(R.id.tv_fensi_number);
        LinearLayout llAttention = holder.getView(R.id.ll_shop_attention);

        if (entity.getUserLevel() == 0){
            tvName.setText(entity.getNickName());
            tvDetail.setText(entity.getIntroduce());
            // The fan count is shown with a 位粉丝 suffix, so 12 becomes "12位粉丝".
            tvFensiNumber.setText(entity.getAttentionNum()+"位粉丝");
            // Status "1" gives the followed background, hides the add marker and shows 已关注 in
            // color_3; any other status shows the add marker and 关注 in color_1.
            llAttention.setBackgroundResource(entity.getStatus().equals("1")?R.drawable.bg_shake_color_four_seven:R.drawable.bg_color_eleven_seven);
            tvAttentionAdd.setVisibility(entity.getStatus().equals("1")?View.GONE:View.VISIBLE);
            tvAttention.setText(entity.getStatus().equals("1")?"已关注":"关注");
            tvAttention.setTextColor(tvAttention.getContext().getResources().getColor(entity.getStatus().equals("1")?R.color.color_3:R.color.color_1));

            Glide.with(ivPicture.getContext()).load(entity.getHeadPic()).into(ivPicture);
        }else if (entity.getUserLevel() == 1){
            tvName.setText(entity.getCpname());
            tvDetail.setText(entity.getCaption());

            tvFensiNumber.setText(entity.getAttentionNum()+"位粉丝");
            llAttention.setBackgroundResource(entity.getStatus().equals("1")?R.drawable.bg_shake_color_four_seven:R.drawable.bg_color_eleven_seven);
            tvAttentionAdd.setVisibility(entity.getStatus().equals("1")?View.GONE:View.VISIBLE);
            tvAttention.setText(entity.getStatus().equals("1")?"已关注":"关注");
            tvAttention.setTextColor(tvAttention.getContext().getResources().getColor(entity.getStatus().equals("1")?R.color.color_3:R.color.color_1));

            Glide.with(ivPicture.getContext()).load(entity.getLogo()).into(ivPicture);
        }

        llAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in go to phone login, and no request is sent.
                if (UserUtil.isLogin()){
                    HashMap<String, Object> params = new HashMap<>();
                    // The "phone" parameter carries the phone number for level 0 but the entity id
                    // for level 1; for any other level the map is sent empty.
                    if (entity.getUserLevel() == 0){
                        params.put("phone",entity.getPhone());
                    }else if (entity.getUserLevel() == 1){
                        params.put("phone",entity.getId());
                    }
                    MyDetailsApi.saveFocusCpy(new RequestListener() {
                        @Override
                        public void onNext(String s) {
                            // The event carries the id, phone and level so a receiver can find the
                            // matching row, plus the status to switch to: "0" when the current
                            // status is "1", otherwise "1".
                            CompanyAttentionEvent event = new CompanyAttentionEvent();
                            event.setId(entity.getId());
                            event.setPhone(entity.getPhone());
                            event.setUserLever(entity.getUserLevel());
                            if (entity.getStatus().equals("1")){
                                event.setStatus("0");
                                UiHelp.makeToast(llAttention.getContext(),"取消关注");
                            }else {
                                event.setStatus("1");
                                UiHelp.makeToast(llAttention.getContext(),"关注成功");
                            }
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure no event is posted and the row keeps its current follow
                            // state.
                            UiHelp.makeToast(llAttention.getContext(),e.getMessage());
                        }
                    },params);
                }else {
                    UiHelp.showLoginWithPhoneActivity(llAttention.getContext());
                }
            }
        });
    }
}
