/*
 * Lets the user view and edit the description images of a shop's SPU, which arrives as the
 * parcelable "shopInfo" extra. The comma-separated describes string is split into LocalMedia items
 * in selectMedia, which feeds the grid adapter, and a DataSetObserver switches between the grid
 * and an add-photo placeholder as the list fills or empties. Adding photos first requests storage
 * permission, then opens PictureSelector, and onActivityResult merges or replaces the list;
 * deletions from the image viewer arrive as sticky EventBus events. Confirming writes the list
 * back into describes, posts an UpdateShopInfoEvent with the same entity and finishes.
 */
package com.lv.jaltanex.ui;

import android.Manifest;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.lv.jaltanex.adapter.CommentImageBottomAdapter;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.dao.entity.Images;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.event.SeePictureDeleteEvent;
import com.lv.jaltanex.event.UpdateShopInfoEvent;
import com.lv.jaltanex.utils.ListUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.HeightBasedGridView;
import com.jaltanex.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDescribeActivity extends BaseCommonActivity {

    @BindView(R.id.tv_sure)
    ImageView tvSure;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_photo_number)
    TextView tvPhotoNumber;
    @BindView(R.id.gv_images)
    HeightBasedGridView gvImages;
    @BindView(R.id.iv_take_photos)
    ImageView ivTakePhotos;
    @BindView(R.id.rl_take_photo)
    RelativeLayout rlTakePhoto;

    /** 评论图片上传的最大张数 */
    private static final int MAX_IMAGE_COUNT = 9;

    private CommentImageBottomAdapter mImageAdapter; //评论图片所用的列表适配器
    /**
     * Backing list shown by the adapter; in non-edit mode onActivityResult swaps in a new list
     * object, so the adapter is re-pointed every time this changes.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();//选择的图片路径;
    private Unbinder unbinder;

    private ShopAllInfoEntity shopAllInfoEntity;
    /**
     * Becomes true only when the intent brought at least one existing image; it decides whether
     * picked images are appended within the remaining slots or replace the whole selection.
     */
    private boolean edit = false;//编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_describe);
        unbinder = ButterKnife.bind(this);
        // Because the delete subscriber is sticky, a SeePictureDeleteEvent posted before
        // registration is delivered here too.
        EventBus.getDefault().register(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();

        initUi();
    }

    private void initUi(){
        // The observer is attached before the initial setList/notifyDataSetChanged below, so that
        // first load already drives the grid/placeholder visibility.
        mImageAdapter = new CommentImageBottomAdapter(this, MAX_IMAGE_COUNT);

        //评论图片的数据集变化监听
        mImageAdapter.registerDataSetObserver(mImageAdapterObserver);

        gvImages.setAdapter(mImageAdapter);
        //去掉GridView默认的选择框
        gvImages.setSelector(new ColorDrawable(0));

        if (getIntent().getExtras() != null) {
            shopAllInfoEntity = getIntent().getParcelableExtra("shopInfo");
            selectMedia.clear();
            // An empty describes is normalized to "" and the list stays empty, so edit stays false
            // and the placeholder is shown.
            if (StringUtils.isEmpty(shopAllInfoEntity.getSpu().getDescribes())) {
                shopAllInfoEntity.getSpu().setDescribes("");
            }else {
                // For example "a.jpg,b.jpg" yields two LocalMedia whose compress paths are "a.jpg"
                // and "b.jpg"; only the compress path is set.
                String[] describes =  shopAllInfoEntity.getSpu().getDescribes().split(",");
                for (int i = 0; i < describes.length; i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressPath(describes[i]);
                    selectMedia.add(localMedia);
                }

                if (selectMedia.size() > 0) {
                    edit = true;
                }
                mImageAdapter.setList(selectMedia);
                mImageAdapter.notifyDataSetChanged();
            }
        }

        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentImageBottomAdapter adapter = (CommentImageBottomAdapter) gvImages.getAdapter();
                List<Images> imageList = adapter.getData();
                //如果用户选择的是最后一个itme,则提示添加图片
                if (position >= imageList.size()) {
                    // With 9 images already present, tapping the add cell only shows a toast and
                    // the picker is not opened.
                    if (imageList.size() >= MAX_IMAGE_COUNT) {//最多可选9张图片
                        UiHelp.makeToast(ShopDescribeActivity.this, "最多可选9张图片");
                        return;
                    }

                    startChoosePhoto();

                } else {//点击已有图片时查看大图
                    if (position < imageList.size()) {
                        // A copy is passed, but in the same order, so positions reported back by
                        // the viewer still index selectMedia.
                        ArrayList<LocalMedia> lists = new ArrayList<>();
                        lists.addAll(selectMedia);
                        UiHelp.showSeeImageActivity(ShopDescribeActivity.this, position,lists);
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_back,R.id.rl_take_photo,R.id.tv_see,R.id.tv_sure})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_take_photo:
                startChoosePhoto();
                break;
            case R.id.tv_see:
                ArrayList<LocalMedia> lists = new ArrayList<>();
                lists.addAll(selectMedia);
                UiHelp.showShopImageSeeActivity(ShopDescribeActivity.this,lists);
                break;
            case R.id.tv_sure:
                // The current selection is turned back into the describes string on the shared
                // entity before it is posted; receivers get this same object.
                shopAllInfoEntity.getSpu().setDescribes(ListUtil.getString(selectMedia));

                UpdateShopInfoEvent updateShopInfoEvent = new UpdateShopInfoEvent();
                updateShopInfoEvent.setShopAllInfoEntity(shopAllInfoEntity);
                EventBus.getDefault().post(updateShopInfoEvent);

                finish();
                break;
        }
    }

    private void startChoosePhoto(){
        // Only the permission request starts here; the picker itself opens from
        // onPermissionsGranted.
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial only shows a notice, and the selection is left unchanged.
        super.onPermissionsDenied(requestCode, perms);
        //提示用户存储权限被拒绝
        UiHelp.noticePermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        // In edit mode the picker is capped at the remaining slots, e.g. 3 existing images give
        // maxSelectNum 6, and no preselection is passed because results are appended.
        if (edit) {
            PictureSelector.create(ShopDescribeActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(MAX_IMAGE_COUNT-selectMedia.size())
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数
                    .previewImage(true)
                    .isCamera(true)
                    .compress(true)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }else {
            // Otherwise the full 9 are allowed and the current selection is passed as
            // preselection, since the result replaces selectMedia entirely.
            PictureSelector.create(ShopDescribeActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(MAX_IMAGE_COUNT)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数
                    .previewImage(true)
                    .isCamera(true)
                    .compress(true)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .selectionMedia(selectMedia)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a different code, so the list is left untouched.
        if (resultCode == RESULT_OK) {
            //选择正确
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //图片选择返回
                    List<LocalMedia> mediaS;

                    if (edit) {
                        mediaS = PictureSelector.obtainMultipleResult(data);
                        // Appending keeps images loaded from the describes string, which the
                        // picker never saw.
                        selectMedia.addAll(mediaS);
                    }else {
                        // The returned list replaces the reference; the adapter is given it just
                        // below.
                        selectMedia = PictureSelector.obtainMultipleResult(data);
                    }

                    if (selectMedia != null) {
                        mImageAdapter.setList(selectMedia);
                        mImageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 评论图片的适配器更新
     */
    private DataSetObserver mImageAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Visibility depends only on whether the adapter has items; the loop below stops at
            // the first image without a description.
            boolean hasData = mImageAdapter.getCount() > 0;
            if (hasData) {
                for (Images images : mImageAdapter.getData()) {
                    if (TextUtils.isEmpty(images.getDescription())) {
                        break;
                    }
                }
            }
            // The grid and the take-photo placeholder are mutually exclusive: grid with images,
            // placeholder with none.
            gvImages.setVisibility(hasData ? View.VISIBLE : View.GONE);
            rlTakePhoto.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // Invalidation hides only the grid; the placeholder keeps its current visibility.
            gvImages.setVisibility(View.GONE);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onSeePictureDeleteEvent(SeePictureDeleteEvent event) {
        // The event's position is used as an index into selectMedia, relying on the viewer having
        // received a list in the same order.
        selectMedia.remove(event.getPosition());
        mImageAdapter.setList(selectMedia);
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate so the destroyed activity
        // stops receiving events.
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        // The null check covers a destroy that happens before onCreate reached the ButterKnife
        // bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
