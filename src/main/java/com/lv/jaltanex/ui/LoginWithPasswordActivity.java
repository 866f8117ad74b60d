/*
 * Signs a user in either with a phone number and password or through WeChat or QQ authorization,
 * and all three paths end in the shared loginListener. Text watchers copy the trimmed inputs into
 * phone and password and call setLoginState, which enables the submit image only when both values
 * are acceptable. A completed authorization stores the returned openid and posts it to the login
 * endpoint for that platform. The response code then decides whether the user is saved locally and
 * registered for push through setMessage, or is sent on to the code screen. The activity finishes
 * after onNext handles any response.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.OauthApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.RegisterEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.ExampleUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.util.CommonDataKeeper;
import com.jaltanex.common.util.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 描述：账号密码登录
 */
public class LoginWithPasswordActivity extends BaseCommonActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_passworde_see)
    ImageView ivPasswordeSee;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_login_submit)
    ImageView ivLoginSubmit;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.ll_login_with_weixin)
    LinearLayout llLoginWithWeixin;
    @BindView(R.id.ll_login_with_qq)
    LinearLayout llLoginWithQq;
    @BindView(R.id.tv_login_with_code)
    TextView tvLoginWithCode;
    private Unbinder unbinder;
    /**
     * These mirror the trimmed text of the two inputs. They start empty, so setLoginState treats
     * the form as incomplete until the user types.
     */
    private String phone = "";
    private String password = "";
    /**
     * Tracks whether the password is shown as plain text. It starts false, to match the masking
     * set in initUi, and the eye icon toggles it.
     */
    private boolean showPassWord = false;
    /**
     * Holds the openid from the last social authorization, which the code screen receives for the
     * 208 and 209 responses. In the password-only flow it stays empty.
     */
    private String openid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_password);
        // Binding must follow setContentView, because the bound views come from the layout that
        // call inflates.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initUi();
        initEvent();
    }

    private void initUi() {
        etCode.setTransformationMethod(new PasswordTransformationMethod());
        // setLoginState runs only from the text watchers, so the submit image stays disabled until
        // the first edit.
        ivLoginSubmit.setEnabled(false);
    }

    private void initEvent() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means spaces don't count toward the 11-character phone check.
                phone = etPhone.getText().toString().trim();
                setLoginState();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = etCode.getText().toString().trim();
                setLoginState();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_login_submit, R.id.iv_passworde_see, R.id.ll_login_with_weixin, R.id.ll_login_with_qq, R.id.tv_forget_password, R.id.tv_help, R.id.tv_login_with_code, R.id.tv_policy, R.id.tv_xieyi})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_submit://提交
                onLogin();
                break;
            case R.id.iv_back:
                LoginWithPasswordActivity.this.finish();
                break;
            case R.id.iv_passworde_see://显示隐藏密码
                // getSelectionStart can return -1 when there is no selection, and clamping to 0
                // keeps the later setSelection call valid. Changing the transformation method
                // moves the cursor, so the position is saved here and restored afterwards.
                int currSel = Math.max(etCode.getSelectionStart(), 0);//保存光标的位置

                if (showPassWord) {
                    showPassWord = false;
                    etCode.setTransformationMethod(new PasswordTransformationMethod());
                    ivPasswordeSee.setImageResource(R.drawable.ic_password_not_see);
                } else {
                    showPassWord = true;
                    etCode.setTransformationMethod(null);
                    ivPasswordeSee.setImageResource(R.drawable.ic_password_can_see);
                }
                etCode.setSelection(currSel);//恢复光标的位置
                break;

            case R.id.ll_login_with_weixin://微信登录
                // The result arrives in authListener, and both platforms share that listener;
                // onComplete tells them apart by the platform argument.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.ll_login_with_qq://qq登录
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.tv_forget_password://忘记密码
                UiHelp.showForgetPasswordActivity(this,1);
                break;
            case R.id.tv_help://遇到问题
                UiHelp.showLoginHelpActivity(this);
                break;
            case R.id.tv_login_with_code://验证码
                UiHelp.showLoginWithPhoneActivity(this);
                // Finishing here makes the code-login screen replace this one rather than stack
                // above it.
                finish();
                break;
            case R.id.tv_policy://隐私协议
                UiHelp.showYinSiPolicyActivity(this);
                break;
            case R.id.tv_xieyi://协议
                UiHelp.showAppAgreementActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否可以点击登录
     */
    private void setLoginState() {
        // For example, phone "13800000000" (11 characters) with password "a" enables submit, while
        // a 10-digit phone or an empty password disables it and swaps in the inactive image.
        if (!StringUtils.isEmpty(phone) && phone.length() == 11 && !StringUtils.isEmpty(password) && password.length() >= 1) {
            ivLoginSubmit.setImageResource(R.drawable.ic_login_can);
            ivLoginSubmit.setEnabled(true);
        } else {
            ivLoginSubmit.setImageResource(R.drawable.ic_login_not);
            ivLoginSubmit.setEnabled(false);
        }
    }

    /**
     * 登录提交
     */
    private void onLogin() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // Only the password goes through DesUtil.encode; the phone is sent as typed. The response
        // reaches loginListener.
        params.put("password", DesUtil.encode(password));
        OauthApi.login(loginListener, params);
    }


    /**
     * The password login and both social logins share this listener. onStart shows the loading
     * dialog, and onNext and onError both dismiss it.
     */
    private RequestListener loginListener = new RequestListener() {
        @Override
        public void onNext(String respond) {
            dismissLoadingDialog();
            Gson gson = new Gson();
            // A TypeToken subclass keeps the generic parameter RegisterEntity, so Gson can fill
            // jt.data with the right type.
            Type jsonType = new TypeToken<JsonResponseEntity<RegisterEntity>>() {
            }.getType();
            JsonResponseEntity<RegisterEntity> jt = gson.fromJson(respond, jsonType);
            // Code "207" saves or replaces the user locally, posts the login, sets push tags for
            // phone and starts the service, then opens the profile-completion screen with phone.
            // In the social flows, phone holds whatever was typed and may be empty.
            if (jt.code.equals("207")) {
                RegisterEntity data = jt.data;
                User user = RegisterEntity.toUser(data);
                DataHelperForUser helperForUser = new DataHelperForUser();
                helperForUser.insertOrReplace(user);
                UserUtil.postUserLogin(user);
                setMessage(phone);
                UiHelp.startIndustryService(LoginWithPasswordActivity.this);
                UiHelp.showPerfectUserInfoActivity(LoginWithPasswordActivity.this, phone);
            } else if (jt.code.equals("208")) {
                // Codes "208" and "209" save no user. They only open the code screen with the
                // stored openid and pass the code string along unchanged.
                UiHelp.showGetCodeActivity(LoginWithPasswordActivity.this, openid, "208");
            } else if (jt.code.equals("209")) {
                UiHelp.showGetCodeActivity(LoginWithPasswordActivity.this, openid, "209");
            } else {
                // Any other code runs the same save, post and push steps as "207" but skips the
                // profile-completion screen.
                RegisterEntity data = jt.data;
                User user = RegisterEntity.toUser(data);
                DataHelperForUser helperForUser = new DataHelperForUser();
                helperForUser.insertOrReplace(user);
                UserUtil.postUserLogin(user);
                setMessage(phone);
                UiHelp.startIndustryService(LoginWithPasswordActivity.this);
            }
            // The activity finishes after every branch, including the ones that open another
            // screen.
            finish();
        }

        @Override
        public void onError(Throwable t) {
            dismissLoadingDialog();
            UiHelp.makeToast(LoginWithPasswordActivity.this, t.getMessage());
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading("登录中...");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared loginListener, which any of the three login paths may have started,
        // before the bar helper and the bindings are released.
        loginListener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each outcome of the social authorization dismisses the loading dialog that onStart shows.
     * Only onComplete goes on to a server login.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoading("授权中...");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissLoadingDialog();
            for (Map.Entry<String, String> entry : data.entrySet()) {
            }
            HashMap<String, Object> paramsMap = new HashMap<>();
            // The openid is kept in the field, so that a later 208 or 209 response can forward it,
            // and is sent under the key "openId".
            openid = data.get("openid");
            paramsMap.put("openId", openid);

            // Only WeChat and QQ start authorization on this screen, so no other platform sends a
            // request.
            if (platform == SHARE_MEDIA.WEIXIN) {
                OauthApi.wxLoginPage(loginListener, paramsMap);
            } else if (platform == SHARE_MEDIA.QQ) {
                OauthApi.qqLoginPage(loginListener, paramsMap);
            }

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoadingDialog();
            UiHelp.makeToast(LoginWithPasswordActivity.this, "失败：" + t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoadingDialog();
            UiHelp.makeToast(LoginWithPasswordActivity.this, "取消了");
        }
    };

    /**
     * Sends up to three push registrations through TagAliasOperatorHelper, and each one increments
     * the shared sequence before handleAction so it gets its own number. The alias is set to alais
     * only when the stored "open" flag under key_switch_hudong_message is false, which is also the
     * default when nothing is stored.
     */
    private void setMessage(String alais) {
        if (!new CommonDataKeeper(LoginWithPasswordActivity.this, "key_switch_hudong_message").get("open", false)) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.alias = alais;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }
        TagAliasOperatorHelper.TagAliasBean tag = new TagAliasOperatorHelper.TagAliasBean();
        tag.action = TagAliasOperatorHelper.ACTION_SET;
        TagAliasOperatorHelper.sequence++;
        // Replaces the tag set with the single tag "Notification", or passes null if getInPutTags
        // rejects it.
        tag.tags = getInPutTags("Notification");
        tag.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tag);

        // The "Recomment" tag is deleted when the stored day-message switch is on, and added when
        // it is off or unset.
        boolean dayOpen = new CommonDataKeeper(LoginWithPasswordActivity.this, "key_switch_day_message").get("open", false);
        TagAliasOperatorHelper.TagAliasBean recommendTag = new TagAliasOperatorHelper.TagAliasBean();
        if (dayOpen) {
            recommendTag.action = TagAliasOperatorHelper.ACTION_DELETE;
        } else {
            recommendTag.action = TagAliasOperatorHelper.ACTION_ADD;
        }
        TagAliasOperatorHelper.sequence++;
        recommendTag.tags = getInPutTags("Recomment");
        recommendTag.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, recommendTag);
    }

    /**
     * Splits a comma-separated list into an insertion-ordered set, so "a,b,a" gives {a, b}. It
     * returns null for empty input, for an empty result, and as soon as any item fails
     * ExampleUtil.isValidTagAndAlias, so one bad item discards the whole list.
     */
    private Set<String> getInPutTags(String tag) {
        if (TextUtils.isEmpty(tag)) return null;

        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                return null;
            }
            tagSet.add(sTagItme);
        }
        if (tagSet.isEmpty()) {
            return null;
        }
        return tagSet;
    }
}
