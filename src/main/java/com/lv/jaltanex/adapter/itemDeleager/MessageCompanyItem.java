/*
 * Binds one company row with its logo, name and caption, plus a follow toggle whose look depends
 * on the status string. Clicking the toggle opens login when no user is logged in. Otherwise it
 * calls MyDetailsApi.saveFocusCpy, and on success flips the entity's status, adjusts the user's
 * follow count and posts a CompanyAttentionEvent so other screens can update.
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
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MessageCompanyItem implements ItemViewDelegate<CompanyInfoEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_message_company;
    }

    @Override
    public boolean isForViewType(CompanyInfoEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final CompanyInfoEntity entity, int position) {

        CircleImageView ivLogo = holder.getView(R.id.iv_logo);
        TextView tvName = holder.getView(R.id.tv_title);
        TextView tvDetail = holder.getView(R.id.tv_detail);
        LinearLayout llAttention = holder.getView(R.id.ll_attention);
        TextView tvAttentionAdd = holder.getView(R.id.tv_attention_add);
        TextView tvAttention = holder.getView(R.id.tv_attention);

        // The logo loads without placeholder or error images.
        Glide.with(ivLogo.getContext()).load(entity.getLogo()).into(ivLogo);
        tvName.setText(entity.getCpname());
        tvDetail.setText(entity.getCaption());

        // A status of "1" means followed; any other value shows the follow prompt with the add
        // mark.
        if (entity.getStatus().equals("1")){
            llAttention.setBackgroundResource(R.drawable.bg_company_not_attent);
            tvAttention.setText("已关注");
            tvAttentionAdd.setVisibility(View.GONE);
        }else {
            llAttention.setBackgroundResource(R.drawable.bg_company_attention);
            tvAttention.setText("关注");
            tvAttentionAdd.setVisibility(View.VISIBLE);
        }

        llAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtil.isLogin()){
                    HashMap<String,Object> params = new HashMap<>();
                    // The request sends the company id under the key "phone".
                    params.put("phone",entity.getId());
                    MyDetailsApi.saveFocusCpy(new RequestListener() {
                        @Override
                        public void onNext(String s) {

                            CompanyAttentionEvent event = new CompanyAttentionEvent();
                            event.setId(entity.getId());
                            // Flips the entity's status and the user's myfoucsnum together, so
                            // unfollowing with a count of 5 leaves 4; the current row is not
                            // redrawn here, and the new look appears on the next bind.
                            if (entity.getStatus().equals("1")){
                                entity.setStatus("0");
                                event.setStatus("0");
                                UserUtil.getUser().setMyfoucsnum(UserUtil.getUser().getMyfoucsnum()-1);
                                UiHelp.makeToast(llAttention.getContext(),"取消关注");
                            }else {
                                entity.setStatus("1");
                                event.setStatus("1");
                                UserUtil.getUser().setMyfoucsnum(UserUtil.getUser().getMyfoucsnum()+1);
                                UiHelp.makeToast(llAttention.getContext(),"关注成功");

                            }

                            // The event is posted after the entity changes and carries the same
                            // new status.
                            EventBus.getDefault().post(event);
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
