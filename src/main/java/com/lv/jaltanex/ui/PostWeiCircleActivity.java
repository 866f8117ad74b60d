/*
 * Lets the user write a short post with text and up to nine images, then uploads it. Typed text is
 * copied into content on every change. Gallery picks pile up in selectMedia, which is the list the
 * image grid shows. A DataSetObserver on the grid's adapter shows either the grid or the
 * standalone camera button. The picker opens only after the storage permission request succeeds,
 * and its picks come back through onActivityResult. Deletions made in the image viewer come back
 * as EventBus events that remove an entry by index. isFace keeps the emoji board and the soft
 * keyboard from showing together.
 */
package com.lv.jaltanex.ui;

import com.lv.jaltanex.http.postPicture.PictureAdress;

import android.Manifest;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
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
import com.lv.jaltanex.event.PostWeiHuoSucessEvent;
import com.lv.jaltanex.event.SeePictureDeleteEvent;
import com.lv.jaltanex.http.postPicture.MyCallBack;
import com.lv.jaltanex.http.postPicture.OkHttpUtils;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.HeightBasedGridView;
import com.lv.jaltanex.widget.emoji.widget.EmojiBoard;
import com.jaltanex.common.util.KeyboardUtil;
import com.jaltanex.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostWeiCircleActivity extends BaseCommonActivity {

    private Unbinder unbinder;

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gv_images)
    HeightBasedGridView gvImages;
    @BindView(R.id.iv_take_photos)
    ImageView ivTakePhotos;
    @BindView(R.id.llyt_face)
    LinearLayout llytFace;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.fv_face)
    EmojiBoard fvFace;

    /**
     * Holds every image picked so far, in order. The adapter is refilled from this list after each
     * change, so a grid position and an index here refer to the same image.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();

    private CommentPostImageAdapter mImageAdapter;
    /**
     * Caps both the adapter and the picker, which is asked only for the slots still free.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private String title = "";
    private String content = "";

    private int caid;
    private int type = 0;


    /**
     * True while the emoji board replaces the keyboard. Every toggle path updates the board's
     * visibility, the face/keyboard icon and this flag together.
     */
    private Boolean isFace = false; //是否打开表情
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_wei_circle);
        unbinder = ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so the delete-event subscriber below receives
        // events only while this screen exists.
        EventBus.getDefault().register(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .init();
        initUi();
        initEvent();
    }


    private void initUi() {
        if (getIntent().getExtras()!=null){
            // These extras are read only when an extras bundle exists. A missing key falls back to
            // caid 1 and type 0.
            caid = getIntent().getIntExtra("caid",1);
            type = getIntent().getIntExtra("type",0);
        }
        //图片选择器
        mImageAdapter = new CommentPostImageAdapter(this, MAX_IMAGE_COUNT);
        // Every notifyDataSetChanged on the adapter runs this observer, which switches between the
        // grid and the camera button.
        mImageAdapter.registerDataSetObserver(mImageAdapterObserver);
        gvImages.setAdapter(mImageAdapter);
        gvImages.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentPostImageAdapter imageAdapter = (CommentPostImageAdapter) gvImages.getAdapter();
                List<Images> imageItemList = imageAdapter.getData();
                // A position at or beyond the data size is treated as the add tile after the
                // images. With 3 images, position 3 opens the picker and positions 0 to 2 open the
                // viewer.
                if (position>=imageItemList.size()){ //添加图片
                    if (imageItemList.size() >= MAX_IMAGE_COUNT){
                        UiHelp.makeToast(PostWeiCircleActivity.this,"最多可还选"+MAX_IMAGE_COUNT+"张图片");
                    }else {
                        startChoosePhoto();
                    }
                }else if (position<imageItemList.size()) {  //查看图片
                    // The viewer gets its own copy of selectMedia plus the tapped index. Any
                    // delete it reports later uses that same index order.
                    ArrayList<LocalMedia> localMedias = new ArrayList<>();
                    localMedias.addAll(selectMedia);
                    UiHelp.showSeeImageActivity(PostWeiCircleActivity.this, position,localMedias);
                }
            }

        });
    }

    private void initEvent() {
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text field while the board is open closes the board and brings the
                // keyboard back. Returning false lets the EditText still handle the touch itself,
                // for example to place the cursor.
                if (isFace){ //打开着表情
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
                // sendPost reads this trimmed copy rather than the EditText, so text made only of
                // whitespace counts as empty.
                content = etContent.getText().toString().trim();
            }
        });

        fvFace.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String code) {
                // The board sends "/DEL" for backspace. It is replayed as a DEL key-down, so the
                // EditText deletes as if the key were pressed. Any other code is inserted at the
                // cursor.
                if(code.equals("/DEL")) {
                    etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else  {
                    etContent.getText().insert(etContent.getSelectionStart(), code);
                }
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_post,R.id.iv_take_photos,R.id.llyt_face})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_take_photos:
                 //开启图片选择器
                KeyboardUtil.hideSoftInput(PostWeiCircleActivity.this);
                if (isFace){
                    fvFace.setVisibility(View.GONE);
                    isFace = false;
                }
                startChoosePhoto();
                 break;
            case R.id.llyt_face:
                // Toggles between the emoji board and the keyboard. Each branch hides one before
                // showing the other and swaps the icon to match.
                if (!isFace){
                    KeyboardUtil.hideSoftInput(PostWeiCircleActivity.this);
                    fvFace.setVisibility(View.VISIBLE);
                    ivFace.setImageResource(R.drawable.ic_input_key);
                    isFace = true;
                }else {
                    fvFace.setVisibility(View.GONE);
                    isFace = false;
                    ivFace.setImageResource(R.drawable.ic_input_face);
                    KeyboardUtil.showSoftInput(etContent);
                }
                break;
            case R.id.tv_post:
                //发布
                sendPost();
                break;
        }
    }

    private void sendPost() {
        // A post needs text or at least one image. For example, empty text with 2 images passes,
        // while empty text with no images stops here with a toast.
        if (StringUtils.isEmpty(content) && selectMedia.size()<1){
            UiHelp.makeToast(PostWeiCircleActivity.this,"内容和图片必须上传一项");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The server receives the text under "context" and the files under "imgFiles".
        params.put("context",content);
        ArrayList<File> images = new ArrayList<>();
        for (int i=0; i<selectMedia.size(); i++){
            // Each entry uses the compressed copy that exists because the picker is configured
            // with compress(true).
            File file = new File(selectMedia.get(i).getCompressPath());
            images.add(file);
        }
        params.put("imgFiles", images);
        // onBefore shows the loading dialog. Both onSuccess and onError dismiss it, so it cannot
        // stay on screen after either result.
        OkHttpUtils.getInstance().PostWithSession(PictureAdress.Post_WeiHuoQuan, params, new MyCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                UiHelp.makeToast(PostWeiCircleActivity.this,"发布成功");
                // Any registered subscriber is told a post succeeded before this screen finishes.
                EventBus.getDefault().post(new PostWeiHuoSucessEvent());
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                UiHelp.makeToast(PostWeiCircleActivity.this,message);
            }

            @Override
            public void onBefore() {
                showLoading("发布中...");
            }
        });
    }


    private void startChoosePhoto() {
        // The request's outcome arrives in onPermissionsGranted or onPermissionsDenied. The picker
        // opens only from the granted path.
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permission) {
        super.onPermissionsDenied(requestCode, permission);
        UiHelp.noticePermissionDenied(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * Called once the storage permission request in startChoosePhoto succeeds. It opens the
     * gallery picker, whose result comes back tagged CHOOSE_REQUEST.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permission) {
        super.onPermissionsGranted(requestCode, permission);

        // The limit shrinks with what is already chosen: with 3 selected, up to 6 more can be
        // picked. Crops are forced to 1:1.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(MAX_IMAGE_COUNT-selectMedia.size())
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
                    // New picks are appended to the earlier ones. Because the picker's limit was
                    // nine minus the current count, the total stays at most nine: 3 already chosen
                    // plus up to 6 more.
                    selectMedia.addAll(PictureSelector.obtainMultipleResult(data));
                    if (selectMedia != null) {
                        mImageAdapter.setList(selectMedia);
                        mImageAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private DataSetObserver mImageAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // The grid is visible when the adapter reports more than zero items, and the camera
            // button otherwise. For example, deleting the last image brings the camera button
            // back.
            boolean show = mImageAdapter.getCount() > 0;
            if (show) {
                List<Images> data = mImageAdapter.getData();
                for (Images imageItem : data) {
                    if (!TextUtils.isEmpty(imageItem.getDescription())) {
                        show = true;
                        break;
                    }
                }
            }
            gvImages.setVisibility(show ? View.VISIBLE : View.GONE);
            ivTakePhotos.setVisibility(show ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // Only the grid is hidden here. The camera button keeps whatever visibility it had.
            gvImages.setVisibility(View.GONE);
        }
    };


    //查看图片页面 删除图片
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSeePictureDeleteEvent(SeePictureDeleteEvent event) {
        // The position comes from the viewer, which received selectMedia in this same order, so
        // removing by index drops the image the user deleted.
        selectMedia.remove(event.getPosition());
        mImageAdapter.setList(selectMedia);
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if(unbinder != null){
            unbinder.unbind();
        }
    }
}
