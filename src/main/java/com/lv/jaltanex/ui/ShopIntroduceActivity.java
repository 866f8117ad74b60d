/*
 * Lets the user edit the caption of the product passed in the "shopInfo" extra and hands the
 * edited product back through EventBus. The text box pre-fills from the existing caption, a
 * watcher mirrors its trimmed text into introduce, and submit writes that text into the product
 * and posts an UpdateShopInfoEvent before closing.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.event.UpdateShopInfoEvent;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品简介
 */

public class ShopIntroduceActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_introduce)
    EditText etIntroduce;

    private Unbinder unbinder;

    /**
     * Holds the trimmed box text that submit writes back; it starts as "" so an empty caption with
     * no typing trips the empty check.
     */
    private String introduce = "";
    private ShopAllInfoEntity shopAllInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_introudce);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }

    private void initUi(){
        // The existing caption pre-fills the box and seeds introduce, so pressing submit without
        // typing keeps the old caption.
        if (getIntent().getExtras()!=null){
            shopAllInfoEntity = getIntent().getParcelableExtra("shopInfo");
            if (!StringUtils.isEmpty(shopAllInfoEntity.getSpu().getCaption())){
                introduce = shopAllInfoEntity.getSpu().getCaption();
                etIntroduce.setText(introduce);
            }
        }
    }

    private void initEvent(){
        etIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a box holding only spaces counts as empty at submit.
                introduce = etIntroduce.getText().toString().trim();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Blocks submission with a toast asking for the product introduction.
                if (StringUtil.isEmpty(introduce)){
                    UiHelp.makeToast(this,"请填写商品简介");
                    return;
                }

                // The entity read from the intent is updated in place and sent to subscribers of
                // UpdateShopInfoEvent; leaving with the back icon instead sends nothing, so edits
                // are dropped.
                shopAllInfoEntity.getSpu().setCaption(introduce);
                UpdateShopInfoEvent updateShopInfoEvent = new UpdateShopInfoEvent();
                updateShopInfoEvent.setShopAllInfoEntity(shopAllInfoEntity);
                EventBus.getDefault().post(updateShopInfoEvent);

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar setup made in onCreate, then unbinds the ButterKnife views.
        ImmersionBar.with(this).destroy();
        if (unbinder!=null){
            unbinder.unbind();
        }
    }
}
