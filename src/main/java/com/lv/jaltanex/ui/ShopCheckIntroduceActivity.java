/*
 * Edits the shop's caption. The field is prefilled from the "companyInfoEntity" extra, and submit
 * sends only the "caption" key to the same company update endpoint the address screen uses. A
 * reply with company data is posted as a CompanyInfoCheckEvent and the screen closes. An error
 * shows a toast and keeps the screen open for another try.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.CompanyInfoCheckEvent;
import com.lv.jaltanex.http.postPicture.MyCallBack;
import com.lv.jaltanex.http.postPicture.OkHttpUtils;
import com.lv.jaltanex.http.postPicture.PictureAdress;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改店铺简介 (caption), as ShopCheckNameActivity changes the name.
 */
public class ShopCheckIntroduceActivity extends BaseCommonActivity {

    @BindView(R.id.et_introduce)
    EditText etIntroduce;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_check_introduce);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        // A missing extra leaves the field empty instead of failing.
        CompanyInfoEntity companyInfoEntity = getIntent().getParcelableExtra("companyInfoEntity");
        if (companyInfoEntity != null) {
            etIntroduce.setText(companyInfoEntity.getCaption());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Input is trimmed first, so whitespace-only text is rejected as empty.
                String introduce = etIntroduce.getText().toString().trim();
                if (StringUtil.isEmpty(introduce)) {
                    UiHelp.makeToast(this, "请输入店铺简介");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                // Only the caption is sent, so no other company field is part of this request.
                params.put("caption", introduce);
                OkHttpUtils.getInstance().PostWithSession(PictureAdress.Update_Company_Info, params, new MyCallBack() {
                    @Override
                    public void onSuccess(String callBackData, String originData) {
                        JsonResponseEntity<CompanyInfoEntity> jt = new Gson().fromJson(callBackData,
                                new TypeToken<JsonResponseEntity<CompanyInfoEntity>>() {
                                }.getType());
                        // With null data nothing happens: the screen stays open and no message is
                        // shown.
                        if (jt.data != null) {
                            CompanyInfoCheckEvent event = new CompanyInfoCheckEvent();
                            event.setCompanyInfoEntity(jt.data);
                            // Subscribers receive the whole entity returned in the reply, not just
                            // the caption.
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The error text is shown as it comes, and the input is kept so the user
                        // can submit again.
                        UiHelp.makeToast(ShopCheckIntroduceActivity.this, errorMsg);
                    }

                    @Override
                    public void onBefore() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
