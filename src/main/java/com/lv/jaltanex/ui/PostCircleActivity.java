/*
 * Screen for composing a post with a title, body text, emoji and up to nine images, then uploading
 * it as one multipart-style request. Typed text is cached, trimmed, by text watchers. Images come
 * from a gallery picker that opens only after storage permissions are granted; the results are
 * collected in selectMedia, which feeds the grid adapter. An adapter observer switches between the
 * image grid and the standalone camera icon. An EventBus subscription removes images deleted in
 * the preview screen, and a successful upload broadcasts a PostSuccessEvent before the screen
 * closes.
 */
package com.lv.jaltanex.ui;

import com.lv.jaltanex.http.postPicture.PictureAdress;

import android.Manifest;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.imageload.GlideEngine;
import com.lv.jaltanex.adapter.CommentPostImageAdapter;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.dao.entity.Images;
import com.lv.jaltanex.event.PostSuccessEvent;
import com.lv.jaltanex.event.SeePictureDeleteEvent;
import com.lv.jaltanex.http.postPicture.MyCallBack;
import com.lv.jaltanex.http.postPicture.OkHttpUtils;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.HeightBasedGridView;
import com.lv.jaltanex.widget.emoji.widget.EmojiBoard;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.KeyboardUtil;
import com.jaltanex.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布信息圈
 */
