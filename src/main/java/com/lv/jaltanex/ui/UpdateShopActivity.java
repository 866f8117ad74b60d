/*
 * Lets the user create a new shop product or edit an existing one, keeping up to five main images
 * in selectMedia in display order. currentSelect marks one of those images as selected, and the
 * user can move it left or right or delete it. Other fields are edited on separate screens opened
 * through UiHelp with updateEntity; a sticky UpdateShopInfoEvent hands an entity back, and
 * onResume redraws the form from it. initUi picks edit or add mode from the intent extras.
 * setUpdate checks the entity, turns main, description and spec images into one file list with a
 * count key, and posts it to the edit or add endpoint.
 */
package com.lv.jaltanex.ui;

import com.lv.jaltanex.http.postPicture.PictureAdress;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.imageload.GlideEngine;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.entity.ShopInfoEntity;
import com.lv.jaltanex.event.UpdateShopInfoEvent;
import com.lv.jaltanex.http.postPicture.MyCallBack;
import com.lv.jaltanex.http.postPicture.OkHttpUtils;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.CommonDialog;
import com.lv.jaltanex.widget.round.EightRadiuImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.KeyboardUtil;
import com.jaltanex.common.util.StringUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateShopActivity extends BaseCommonActivity {

    @BindView(R.id.iv_bottom)
     ImageView ivBottom;
    @BindView(R.id.iv_back)
     ImageView ivBack;
    @BindView(R.id.rl_no_empty)
     RelativeLayout rlNoEmpty;
    @BindView(R.id.rl_empty)
     RelativeLayout rlEmpty;
    @BindView(R.id.iv_firt_add)
     ImageView ivFirtAdd;
    @BindView(R.id.iv_image_one)
     EightRadiuImageView ivImageOne;
    @BindView(R.id.iv_image_two)
     EightRadiuImageView ivImageTwo;
    @BindView(R.id.iv_image_three)
     EightRadiuImageView ivImageThree;
    @BindView(R.id.iv_image_four)
     EightRadiuImageView ivImageFour;
    @BindView(R.id.iv_image_five)
     EightRadiuImageView ivImageFive;
    @BindView(R.id.rl_image_one)
     RelativeLayout rlImageOne;
    @BindView(R.id.rl_image_two)
     RelativeLayout rlImageTwo;
    @BindView(R.id.rl_image_three)
     RelativeLayout rlImageThree;
    @BindView(R.id.rl_image_four)
     RelativeLayout rlImageFour;
    @BindView(R.id.rl_image_five)
     RelativeLayout rlImageFive;
    @BindView(R.id.tv_remove_left)
     TextView tvRemoveLeft;
    @BindView(R.id.iv_delete_shop)
     ImageView ivDeleteShop;
    @BindView(R.id.iv_add_shop)
     ImageView ivAddShop;
    @BindView(R.id.tv_remove_right)
     TextView tvRemoveRight;
    @BindView(R.id.iv_big_picture)
     ImageView ivBigPicture;
    @BindView(R.id.rl_top_picture)
     RelativeLayout rlTopPicture;
    @BindView(R.id.tv_title)
     TextView tvTitle;
    @BindView(R.id.et_shop_name)
     EditText etShopName;
    @BindView(R.id.tv_shop_number)
     TextView tvShopNumber;
    @BindView(R.id.ll_shop_style)
     LinearLayout llShopStyle;
    @BindView(R.id.ll_shop_label)
     LinearLayout llShopLabel;
    @BindView(R.id.tv_shop_label)
     TextView tvShopLabel;
    @BindView(R.id.tv_introduce)
     TextView tvIntroduce;
    @BindView(R.id.ll_shop_introduce)
     LinearLayout llShopIntroduce;
    @BindView(R.id.ll_shop_describe)
     LinearLayout llShopDescribe;
    @BindView(R.id.ll_shop_millet)
     LinearLayout llShopMillet;
    @BindView(R.id.iv_shop_guige)
     ImageView ivShopGuige;
    @BindView(R.id.tv_shop_millet)
     TextView tvShopMillet;
    @BindView(R.id.iv_shop_describe)
     ImageView ivShopDescribe;

    private Unbinder unbinder;

    /**
     * 1-based position in selectMedia of the highlighted image, 0 meaning none; setPicture turns 0
     * into 1 whenever images exist.
     */
    private int currentSelect = 0; //当前选择

    /**
     * Main product images in display order; existing server images are held as LocalMedia whose
     * compress path is the remote URL, so setPicture and setUpdate treat local and remote entries
     * alike.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * describe and guige are rebuilt from updateEntity on every publish and only feed the upload
     * list and the key.
     */
    private List<LocalMedia> describe = new ArrayList<>();
    private List<LocalMedia> guige = new ArrayList<>();
    /**
     * Set only in initUi; decides which endpoint setUpdate posts to.
     */
    private boolean edit = false;  //是否是修改

    //实体消息
    private ShopAllInfoEntity updateEntity;

    /**
     * Supplies the caid and id stamped on the product at publish, and is passed to the label and
     * subcategory screens.
     */
    private CompanyInfoEntity companyInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_shop);

        unbinder = ButterKnife.bind(this);

        // Registering on the main thread delivers any pending sticky UpdateShopInfoEvent at once,
        // before initUi runs, so the intent's shopInfo wins whenever extras are present.
        EventBus.getDefault().register(this);

        ImmersionBar.with(this).statusBarDarkFont(true).
                navigationBarDarkIcon(true).init();

        initUi();
        initEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and again on return from each sub-screen, redrawing the form from
        // whatever entity the event last supplied.
        if (updateEntity.getSpu() != null) {
            // setText fires the name watcher, which writes the trimmed text back into the entity.
            etShopName.setText(updateEntity.getSpu().getName());
            // Counter against a 60-character budget, e.g. a name of "Tea set" shows "7/60";
            // nothing here stops longer input.
            tvShopNumber.setText(updateEntity.getSpu().getName().length() + "/60");

            tvShopMillet.setText(updateEntity.getSpu().getBname()); //商品小类

            // 规格
            if (updateEntity.getSkuList().size()>0){
                ivShopGuige.setVisibility(View.VISIBLE);
            }else {
                ivShopGuige.setVisibility(View.GONE);
            }

            tvShopLabel.setText(updateEntity.getSpu().getIntroduction());  //简介

            tvIntroduce.setText(updateEntity.getSpu().getCaption()); //字幕

            // 商品描述
            if (!StringUtils.isEmpty(updateEntity.getSpu().getDescribes())){
                ivShopDescribe.setVisibility(View.VISIBLE);
            }
            else {
                ivShopDescribe.setVisibility(View.GONE);
            }
        }else {
            // In add mode the entity starts without spu or sku list; filling them here lets the
            // text watcher, the touch listener and setUpdate call getSpu() and getSkuList()
            // without null checks.
            ShopInfoEntity infoEntity = new ShopInfoEntity();
            updateEntity.setSpu(infoEntity);
            updateEntity.setSkuList(new ArrayList<>());
        }

    }

    private void initUi() {

        // Without extras none of this runs and updateEntity keeps its default.
        if (getIntent().getExtras() != null) {
             updateEntity = getIntent().getParcelableExtra("shopInfo");
             companyInfoEntity = getIntent().getParcelableExtra("companyInfo");
            if (updateEntity != null) {
                //修改
                edit = true;
                ivBottom.setImageResource(R.drawable.ic_edit_shop);
                // Stored images are one comma-separated string, e.g. "a.jpg,b.jpg" becomes two
                // LocalMedia entries in that order.
                String[] img = updateEntity.getSpu().getImages().split(",");
                for (int i=0;i<img.length;i++){
                    LocalMedia media = new LocalMedia();
                    media.setCompressPath(img[i]);
                    selectMedia.add(media);
                }
                // Draws the thumbnails and selects the first image, because currentSelect is still
                // 0.
                setPicture();
            } else {
                //添加
                ivBottom.setImageResource(R.drawable.ic_add_shop);
                updateEntity = new ShopAllInfoEntity();
                edit = false;
            }
        }

    }

    private void initEvent() {
        etShopName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every keystroke is mirrored into the entity as trimmed text, so the entity, not
                // the EditText, is what sub-screens and setUpdate see; the counter therefore shows
                // the trimmed length.
                updateEntity.getSpu().setName(etShopName.getText().toString().trim());
                tvShopNumber.setText( updateEntity.getSpu().getName().length() + "/60");
            }
        });

        etShopName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etShopName.setCursorVisible(true);
                // Puts the cursor after the stored trimmed name, or at the start when it is empty.
                if (!StringUtils.isEmpty( updateEntity.getSpu().getName())) {
                    etShopName.setSelection(updateEntity.getSpu().getName().length());
                }else {
                    etShopName.setSelection(0);
                }

                KeyboardUtil.showSoftInput(etShopName);

                // Returning false lets the EditText still handle the touch normally.
                return false;
            }
        });
    }

    @OnClick({R.id.iv_firt_add, R.id.iv_bottom, R.id.rl_image_one, R.id.rl_image_two,
            R.id.rl_image_three, R.id.rl_image_four, R.id.rl_image_five,
            R.id.tv_remove_left, R.id.tv_remove_right, R.id.iv_add_shop,
            R.id.iv_back, R.id.iv_delete_shop, R.id.ll_shop_style, R.id.ll_shop_label,
            R.id.ll_shop_introduce, R.id.ll_shop_describe, R.id.ll_shop_millet})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_firt_add:
            case R.id.iv_add_shop:
                startChoosePhoto();
                break;
            case R.id.iv_bottom: //发布
                setUpdate();
                break;

            case R.id.iv_back: //返回
                finish();
                break;

            case R.id.rl_image_one:
                // A slot is clickable only if it holds an image, e.g. with three images the fourth
                // and fifth slots do nothing.
                if (selectMedia.size() > 0) {
                    currentSelect = 1;
                    setPicture();
                }
                break;

            case R.id.rl_image_two:
                if (selectMedia.size() > 1) {
                    currentSelect = 2;
                    setPicture();
                }
                break;

            case R.id.rl_image_three:
                if (selectMedia.size() > 2) {
                    currentSelect = 3;
                    setPicture();
                }
                break;

            case R.id.rl_image_four:
                if (selectMedia.size() > 3) {
                    currentSelect = 4;
                    setPicture();
                }
                break;

            case R.id.rl_image_five:
                if (selectMedia.size() > 4) {
                    currentSelect = 5;
                    setPicture();
                }
                break;

            case R.id.tv_remove_left:
                // Swaps the selected image with its left neighbour and moves the selection with
                // it, e.g. currentSelect 3 swaps indices 2 and 1 and becomes 2.
                if (currentSelect == 1) {
                    UiHelp.makeToast(this, "当前图片已在最前面");
                } else {
                    LocalMedia media = selectMedia.get(currentSelect - 1);
                    selectMedia.set(currentSelect - 1, selectMedia.get(currentSelect - 2));
                    selectMedia.set(currentSelect - 2, media);
                    currentSelect = currentSelect - 1;

                    setPicture();
                }
                break;

            case R.id.tv_remove_right:
                // Mirror of the left move: with four images and currentSelect 2, indices 1 and 2
                // swap and currentSelect becomes 3; at the last image only a toast is shown.
                if (currentSelect == selectMedia.size()) {
                    UiHelp.makeToast(this, "当前图片已在最后面");
                } else {
                    LocalMedia media = selectMedia.get(currentSelect - 1);
                    selectMedia.set(currentSelect - 1, selectMedia.get(currentSelect));
                    selectMedia.set(currentSelect, media);
                    currentSelect = currentSelect + 1;

                    setPicture();
                }
                break;

            case R.id.iv_delete_shop:
                showDeleteDialog();
                break;

            // Each field row first drops the keyboard and cursor, then opens a sub-screen with the
            // live updateEntity; its result comes back through onUpdateShopIndoEvent.
            case R.id.ll_shop_style: //样式
                hitHint();
                UiHelp.showAddShopStyleActivity(this,updateEntity);
                break;

            case R.id.ll_shop_label: //标签
                hitHint();
                UiHelp.showShopLabelActivity(this,companyInfoEntity,updateEntity);
                break;

            case R.id.ll_shop_introduce: //介绍、字幕
                hitHint();
                UiHelp.showShopIntroduceActivity(this,updateEntity);
                break;

            case R.id.ll_shop_describe: //描述
                hitHint();
                UiHelp.showShopDescribeActivity(this,updateEntity);
                break;

            case R.id.ll_shop_millet: //商品小类
                hitHint();
                UiHelp.showShopMilletActivity(this,companyInfoEntity,updateEntity);
                break;
        }
    }

    /**
     * Hides the keyboard and cursor; touching the name field turns the cursor back on.
     */
    private void hitHint() {
        KeyboardUtil.hideSoftInput(this);
        etShopName.setCursorVisible(false);
    }

    /**
     * 发布修改商品
     * */
    private void setUpdate() {
        // Checks run in order name, specs, subcategory; the first failure shows a toast and
        // nothing is uploaded.
        if (StringUtil.isEmpty(updateEntity.getSpu().getName())) {
            UiHelp.makeToast(this,"请填写商品名称");
            return;
        }

        if (updateEntity.getSkuList().size()<1){
            UiHelp.makeToast(this,"请上传商品规格");
            return;
        }

        if (StringUtil.isEmpty(updateEntity.getSpu().getBname())){
            UiHelp.makeToast(this,"请选择商品小类");
            return;
        }

        // Company ids are set before serializing so they appear in the goods JSON.
        updateEntity.getSpu().setCaid(companyInfoEntity.getCaid());
        updateEntity.getSpu().setCpyid(companyInfoEntity.getId());
        Gson gson = new Gson();
        // The JSON is taken before the image lists are built, so it carries images and describes
        // as the entity holds them.
        String goods = gson.toJson(updateEntity);
        HashMap<String, Object> maps = new HashMap<>();
        List<LocalMedia> resultList = new ArrayList<>();

        // Clearing prevents a second tap on publish from adding the same description and spec
        // images again.
        describe.clear();
        guige.clear();

        //解析商品描述, 未填描述时没有描述图片
        String[] des = StringUtils.isEmpty(updateEntity.getSpu().getDescribes()) ? new String[0] : updateEntity.getSpu().getDescribes().split(",");
        for (int i=0;i<des.length;i++){
            LocalMedia media = new LocalMedia();
            media.setCompressPath(des[i]);
            describe.add(media);
        }

        //解析商品规格图片上传图片
        for (int i=0;i<updateEntity.getSkuList().size();i++){
            LocalMedia media = new LocalMedia();
            media.setCompressPath(updateEntity.getSkuList().get(i).getImage());
            guige.add(media);
        }

        // The order main, description, spec must match the order of counts in the key below.
        resultList.addAll(selectMedia);
        resultList.addAll(describe);
        resultList.addAll(guige);

        List<File> files = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i).getCompressPath().startsWith("http")) {
                String filepath = "/sdcard/update/";
                String fileName = resultList.get(i).getCompressPath() + ".txt";
                File file = writeTxtToFile("txt content", filepath, fileName);
                if (file == null) {
                    UiHelp.makeToast(this, "图片处理失败，请检查存储");
                    return;
                }
                files.add(file);
            } else {
                File file = new File(resultList.get(i).getCompressPath());
                files.add(file);
            }
        }

        // Records how the flat file list splits up, e.g. three main, two description and four spec
        // images give "3_2_4" over nine files.
        String key = selectMedia.size()+"_"+describe.size()+"_"+guige.size();

        // Rejects more than five main images before posting; the picker caps new picks so the
        // total stays at five, but a stored product may already list more.
        if (selectMedia.size()>5){
            UiHelp.makeToast(this,"上传图片不能大于5张");
            return;
        }

        maps.put("imgFiles", files);
        maps.put("goods", goods);
        maps.put("key", key);

        // Both branches use the same callbacks: onBefore shows a loading dialog, success closes
        // the screen, and an error keeps it open with the server message.
        if (edit) {
            OkHttpUtils.getInstance().PostWithSession(PictureAdress.Edit_Shop_Info, maps, new MyCallBack() {
                @Override
                public void onSuccess(String data, String msg) {
                    dismissLoadingDialog();
                    finish();
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                    UiHelp.makeToast(UpdateShopActivity.this, msg);
                }

                @Override
                public void onBefore() {
                    showLoading("上传中...");
                }
            });
        }else {
            OkHttpUtils.getInstance().PostWithSession(PictureAdress.Update_Shop_Info, maps, new MyCallBack() {
                @Override
                public void onSuccess(String data, String msg) {
                    dismissLoadingDialog();
                    finish();
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                    UiHelp.makeToast(UpdateShopActivity.this, msg);
                }

                @Override
                public void onBefore() {
                    showLoading("上传中...");
                }
            });
        }
    }

    /**
     * 往txt文本写内容
     */
    public File writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件
        makeFilePath(filePath, fileName);

        // fileName may contain slashes, so this path can point into subfolders that makeFilePath's
        // single-level mkdir does not create; the mkdirs below covers them.
        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // "rwd" mode with a seek to the end appends, so publishing again with the same URL
            // adds another line to the existing file rather than replacing it.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
            // Any exception yields null, which makes setUpdate stop with a storage toast.
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成文件
     */
    public File makeFilePath(String filePath, String fileName) {
        File file = null;
        // Creates the folder, then an empty file if absent; writeTxtToFile ignores the returned
        // File and builds its own.
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 生成文件夹
     */
    public static void makeRootDirectory(String filePath) {
        // mkdir creates only the last folder level and any exception is swallowed, so callers
        // cannot tell whether it worked.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    public void showDeleteDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText("是否删除该图片").setLeftBtnText("取消")
                .setRightBtnText("确认")
                .setLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes the selected image and resets the selection to 0 so setPicture falls
                // back to the first image, or shows the empty layout if none remain.
                selectMedia.remove(currentSelect - 1);
                currentSelect = 0;
                setPicture();

                dialog.dismiss();
            }
        }).show();
    }

    private void startChoosePhoto() {
        // The picker only opens from onPermissionsGranted once both storage permissions are
        // granted.
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsDenied(requestCode, permissionList);
        UiHelp.noticePermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsGranted(requestCode, permissionList);
        // Both branches configure the picker the same way. maxSelectNum keeps the total at five,
        // e.g. with two images held up to three more can be picked, and each is cropped square and
        // compressed.
        if (edit){
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(5 - selectMedia.size())
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .previewImage(true)
                    .isCamera(true)
                    .enableCrop(true)
                    .compress(true)
                    .withAspectRatio(1, 1)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(5 - selectMedia.size())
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // New picks are appended after existing images, and the current selection is
                    // kept.
                    selectMedia.addAll(PictureSelector.obtainMultipleResult(data));
                    if (selectMedia != null){
                        setPicture();
                    }
                    break;
            }
        }
    }


    private void setPicture() {
        if (selectMedia.size() > 0) {
            // A fresh list or one just after a delete starts with the first image selected.
            if (currentSelect == 0) {
                currentSelect = 1;
            }

            rlEmpty.setVisibility(View.GONE);
            rlNoEmpty.setVisibility(View.VISIBLE);

            // All slots are reset to the plain background and hidden first, so a slot emptied by a
            // delete or move does not keep its old thumbnail or highlight.
            rlImageOne.setBackgroundResource(R.drawable.bg_shake_color_four_ten);
            rlImageTwo.setBackgroundResource(R.drawable.bg_shake_color_four_ten);
            rlImageThree.setBackgroundResource(R.drawable.bg_shake_color_four_ten);
            rlImageFour.setBackgroundResource(R.drawable.bg_shake_color_four_ten);
            rlImageFive.setBackgroundResource(R.drawable.bg_shake_color_four_ten);

            ivImageOne.setVisibility(View.GONE);
            ivImageTwo.setVisibility(View.GONE);
            ivImageThree.setVisibility(View.GONE);
            ivImageFour.setVisibility(View.GONE);
            ivImageFive.setVisibility(View.GONE);


            if (selectMedia.size() > 0) {
                Glide.with(this).load(selectMedia.get(0).getCompressPath())
                        .into(ivImageOne);
                ivImageOne.setVisibility(View.VISIBLE);
            }

            if (selectMedia.size() > 1) {
                Glide.with(this).load(selectMedia.get(1).getCompressPath())
                        .into(ivImageTwo);
                ivImageTwo.setVisibility(View.VISIBLE);
            }

            if (selectMedia.size() > 2) {
                Glide.with(this).load(selectMedia.get(2).getCompressPath())
                        .into(ivImageThree);
                ivImageThree.setVisibility(View.VISIBLE);
            }

            if (selectMedia.size() > 3) {
                Glide.with(this).load(selectMedia.get(3).getCompressPath())
                        .into(ivImageFour);
                ivImageFour.setVisibility(View.VISIBLE);
            }

            if (selectMedia.size() > 4) {
                Glide.with(this).load(selectMedia.get(4).getCompressPath())
                        .into(ivImageFive);
                ivImageFive.setVisibility(View.VISIBLE);
            }

            // Highlights the selected slot; default covers the fifth slot, since currentSelect is
            // 1 to 5 here.
            switch (currentSelect) {
                case 1:
                    rlImageOne.setBackgroundResource(R.drawable.bg_shake_color_senen_ten);

                    break;
                case 2:
                    rlImageTwo.setBackgroundResource(R.drawable.bg_shake_color_senen_ten);
                    break;

                case 3:
                    rlImageThree.setBackgroundResource(R.drawable.bg_shake_color_senen_ten);
                    break;

                case 4:
                    rlImageFour.setBackgroundResource(R.drawable.bg_shake_color_senen_ten);
                    break;

                default:
                    rlImageFive.setBackgroundResource(R.drawable.bg_shake_color_senen_ten);
                    break;
            }

            // The large preview always shows the selected image, read from its compress path,
            // which may be a local file or a URL.
            Glide.with(this).load(selectMedia.get(currentSelect - 1).getCompressPath())
                    .into(ivBigPicture);
        }else {
            rlNoEmpty.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces updateEntity with the posted instance; the change is only drawn when onResume next
     * runs.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onUpdateShopIndoEvent(UpdateShopInfoEvent event){
      updateEntity = event.getShopAllInfoEntity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Pairs with the register in onCreate. A sticky event stays in EventBus after this, so the
        // next instance of this screen receives it on register.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
