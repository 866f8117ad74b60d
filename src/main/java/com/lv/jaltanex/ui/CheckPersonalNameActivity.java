/*
 * Edits the current user's nickname and mirrors the introduction editor, with a different layout
 * and field. The field is prefilled from the cached user, and a TextWatcher keeps the trimmed text
 * in name. Submit posts nickName and phone to Perfect_User_Info through PostWithSession. When the
 * reply carries user data, only the returned nickname is written to the cached user and the
 * database before the screen closes.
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
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.postPicture.MyCallBack;
import com.lv.jaltanex.http.postPicture.OkHttpUtils;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CheckPersonalNameActivity extends BaseCommonActivity {

    private Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * The id is shared with the introduction layout, but here the field holds the nickname.
     */
    @BindView(R.id.et_introduce)
    EditText etIntroduce;
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_check_name);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initUi();
        initEvent();
    }

    private void initUi() {
        if (UserUtil.getUser() != null){
            name = UserUtil.getUser().getNickName();
            etIntroduce.setText(name);
        }
    }

    private void initEvent() {
        etIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming here means whitespace-only input is treated as empty by both submit
                // checks.
                name = etIntroduce.getText().toString().trim();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // An empty trimmed nickname stops submission with a prompt before any request is
                // made.
                if (StringUtil.isEmpty(name)) {
                    UiHelp.makeToast(CheckPersonalNameActivity.this,"请输入个人名称");
                    return;
                }
                sentUserName();
                break;
        }
    }

    private void sentUserName() {
        if (StringUtil.isEmpty(name)) {
            UiHelp.makeToast(CheckPersonalNameActivity.this, "请输入个人名称");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickName", name);
        // The phone number tells the server which user to update.
        params.put("phone", UserUtil.getUser().getPhone());
        OkHttpUtils.getInstance().PostWithSession(PictureAdress.Perfect_User_Info, params, new MyCallBack() {

                    @Override
                    public void onSuccess(String response, String message) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type jsonType = new TypeToken<JsonResponseEntity<User>>() {
                        }.getType();
                        JsonResponseEntity<User> jt = gson.fromJson(response, jsonType);
                        // If the reply has no data the screen stays open and no message is shown.
                        if (jt.data != null) {
                            User me = UserUtil.getUser();
                            // Only the nickname comes from the reply; the rest of the cached user
                            // is kept as it is.
                            me.setNickName(jt.data.getNickName());
                            new DataHelperForUser().update(me);
                            finish();
                        }

                    }

                    @Override
                    public void onError(String message) {
                        // The callback's failure message is shown, and the editor stays open so
                        // the user can try again.
                        UiHelp.makeToast(CheckPersonalNameActivity.this, message);

                    }

                    @Override
                    public void onBefore() {

                    }

                }


        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) unbinder.unbind();

    }


}
