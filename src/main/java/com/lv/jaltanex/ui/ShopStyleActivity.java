/*
 * Adds one spec entry to the product in the ShopAllInfoEntity passed in by intent. The user picks
 * one image through PictureSelector once storage permission is granted and types the spec text,
 * which is kept in range. The user may also tap one of fourteen colour tiles, which sets current
 * and color and redraws the tiles. Submit checks that an image and text are present, builds a
 * ShopGuiGeInfoEntity, appends it to the entity's sku list, posts the entity in an
 * UpdateShopInfoEvent on EventBus and finishes. Back finishes without posting anything.
 */
package com.lv.jaltanex.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.imageload.GlideEngine;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.entity.ShopGuiGeInfoEntity;
import com.lv.jaltanex.event.UpdateShopInfoEvent;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopStyleActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_submit)
    ImageView ivSubmit;
    @BindView(R.id.iv_add_picture)
    ImageView ivAddPicture;
    @BindView(R.id.et_shop_style)
    EditText etShopStyle;
    @BindView(R.id.rl_color_one)
    RelativeLayout rlColorOne;
    @BindView(R.id.rl_color_two)
    RelativeLayout rlColorTwo;
    @BindView(R.id.rl_color_three)
    RelativeLayout rlColorThree;
    @BindView(R.id.rl_color_four)
    RelativeLayout rlColorFour;
    @BindView(R.id.rl_color_five)
    RelativeLayout rlColorFive;
    @BindView(R.id.rl_color_six)
    RelativeLayout rlColorSix;
    @BindView(R.id.rl_color_sevev)
    RelativeLayout rlColorSevev;
    @BindView(R.id.rl_color_eight)
    RelativeLayout rlColorEight;
    @BindView(R.id.rl_color_nine)
    RelativeLayout rlColorNine;
    @BindView(R.id.rl_color_ten)
    RelativeLayout rlColorTen;
    @BindView(R.id.rl_color_eleven)
    RelativeLayout rlColorEleven;
    @BindView(R.id.rl_color_twel)
    RelativeLayout rlColorTwel;
    @BindView(R.id.rl_color_thirteen)
    RelativeLayout rlColorThirteen;
    @BindView(R.id.rl_color_fourteen)
    RelativeLayout rlColorFourteen;
    @BindView(R.id.ll_more_color)
    LinearLayout llMoreColor;
    @BindView(R.id.ll_bottom_color)
    LinearLayout llBottomColor;
    @BindView(R.id.sc_view)
    ScrollView scView;
    private Unbinder unbinder;
    private ShopAllInfoEntity shopAllInfoEntity;
    /**
     * Number of the selected colour tile, 1 to 14 in layout order; 0 means no tile is selected.
     * setSelectColor reads only this value.
     */
    private int current = 0;
    /**
     * Picked images. The list starts empty, is replaced by each picker result and is handed back
     * to the picker so the current choice shows as selected. addGuiGe uses only the first item.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * Trimmed spec text, kept in step with the input field on every edit.
     */
    private String range = "";
    /**
     * Name of the tapped colour tile. It stays empty until a tile is tapped and is never cleared
     * afterwards.
     */
    private String color = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_style);
        // Binding comes first because initEvent attaches a watcher to etShopStyle.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .init();
        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            // The entity is read only when the intent has extras; addGuiGe later appends to its
            // sku list.
            shopAllInfoEntity = getIntent().getParcelableExtra("shopInfo");
        }
    }

    private void initEvent() {
        etShopStyle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces leaves range empty and fails the check in
                // addGuiGe.
                range = etShopStyle.getText().toString().trim();
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.iv_submit, R.id.iv_add_picture, R.id.rl_color_one, R.id.rl_color_two
            , R.id.rl_color_three, R.id.rl_color_four, R.id.rl_color_five, R.id.rl_color_six
            , R.id.rl_color_sevev, R.id.rl_color_eight, R.id.rl_color_nine, R.id.rl_color_ten
            , R.id.rl_color_eleven, R.id.rl_color_twel, R.id.rl_color_thirteen
            , R.id.rl_color_fourteen, R.id.ll_more_color})
    public void OnClick(View view) {
        // Each colour case sets current and color, then calls setSelectColor to redraw all
        // fourteen tiles.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_submit:
                addGuiGe();
                break;
            case R.id.iv_add_picture:
                startChoosePhoto();
                break;
            case R.id.rl_color_one:
                // Here setSelectColor runs before color is set. The order does not matter because
                // it reads only current.
                current = 1;
                setSelectColor();
                color = "乳白色";
                break;
            case R.id.rl_color_two:
                current = 2;
                color = "米白色";
                setSelectColor();
                break;
            case R.id.rl_color_three:
                current = 3;
                color = "白色";
                setSelectColor();
                break;
            case R.id.rl_color_four:
                current = 4;
                color = "深灰色";
                setSelectColor();
                break;
            case R.id.rl_color_five:
                current = 5;
                color = "浅灰色";
                setSelectColor();
                break;
            case R.id.rl_color_six:
                current = 6;
                color = "灰色";
                setSelectColor();
                break;
            case R.id.rl_color_sevev:
                current = 7;
                color = "红色";
                setSelectColor();
                break;
            case R.id.rl_color_eight:
                current = 8;
                color = "橙色";
                setSelectColor();
                break;
            case R.id.rl_color_nine:
                current = 9;
                color = "黄色";
                setSelectColor();
                break;
            case R.id.rl_color_ten:
                current = 10;
                color = "绿色";
                setSelectColor();
                break;
            case R.id.rl_color_eleven:
                current = 11;
                color = "青色";
                setSelectColor();
                break;
            case R.id.rl_color_twel:
                current = 12;
                color = "蓝色";
                setSelectColor();
                break;
            case R.id.rl_color_thirteen:
                current = 13;
                color = "紫色";
                setSelectColor();
                break;
            case R.id.rl_color_fourteen:
                current = 14;
                color = "黑色";
                setSelectColor();
                break;
            // Shows the bottom row of tiles and hides this link; nothing on this screen shows the
            // link again.
            case R.id.ll_more_color:
                llMoreColor.setVisibility(View.GONE);
                llBottomColor.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Checks run image first, so with no image and no text only the image toast appears. The
     * colour is set only when a tile was tapped. The stored image is the compressed path of the
     * first picked item. The entity from the intent is changed in place, and that same object is
     * posted before the screen closes.
     */
    private void addGuiGe() {
        if(selectMedia.size() < 1){
            UiHelp.makeToast(this,"请选择商品图片");
            return;
        }
        if(StringUtil.isEmpty(range)){
            UiHelp.makeToast(this,"请填写商品规格");
            return;
        }
        ShopGuiGeInfoEntity entity = new ShopGuiGeInfoEntity();
        entity.setRang(range);
        if(!StringUtil.isEmpty(color)){
            entity.setColor(color);
        }
        entity.setImage(selectMedia.get(0).getCompressPath());
        // The new spec goes at the end of the entity's existing sku list.
        shopAllInfoEntity.getSkuList().add(entity);
        UpdateShopInfoEvent event = new UpdateShopInfoEvent();
        event.setShopAllInfoEntity(shopAllInfoEntity);
        EventBus.getDefault().post(event);
        finish();
    }

    private void startChoosePhoto() {
        // Asks for storage read and write access. The gallery is opened only from
        // onPermissionsGranted.
        requestPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // The denial notice always names the write permission, whichever of the two was refused.
        UiHelp.noticePermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Opens the image gallery for exactly one picture, with a camera button, 1:1 cropping and
        // compression. It returns under CHOOSE_REQUEST, which onActivityResult handles.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .selectionMode(PictureConfig.MULTIPLE)// 单选或多选
                .selectionMedia(selectMedia)// 是否传入已选图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Receives the picker's result. Other request codes fall through the switch and change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick keeps the earlier selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectMedia = PictureSelector.obtainMultipleResult(data);// LocalMedia 里面返回三种path  1.compressPath 压缩后的路径 2.原图path 3.cutPath 裁剪后的路径
                    // The preview loads the cropped path, while addGuiGe stores the compressed
                    // path of the same item.
                    if (selectMedia != null && selectMedia.size() > 0) {
                        Glide.with(this).load(selectMedia.get(0).getCutPath()).into(ivAddPicture);
                    }
                    break;
            }
        }
    }


    /**
     * Gives the tile whose number equals current one background and every other tile the other.
     * Example: current = 3 marks only rlColorThree, and with current = 0 no tile is marked.
     */
    private void setSelectColor() {
        rlColorOne.setBackgroundResource(current == 1 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorTwo.setBackgroundResource(current == 2 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorThree.setBackgroundResource(current == 3 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorFour.setBackgroundResource(current == 4 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorFive.setBackgroundResource(current == 5 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorSix.setBackgroundResource(current == 6 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorSevev.setBackgroundResource(current == 7 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorEight.setBackgroundResource(current == 8 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorNine.setBackgroundResource(current == 9 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorTen.setBackgroundResource(current == 10 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorEleven.setBackgroundResource(current == 11 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorTwel.setBackgroundResource(current == 12 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorThirteen.setBackgroundResource(current == 13 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
        rlColorFourteen.setBackgroundResource(current == 14 ? R.drawable.bg_shake_color_none_fourteen : R.drawable.bg_shake_color_four_fourteen);
    }

    @Override
    protected void onDestroy() {
        // Releases the ImmersionBar state and clears the view bindings when the screen is
        // destroyed.
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
