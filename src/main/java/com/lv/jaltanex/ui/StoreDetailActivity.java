/*
 * Shows one store's details from a CompanyInfoEntity passed in the launching intent under
 * "companyInfo". The screen lets the user share the store, show its link as a QR code, dial its
 * phone number, follow or unfollow it, or jump back to the all-shops tab. initUI fills the views
 * once from that entity. Later taps read the same entity, and the follow request's listener
 * changes its status and count in place before redrawing the follow row. Follow changes and the
 * tab switch are posted on the default EventBus.
 */
package com.lv.jaltanex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.event.CompanyInfoTabEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.QRcodeDialog;
import com.lv.jaltanex.widget.round.TenRadiuImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.StringUtils;
import com.jaltanex.common.util.TimeUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class StoreDetailActivity extends BaseCommonActivity{
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_shop_image)
    TenRadiuImageView ivShopImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.ll_shop_attention)
    LinearLayout llShopAttention;
    @BindView(R.id.tv_attention_number)
    TextView tvAttentionNumber;
    @BindView(R.id.tv_attention_add)
    TextView tvAttentionAdd;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.ll_store_code)
    LinearLayout llStoreCode;
    @BindView(R.id.ll_store_phone)
    LinearLayout llStorePhone;
    @BindView(R.id.ll_store_all_shop)
    LinearLayout llStoreAllShop;

    /**
     * Set only in initUI from the intent extra; every click handler and the follow listener read
     * and change this one instance, so it is the screen's single source of state.
     */
    private CompanyInfoEntity entity;
    private QRcodeDialog qrDialog;

    private Unbinder unbinder;
    public static final int RESPOND_PERMISSION = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        // Binding must come after setContentView so the annotated fields resolve against the
        // inflated layout; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).init();
        initUI();
    }

    private void initUI(){
        if (getIntent().getExtras() != null){
            entity = getIntent().getParcelableExtra("companyInfo");
            // The follow row is shown only when a user is logged in and that user's phone differs
            // from the entity's id; with no logged-in user it stays hidden.
            if (UserUtil.getUser() != null
                    && !UserUtil.getUser().getPhone().equals(entity.getId())){
                llShopAttention.setVisibility(View.VISIBLE);
            }else {
                llShopAttention.setVisibility(View.GONE);
            }
        }
        // The dialog is created even when no entity arrived; it receives its URL only when the
        // code row is tapped.
        qrDialog = new QRcodeDialog(this,R.style.notitle_dialog);
        if (entity != null){
            Glide.with(this).load(entity.getLogo()).into(ivShopImage);
            tvTitle.setText(entity.getCpname());
            tvDescribe.setText(entity.getCaption());
            tvPhone.setText(entity.getCompanyTel());
            tvAddress.setText(entity.getAdress());

            tvTime.setText(TimeUtil.longNeedTime(entity.getCreated()));
            tvAttentionNumber.setText(entity.getAttentionNum() + "人关注");
            // Status "1" is the followed state: the row gets the first background, tvAttentionAdd
            // is hidden and the label reads "已关注". Any other status shows the follow prompt. For
            // example, status "1" with 12 followers shows "12人关注".
            llShopAttention.setBackgroundResource(entity.getStatus().equals("1") ? R.drawable.bg_shop_detail_home_top_attention :
                    R.drawable.bg_shop_detail_home_top_attention_already);
            tvAttentionAdd.setVisibility(entity.getStatus().equals("1") ? View.GONE : View.VISIBLE);
            tvAttention.setText(entity.getStatus().equals("1") ? "已关注" : "关注");
        }
    }

    @OnClick({R.id.iv_back,R.id.iv_share,
            R.id.ll_shop_attention,R.id.ll_store_code,R.id.ll_store_phone,R.id.ll_store_all_shop})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Sharing requires a login; without one, the phone-login screen opens instead and
                // nothing is shared.
                if (UserUtil.isLogin()){
                    ShareInfoEntity info = new ShareInfoEntity();
                    info.setTitle(entity.getCpname());
                    // An empty caption is replaced by a fixed default text, so the shared content
                    // always has a body.
                    if (StringUtil.isEmpty(entity.getCaption())){
                        info.setContext("这个店铺很神秘，什么都没有留下哦");
                    }else {
                        info.setContext(entity.getCaption());
                    }
                    info.setUrl(entity.getShell().getUrl());
                    UiHelp.showShareSelectActivity(this,info);
                }else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.ll_shop_attention:
                // One request serves both directions: it sends only the entity id under "phone",
                // and the listener decides between follow and unfollow from the locally held
                // status.
                saveCompany();
                break;
            case R.id.ll_store_code:
                qrDialog.setData(entity.getShell().getUrl());
                qrDialog.show();
                break;
            case R.id.ll_store_phone:
                // Nothing happens for an empty number; ACTION_DIAL only opens the dialer with the
                // number filled in and does not place the call.
                if (!StringUtils.isEmpty(entity.getCompanyTel())){
                    Intent intent=new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+entity.getCompanyTel()));
                    startActivity(intent);
                }
                break;
            case R.id.ll_store_all_shop:
                // Posts a CompanyInfoTabEvent with need 0 and closes this screen; choosing the tab
                // is left to the event's subscribers.
                CompanyInfoTabEvent event = new CompanyInfoTabEvent();
                event.setNeed(0);
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }

    private void saveCompany(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("phone", entity.getId());
        MyDetailsApi.saveFocusCpy(saveListener,params);
    }

    /**
     * Runs after saveFocusCpy answers and toggles local state instead of reloading. For example,
     * status "0" with 12 followers becomes "1" with 13, the user's own follow count rises by one,
     * and an event with the id and status "1" is posted. The unfollow path subtracts one from both
     * counts.
     */
    private RequestListener saveListener = new RequestListener() {
        @Override
        public void onNext(String obj) {
            CompanyAttentionEvent event = new CompanyAttentionEvent();
            event.setId(entity.getId());

            if (entity.getStatus().equals("1")){
                entity.setStatus("0");
                entity.setAttentionNum(entity.getAttentionNum() - 1);
                UiHelp.makeToast(StoreDetailActivity.this,"取消关注");
                UserUtil.getUser().setMyfoucsnum(UserUtil.getUser().getMyfoucsnum() - 1);
                event.setStatus("0");
            }else {
                entity.setStatus("1");
                entity.setAttentionNum(entity.getAttentionNum() + 1);
                UiHelp.makeToast(StoreDetailActivity.this,"关注成功");
                UserUtil.getUser().setMyfoucsnum(UserUtil.getUser().getMyfoucsnum() + 1);
                event.setStatus("1");
            }
            // Applies the same redraw rules as initUI, now to the toggled status.
            tvAttentionNumber.setText(entity.getAttentionNum() + "人关注");
            llShopAttention.setBackgroundResource(entity.getStatus().equals("1") ? R.drawable.bg_shop_detail_home_top_attention :
                    R.drawable.bg_shop_detail_home_top_attention_already);
            tvAttentionAdd.setVisibility(entity.getStatus().equals("1") ? View.GONE : View.VISIBLE);
            tvAttention.setText(entity.getStatus().equals("1") ? "已关注" : "关注");

            EventBus.getDefault().post(event);
        }

        @Override
        public void onError(Throwable e) {
            // On failure the entity and the views are left unchanged; only the error message is
            // shown.
            UiHelp.makeToast(StoreDetailActivity.this,e.getMessage());
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending follow listener is cancelled before the views are unbound below.
        saveListener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
