/*
 * Lets the user edit a shop's phone number and save it to the server, following the same flow as
 * the name screen. The entity from the intent prefills the field with companyTel, and a watcher
 * keeps the field name holding the trimmed phone text. Submit sends only "companyTel" with the
 * session. If the response parses with data, the updated entity is posted as a
 * CompanyInfoCheckEvent and the screen closes; back closes without saving.
 */
package com.lv.jaltanex.ui;

import com.lv.jaltanex.http.postPicture.PictureAdress;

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
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShopCheckPhoneActivity extends BaseCommonActivity {

    private Unbinder unbinder;
    /**
     * Starts as the intent's entity and is replaced by the server's returned copy, which the event
     * carries.
     */
    private CompanyInfoEntity companyInfoEntity;
    /**
     * Despite its name this holds the trimmed phone text; starting as "" means an empty field
     * triggers the prompt rather than a request.
     */
    private String name = "";

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_check_phone);
        // Views must be bound before initUi and initEvent touch etPhone.
        unbinder = ButterKnife.bind(this);
        //统一设置状态栏颜色
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {

        if (getIntent().getExtras() != null) {

            companyInfoEntity = getIntent().getParcelableExtra("companyInfoEntity");

            // Fills the field only when a phone number is already stored; otherwise name stays "".
            if (!StringUtils.isEmpty(companyInfoEntity.getCompanyTel())) {
                // Set directly because the text watcher is not attached until initEvent runs
                // afterwards.
                name = companyInfoEntity.getCompanyTel();
                etPhone.setText(name);
            }
        }

    }

    private void initEvent() {

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Trimmed, so an entry of only spaces counts as empty; for example " 555 0100 " is
                // sent as "555 0100".
                name = etPhone.getText().toString().trim();

            }
        });

    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void OnClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:

                // Uses the cached value kept current by the prefill and the watcher instead of
                // reading the field again.
                if (StringUtil.isEmpty(name)) {
                    UiHelp.makeToast(this, "请输入店铺号码");
                    return;
                } else {

                    HashMap<String, Object> params = new HashMap<>();
                    // Only the phone key goes in the request, leaving the other company fields out
                    // of it.
                    params.put("companyTel", name);
                    OkHttpUtils.getInstance().PostWithSession(PictureAdress.Update_Company_Info, params, new MyCallBack() {
                        @Override
                        public void onSuccess(String callBackData, String originData) {

                            Gson gson = new Gson();
                            Type jsonType = new TypeToken<JsonResponseEntity<CompanyInfoEntity>>() {
                            }.getType();

                            JsonResponseEntity<CompanyInfoEntity> jt = gson.fromJson(callBackData, jsonType);

                            // A response without data leaves the screen open with no feedback.
                            if (jt.data != null) {

                                companyInfoEntity = jt.data;

                                CompanyInfoCheckEvent event = new CompanyInfoCheckEvent();
                                event.setCompanyInfoEntity(companyInfoEntity);
                                // Listeners receive the updated entity through the default bus
                                // before finish closes this screen.
                                EventBus.getDefault().post(event);

                                finish();

                            }

                        }

                        @Override
                        public void onError(String errorMsg) {
                            // The error is toasted and the user can correct the number and
                            // resubmit.
                            UiHelp.makeToast(ShopCheckPhoneActivity.this, errorMsg);
                        }

                        @Override
                        public void onBefore() {

                        }
                    });

                }

                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the ImmersionBar init in onCreate.
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

    }
}
