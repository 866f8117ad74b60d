/*
 * Lets a user complete their profile by choosing an avatar image, a nickname and a password, then
 * posts them together with the phone number passed in the intent. TextWatchers keep the name and
 * password fields in step with the inputs. The avatar flow runs through a permission request, the
 * gallery picker and onActivityResult, and both the submit button and a finished image pick call
 * submit. A response with code "200" is copied into a User, stored through DataHelperForUser, and
 * the screen closes.
 */
package com.lv.jaltanex.ui;

import com.lv.jaltanex.http.postPicture.PictureAdress;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.imageload.GlideEngine;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.postPicture.MyCallBack;
import com.lv.jaltanex.http.postPicture.OkHttpUtils;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.ui.imageview.RoundHotImageView;
import com.jaltanex.common.util.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 完善个人用户信息
 */
public class PerfectUserInfoActivity extends BaseCommonActivity {

    @BindView(R.id.iv_user_photo)
    RoundHotImageView ivUserPhoto;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_see)
    ImageView ivPasswordSee;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_submit)
    ImageView ivSubmit;
    private Unbinder unbinder;
    /**
     * Trimmed copies of the inputs and the phone from the intent; all start empty so submit can
     * test them without null checks.
     */
    private String name = "", password = "", phone = "";
    /**
     * Whether the password is currently shown as plain text; starts false to match the masking set
     * in initUi.
     */
    private boolean showPassWord = false;
    /**
     * Images picked last time, passed back to the picker so the previous choice is preselected,
     * and read by submit for the upload.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_user_info);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        // The phone is read only when the intent carries extras; otherwise it stays empty and is
        // still sent with the request.
        if(getIntent().getExtras() != null){
            phone = getIntent().getStringExtra("phone");
        }
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void initEvent() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so a name of only spaces counts as empty and is left out of the
                // request.
                name = etName.getText().toString().trim();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = etPassword.getText().toString().trim();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_submit, R.id.iv_user_photo, R.id.iv_password_see, R.id.tv_help})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_see:
                // getSelectionStart can return -1 when there is no cursor, so it is clamped to 0.
                // Changing the transformation method moves the cursor, so the saved position is
                // restored afterwards: a cursor at 5 stays at 5 after toggling.
                int currSel = Math.max(etPassword.getSelectionStart(), 0);
                if (showPassWord) {
                    showPassWord = false;
                    etPassword.setTransformationMethod(new PasswordTransformationMethod());
                    ivPasswordSee.setImageResource(R.drawable.ic_password_not_see);
                } else {
                    showPassWord = true;
                    // A null transformation method shows the characters as typed.
                    etPassword.setTransformationMethod(null);
                    ivPasswordSee.setImageResource(R.drawable.ic_password_can_see);
                }
                etPassword.setSelection(currSel);
                break;
            case R.id.iv_submit:
                submit();
                break;
            case R.id.iv_user_photo:
                // Asks for storage access; the gallery opens only from onPermissionsGranted.
                requestPermission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_help:
                UiHelp.makeToast(this, "点击了跳转帮助");
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsDenied(requestCode, permissionList);
        // The notice always names the write-storage permission, whichever permissions the list
        // holds.
        UiHelp.noticePermissionDenied(this, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsGranted(requestCode, permissionList);
        // Opens the picker limited to exactly one image, with camera, preview, cropping and
        // compression enabled; the result comes back in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(PerfectUserInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .selectionMedia(selectMedia)// 传入已选图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The new selection replaces the old one. The compressed file of the first image
                // is shown as the avatar and uploaded right away by submit.
                selectMedia = PictureSelector.obtainMultipleResult(data);
                if (selectMedia != null) {
                    Glide.with(this).load(selectMedia.get(0).getCompressPath()).into(ivUserPhoto);
                    submit();
                }
            }
        }
    }

    private void submit() {
        HashMap<String, Object> params = new HashMap<>();
        ArrayList<File> files = new ArrayList<>();
        // The avatar is attached only when an image was picked, as a list holding its compressed
        // file.
        if (selectMedia.size() > 0) {
            File file = new File(selectMedia.get(0).getCompressPath());
            files.add(file);
            params.put("imgFiles", files);
        }
        if (!StringUtils.isEmpty(name)) {
            params.put("nickName", name);
        }
        // password is always sent: an empty string when left blank, otherwise encoded with
        // DesUtil.
        if (StringUtils.isEmpty(password)) {
            params.put("password", "");
        } else {
            params.put("password", DesUtil.encode(password));
        }
        params.put("phone", phone);
        // onBefore shows the loading dialog, and both onSuccess and onError dismiss it.
        OkHttpUtils.getInstance().PostWithSession(PictureAdress.Perfect_User_Info,
                params, new MyCallBack() {
                    @Override
                    public void onSuccess(String response, String message) {
                        dismissLoadingDialog();
                        Gson gson = new Gson();
                        Type jsonType = new TypeToken<JsonResponseEntity<User>>() {
                        }.getType();
                        JsonResponseEntity<User> jt = gson.fromJson(response, jsonType);
                        // Only code "200" saves the user and closes the screen; any other code
                        // leaves the screen open with no message.
                        if (jt.code.equals("200")) {
                            DataHelperForUser helperForUser = new DataHelperForUser();
                            // Fields from the response are copied one by one into a new User,
                            // which is written with insertOrReplace so the stored record carries
                            // the updated profile and token.
                            User user = new User();
                            user.setPhone(jt.data.getPhone());
                            user.setAccid(jt.data.getAccid());
                            user.setCreated(jt.data.getCreated());
                            user.setNickName(jt.data.getNickName());
                            user.setHeadPic(jt.data.getHeadPic());
                            user.setSex(jt.data.getSex());
                            user.setLastLoginTime(jt.data.getLastLoginTime());
                            user.setUserLevel(jt.data.getUserLevel());
                            user.setBirthday(jt.data.getBirthday());
                            user.setIswx(jt.data.getIswx());
                            user.setIsqq(jt.data.getIsqq());
                            user.setCpyid(jt.data.getCpyid());
                            user.setToken(jt.data.getToken());
                            user.setCircleCategorys(jt.data.getCircleCategorys());
                            helperForUser.insertOrReplace(user);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        // The callback's error message is shown as a toast.
                        UiHelp.makeToast(PerfectUserInfoActivity.this, message);
                    }

                    @Override
                    public void onBefore() {
                        showLoading("提交中...");
                    }
                });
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
