/*
 * Lets the logged-in user view and change their profile. onResume fills the name, introduction and
 * avatar from the user stored in UserUtil every time the screen comes back, so changes made in the
 * screens opened from the rows show up on return. Tapping the avatar asks for storage permissions,
 * and once they are granted PictureSelector opens for a single square, cropped and compressed
 * image. onActivityResult uploads that image with the user's phone. A successful upload shows the
 * returned head picture and saves it into the stored user through DataHelperForUser.
 */
package com.lv.jaltanex.ui;

import com.lv.jaltanex.http.postPicture.PictureAdress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.round.TenRadiuImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalInfoActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_personal_interest)
    LinearLayout llPersonalInterest;
    @BindView(R.id.ll_personal_introduce)
    LinearLayout llPersonalIntroduce;
    @BindView(R.id.ll_personal_name)
    LinearLayout llPersonalName;
    @BindView(R.id.iv_personal_image)
    TenRadiuImageView ivPersonalImage;
    @BindView(R.id.tv_personal_name)
    TextView tvPersonalName;
    @BindView(R.id.tv_personal_introduce)
    TextView tvPersonalIntroduce;

    private Unbinder unbinder;
    /**
     * Passed to the picker as its preselection and replaced by each picker result.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate so that edits saved by the name, introduction and
        // interest screens show when the user returns.
        if (UserUtil.getUser() != null) {
            User user = UserUtil.getUser();
            tvPersonalIntroduce.setText(user.getIntroduce());
            tvPersonalName.setText(user.getNickName());
            Glide.with(this)
                    .load(user.getHeadPic())
                    .into(ivPersonalImage);
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_personal_interest, R.id.ll_personal_introduce, R.id.ll_personal_name, R.id.iv_personal_image})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_personal_interest:
                UiHelp.showSelectIndustryActivity(this, false);
                break;
            case R.id.ll_personal_introduce:
                UiHelp.showCheckPersonalIntroduceActivity(this);
                break;
            case R.id.ll_personal_name:
                UiHelp.showCheckPersonalNameActivity(this);
                break;
            case R.id.iv_personal_image:
                startChoosePhoto();
                break;
        }
    }

    private void startChoosePhoto() {
        // BaseCommonActivity answers through onPermissionsGranted or onPermissionsDenied below;
        // the picker opens only from the granted callback.
        requestPermission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsDenied(requestCode, permissionList);
        UiHelp.noticePermissionDenied(this, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsGranted(requestCode, permissionList);
        // maxSelectNum and minSelectNum of 1 mean exactly one image, cropped to a 1:1 ratio.
        // compress(true) makes the getCompressPath value that sentUserFace uploads.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .selectionMode(PictureConfig.MULTIPLE)
                .selectionMedia(selectMedia)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the avatar and
        // selectMedia unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectMedia != null) {
                        sentUserFace();
                    }
                    break;
            }
        }
    }

    private void sentUserFace() {
        HashMap<String, Object> params = new HashMap<>();
        ArrayList<File> files = new ArrayList<>();
        // Only the first selected item is uploaded, read from its compressed file path.
        File file = new File(selectMedia.get(0).getCompressPath());
        files.add(file);
        // The multipart key is "imgFiles" followed by the current time in milliseconds, so every
        // upload uses a new key.
        String path = "imgFiles" + System.currentTimeMillis();
        params.put(path, files);
        // Reached only from the avatar tap, and it needs a logged-in user because the upload reads
        // that user's phone.
        params.put("phone", UserUtil.getUser().getPhone());
        OkHttpUtils.getInstance().PostWithSession(PictureAdress.Perfect_User_Info, params, new MyCallBack() {

            @Override
            public void onSuccess(String response, String message) {
                Gson gson=new Gson();
                Type jsonType = new TypeToken<JsonResponseEntity<User>>() {
                }.getType();
                JsonResponseEntity<User> jt = gson.fromJson(response, jsonType);
                if (jt.data!=null){
                    // The answer may come after the screen closed; the new avatar is still stored.
                    if (!isDestroyed()) {
                        Glide.with(PersonalInfoActivity.this)
                                .load(jt.data.getHeadPic())
                                .into(ivPersonalImage);
                    }
                    // Stores the new avatar in the cached user and saves it with
                    // DataHelperForUser, so this screen's onResume and other screens load the new
                    // picture even when the view update above was skipped.
                    User me = UserUtil.getUser();
                    me.setHeadPic(jt.data.getHeadPic());
                    new DataHelperForUser().update(me);
                }
            }

            @Override
            public void onError(String message) {
                // An upload failure only shows the message as a toast; the avatar and the stored
                // user stay as they were.
                UiHelp.makeToast(PersonalInfoActivity.this, message);
            }

            @Override
            public void onBefore() {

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