public class PostCircleActivity extends BaseCommonActivity {
    private Unbinder unbinder;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.iv_take_photos)
    ImageView ivTakePhotos;
    @BindView(R.id.gv_images)
    HeightBasedGridView gvImages;
    /**
     * Picked images in selection order; this list is the single source for the grid, the preview
     * screen, deletions and the uploaded files, so their indexes line up.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Trimmed copies of the two inputs, refreshed after every edit, so sendPost never reads the
     * views directly.
     */
    private String title = "";
    private String content = "";
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.llyt_face)
    LinearLayout llytFace;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private CommentPostImageAdapter mImageAdapter;
    /**
     * Upper bound on images, enforced both by the grid click check and by the picker's
     * remaining-count limit.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * Sent as "caid" with the post; it stays 0 when the intent has no extras at all.
     */
    private int caid;
    /**
     * Not sent to the server; it is only echoed back in the PostSuccessEvent after a successful
     * post.
     */
    private int type = 0;

    @BindView(R.id.fv_face)
    EmojiBoard fvFace;
    /**
     * True while the emoji board is shown in place of the soft keyboard; the icon shows the
     * keyboard image in that state.
     */
    private Boolean isFace = false;
    /**
     * Which field emoji go into: 1 for the title, 2 for the content. It is updated whenever either
     * field is touched.
     */
    private int input = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_circle);
        unbinder = ButterKnife.bind(this);
        // Registration must happen before the sticky SeePictureDeleteEvent can be delivered. It is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).keyboardEnable(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            // The defaults apply only when extras exist but lack the key. For example, extras
            // without "caid" give 1, while no extras at all leave caid at 0.
            caid = getIntent().getIntExtra("caid", 1);
            type = getIntent().getIntExtra("type", 0);
        }
        mImageAdapter = new CommentPostImageAdapter(this, MAX_IMAGE_COUNT);
        // The observer has to be registered before the first notifyDataSetChanged, or the grid and
        // camera icon visibility would never switch.
        mImageAdapter.registerDataSetObserver(mImageAdapterObserver);
        gvImages.setAdapter(mImageAdapter);
        gvImages.setSelector(new ColorDrawable(0));
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                CommentPostImageAdapter adapter = (CommentPostImageAdapter) gvImages.getAdapter();
                List<Images> imageList = adapter.getData();
                // A position at or past the image count is treated as a request to add more. With
                // nine images already present, it only shows a toast.
                if (position >= imageList.size()) {
                    if (imageList.size() >= MAX_IMAGE_COUNT) {
                        UiHelp.makeToast(PostCircleActivity.this, "最多可还选" + MAX_IMAGE_COUNT + "张图片");
                    } else {
                        startChoosePhoto();
                    }
                } else if (position < imageList.size()) {
                    // The preview receives a copy, so changes it makes to its own list cannot
                    // alter selectMedia; deletions come back through SeePictureDeleteEvent
                    // instead.
                    ArrayList<LocalMedia> lists = new ArrayList<>();
                    lists.addAll(selectMedia);
                    UiHelp.showSeeImageActivity(PostCircleActivity.this, position, lists);
                }
            }
        });
    }

    private void initEvent() {
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                title = etTitle.getText().toString().trim();
            }
        });

        etTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the EditText still take the touch for focus and
                // cursor placement; this listener only records the target field and closes the
                // emoji board.
                input = 1;
                if (isFace) {
                    fvFace.setVisibility(View.GONE);
                    isFace = false;
                    ivFace.setImageResource(R.drawable.ic_input_face);
                    KeyboardUtil.showSoftInput(etTitle);
                }
                return false;
            }

        });

        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                input = 2;
                if (isFace) {
                    fvFace.setVisibility(View.GONE);
                    isFace = false;
                    ivFace.setImageResource(R.drawable.ic_input_face);
                    KeyboardUtil.showSoftInput(etContent);
                }
                return false;
            }

        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = etContent.getText().toString().trim();
            }
        });

        fvFace.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String code) {
                // "/DEL" is the board's delete key. It is turned into a KEYCODE_DEL key-down on
                // the active field so normal backspace handling applies; any other code is
                // inserted at the cursor.
                if (code.equals("/DEL")){
                    if (input == 1){
                        etTitle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL));
                    } else {
                        etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL));
                    }
                } else {
                    if (input == 1){
                        etTitle.getText().insert(etTitle.getSelectionStart(), code);
                    } else {
                        etContent.getText().insert(etContent.getSelectionStart(), code);
                    }

                }
            }
        });

    }

    @OnClick({R.id.tv_cancel, R.id.tv_post, R.id.llyt_face, R.id.iv_face, R.id.iv_take_photos})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_face:
                // Toggles between the emoji board and the soft keyboard. Closing the board always
                // reopens the keyboard on the content field, whichever field was active.
                if (!isFace){
                    KeyboardUtil.hideSoftInput(PostCircleActivity.this);
                    fvFace.setVisibility(View.VISIBLE);
                    ivFace.setImageResource(R.drawable.ic_input_key);
                    isFace = true;
                } else {
                    fvFace.setVisibility(View.GONE);
                    isFace = false;
                    ivFace.setImageResource(R.drawable.ic_input_face);
                    KeyboardUtil.showSoftInput(etContent);
                }
                break;
            case R.id.iv_take_photos:
                // The keyboard and emoji board are hidden before the picker opens. The flag is
                // cleared here but the icon image is not reset.
                KeyboardUtil.hideSoftInput(PostCircleActivity.this);
                if (isFace){
                    fvFace.setVisibility(View.GONE);
                    isFace = false;
                }
                startChoosePhoto();
                break;
            case R.id.tv_post:
                sendPost();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void sendPost() {
        // Validation order: a title is always required; after that, either non-empty content or at
        // least one image is enough. For example, a title with two images and no text passes.
        if (StringUtils.isEmpty(title)) {
            UiHelp.makeToast(this, "请填写主题");
            return;
        }

        if (StringUtil.isEmpty(content) && (selectMedia.size() == 0)) {
            UiHelp.makeToast(this, "内容和图片必须要有一个");
            return;
        }
        // 创建集合对象
        HashMap<String, Object> params = new HashMap<>();
        // 填充key-value值对
        params.put("title", title);
        // The body text goes under the key "context", not "content".
        params.put("context", content);
        params.put("caid", caid);
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < selectMedia.size(); i++) {
            // Relies on compress(true) in the picker config, so every picked item has a compressed
            // path; the upload sends those compressed files, not the originals.
            File file = new File(selectMedia.get(i).getCompressPath());
            files.add(file);
        }
        params.put("imgFiles", files);
        OkHttpUtils.getInstance().PostWithSession(PictureAdress.Post_HuoQuan,
                params, new MyCallBack() {
                    @Override
                    public void onSuccess(String response, String message) {
                        // The loading dialog is opened in onBefore, and each outcome callback
                        // closes it. Only success posts the event and finishes the screen; an
                        // error keeps the draft and shows the server message.
                        dismissLoadingDialog();
                        PostSuccessEvent event = new PostSuccessEvent();
                        event.setType(type);
                        EventBus.getDefault().post(event);
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        UiHelp.makeToast(PostCircleActivity.this, message);
                    }

                    @Override
                    public void onBefore() {
                        showLoading("发布中...");
                    }
                });
    }

    private void startChoosePhoto() {
        // The gallery is not opened here. It opens from onPermissionsGranted, and a denial shows a
        // notice instead.
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsDenied(requestCode, permissionList);
        UiHelp.noticePermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsGranted(requestCode, permissionList);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(MAX_IMAGE_COUNT - selectMedia.size())
                .minSelectNum(1)
                .imageSpanCount(4)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectMedia.addAll(PictureSelector.obtainMultipleResult(data));
                    if (selectMedia != null) {
                        mImageAdapter.setList(selectMedia);
                        mImageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


    /**
     * 图片适配器注册事件监听
     */
    private DataSetObserver mImageAdapterObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            // The grid shows only when there is at least one image. Otherwise the separate camera
            // icon takes its place, so exactly one of the two is visible.
            boolean hasData = mImageAdapter.getCount() > 0;
            if (hasData) {
                for (Images item : mImageAdapter.getData()) {
                    String desc = item.getDescription();
                    if (!TextUtils.isEmpty(desc)) {
                        break;
                    }
                }
            }
            gvImages.setVisibility(hasData ? View.VISIBLE : View.GONE);
            ivTakePhotos.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // After invalidation only the grid is hidden; the camera icon's visibility is left as
            // it was.
            gvImages.setVisibility(View.GONE);
        }

    };

    /**
     * Being sticky and on the main thread, a delete event posted while this screen was in the
     * background is still delivered. The adapter update then runs on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSeePictureDeleteEvent(SeePictureDeleteEvent event) {
        // Removes the entry at the position the preview reported. Because the preview indexes the
        // same order as selectMedia, the grid and the upload list stay in step.
        selectMedia.remove(event.getPosition());
        mImageAdapter.setList(selectMedia);
        mImageAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, and unbinding releases the
        // ButterKnife view references after the views are gone.
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
