/*
 * Shows one company's profile and lets the user open an editor for each field or replace the logo.
 * onCreate takes the entity from the arguments, and initUi sends its id to GoodsApi.myCompany;
 * shopListener then replaces the entity and fills the views. A logo tap runs a chain: storage
 * permission, then the image picker, then onActivityResult, then the upload in updateData. A
 * successful upload posts a CompanyInfoCheckEvent, and this fragment also subscribes to that event
 * to redraw. All paths share the companyInfoEntity field, and the click handlers always pass its
 * current value.
 */
package com.lv.jaltanex.fragment;

import com.lv.jaltanex.http.postPicture.PictureAdress;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.imageload.GlideEngine;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.CompanyInfoCheckEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.http.postPicture.MyCallBack;
import com.lv.jaltanex.http.postPicture.OkHttpUtils;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.round.TenRadiuImageView;
import com.jaltanex.common.util.TimeUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeCompanyInfoFragment extends BaseFragment {
    @BindView(R.id.ll_shop_name)
    LinearLayout llShopName;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_shop_image)
    TenRadiuImageView ivShopImage;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.ll_shop_phone)
    LinearLayout llShopPhone;
    @BindView(R.id.tv_shop_phone)
    TextView tvShopPhone;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.ll_shop_introduce)
    LinearLayout llShopIntroduce;
    @BindView(R.id.tv_shop_introduce)
    TextView tvShopIntroduce;

    @BindView(R.id.tv_shop_time)
    TextView tvShopTime;
    @BindView(R.id.ll_shop_circle)
    LinearLayout llShopCircle;
    @BindView(R.id.ll_shop_address)
    LinearLayout llShopAddress;

    /**
     * Set once in onCreateView and never cleared, so it also marks that the bindings and the
     * EventBus subscription are live until onDestroy.
     */
    private View saveView;

    /**
     * Holds the last picker result. It is passed back to the picker as the preselection, and
     * updateData uploads only its first entry.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private boolean first = false;

    private Unbinder unbinder;
    /**
     * Starts as the argument entity. It is then replaced by each load response that has data and
     * by each accepted CompanyInfoCheckEvent.
     */
    private CompanyInfoEntity companyInfoEntity;

    /**
     * Stores the entity under the "companyInfo" key, which is the key onCreate reads back, so the
     * entity travels with the fragment's arguments.
     */
    public static MeCompanyInfoFragment newInstance(CompanyInfoEntity companyInfoEntity) {
        Bundle args = new Bundle();
        MeCompanyInfoFragment fragment = new MeCompanyInfoFragment();
        args.putParcelable("companyInfo", companyInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects to be built through newInstance, because initUi reads the company
        // id from this entity.
        if (getArguments() != null) {
            companyInfoEntity = getArguments().getParcelable("companyInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for the life of the fragment, so binding, EventBus
        // registration and the first load run once per instance. On later calls the cached view
        // still has its old parent. A view can have only one parent, so it is removed from that
        // parent before it is returned.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_me_company_info, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUi();
        } else {
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }

    /**
     * Requests the company's current details by id. The views stay empty until shopListener gets a
     * response that carries data.
     */
    private void initUi() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cpyid", companyInfoEntity.getId());
        params.put("model", "Android");
        GoodsApi.myCompany(shopListener, params);
    }

    /**
     * Each row opens an editor screen for one field and passes the current entity. A tap on the
     * logo starts the permission, pick and upload chain instead.
     */
    @OnClick({R.id.ll_shop_introduce, R.id.ll_shop_phone, R.id.ll_shop_circle, R.id.ll_shop_name, R.id.ll_shop_address, R.id.iv_back, R.id.iv_shop_image})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_shop_image:
                startChoosePhoto();
                break;
            case R.id.ll_shop_name:
                UiHelp.showShopCheckNameActivity(getActivity(), companyInfoEntity);
                break;
            case R.id.ll_shop_address:
                UiHelp.showShopCheckAddressActivity(getActivity(),companyInfoEntity);
                break;
            case R.id.ll_shop_phone:
                UiHelp.showShopCheckPhoneActivity(getActivity(),companyInfoEntity);
                break;
            case R.id.ll_shop_circle:
                // This screen takes only the company id and name, not the whole entity.
                UiHelp.showShopWeiHuoActivity(getActivity(),companyInfoEntity.getId(),companyInfoEntity.getCpname());
                break;
            case R.id.ll_shop_introduce:
                UiHelp.showShopCheckIntroduceActivity(getActivity(),companyInfoEntity);
                break;
        }
    }
    /**
     * Copies the entity into the views. Both the load response and the check event call it, so
     * both paths show the same fields. The address row shows only the province, and the creation
     * time is formatted through TimeUtil.longNeedTime.
     */
    private void setData() {
        Glide.with(getActivity()).load(companyInfoEntity.getLogo()).into(ivShopImage);
        tvShopIntroduce.setText(companyInfoEntity.getCaption());
        tvShopName.setText(companyInfoEntity.getCpname());
        tvShopPhone.setText(companyInfoEntity.getCompanyTel());
        tvShopAddress.setText(companyInfoEntity.getProvince());
        tvShopTime.setText(TimeUtil.longNeedTime(companyInfoEntity.getCreated()));
    }

    /**
     * Picking waits for both storage permissions. onPermissionsGranted opens the gallery, and
     * onPermissionsDenied shows a notice that names the write permission.
     */
    private void startChoosePhoto() {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsDenied(requestCode, permissionList);
        UiHelp.noticePermissionDenied(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsGranted(requestCode, permissionList);
        // Opens the gallery for exactly one image (minimum and maximum are both 1), with camera, a
        // square 1:1 crop and compression. The result comes back to onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1,1)
                .selectionMode(PictureConfig.MULTIPLE)
                .selectionMedia(selectMedia)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests and cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST)) {
            // 图片选择结果回调
            selectMedia = PictureSelector.obtainMultipleResult(data);
            if (selectMedia != null) {
                updateData();
            }
        }
    }

    /**
     * Uploads the first selected item under the "imgFiles" key through the session-aware poster.
     * The path read here is the compressed copy, which the picker was asked to produce with
     * compress(true).
     */
    private void updateData() {
        HashMap<String, Object> params = new HashMap<>();
        ArrayList<File> files = new ArrayList<>();
        File file = new File(selectMedia.get(0).getCompressPath());
        files.add(file);
        params.put("imgFiles",files);
        OkHttpUtils.getInstance().PostWithSession(PictureAdress.Update_Company_Info, params, new MyCallBack() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response, String massage) {
                Gson gson = new Gson();
                Type jsonType = new TypeToken<JsonResponseEntity<CompanyInfoEntity>>() {
                }.getType();
                JsonResponseEntity<CompanyInfoEntity> jt = gson.fromJson(response, jsonType);
                // The views are not redrawn here. Instead, the new entity is broadcast as a
                // CompanyInfoCheckEvent, which onCompanyInfoCheckEvent in this fragment receives
                // like any other subscriber.
                if (jt.data != null) {
                    companyInfoEntity = jt.data;
                    CompanyInfoCheckEvent companyInfoCheckEvent = new CompanyInfoCheckEvent();
                    companyInfoCheckEvent.setCompanyInfoEntity(companyInfoEntity);
                    EventBus.getDefault().post(companyInfoCheckEvent);
                }

            }

            @Override
            public void onError(String error) {
                UiHelp.makeToast(getActivity(), error);
            }
        });
    }



    /**
     * Handles the myCompany response by parsing it into JsonResponseEntity<CompanyInfoEntity>.
     * When data is present, it replaces the entity and redraws. A response without data leaves the
     * old entity and views unchanged.
     */
    private RequestListener shopListener = new RequestListener() {
        @Override
        public void onNext(String result) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<CompanyInfoEntity>>() {
            }.getType();
            JsonResponseEntity<CompanyInfoEntity> jt = gson.fromJson(result, jsonType);
            if (jt.data != null) {
                companyInfoEntity = jt.data;
                setData();
            }
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    /**
     * The subscription is sticky, so an event posted before onCreateView registers the fragment is
     * still delivered then. The event is applied only while a user is logged in with user level 1.
     * For any other level it is ignored and the views keep their values.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyInfoCheckEvent(CompanyInfoCheckEvent companyInfoCheckEvent) {
        if(UserUtil.getUser()!=null) {
            if (UserUtil.getUser().getUserLevel() == 1) {
                companyInfoEntity = companyInfoCheckEvent.getCompanyInfoEntity();
                setData();
            }
        }
    }



    /**
     * Unbinding happens here and not in onDestroyView, because the cached view is reused across
     * view recreation until the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shopListener.cancel();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
