/*
 * Shows a cooperation page whose title depends on the "type" extra (0, 1 or anything else, default
 * 2) and whose top image, bottom image and phone number come from a request keyed by that type.
 * Tapping the contact icon opens the dialer with the returned phone number. Long-pressing the
 * bottom image asks for storage permission; when it is granted, a 480 by 480 QR code for a fixed
 * address is generated and saved to the gallery.
 */
package com.lv.jaltanex.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.CompanyEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.SaveImageUtils;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.util.StringUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class CompanyConnectActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_connect_us)
    ImageView ivConnectUs;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_code)
    ImageView ivCode;

    /**
     * Defaults to 2 when the extra is missing; it picks the title and is also sent as the request
     * code.
     */
    private int type = 2;
    /**
     * Filled from the response; while empty the contact icon does nothing.
     */
    private String phone = "";
    /**
     * Bottom image address from the response; the long press only asks for permission once this is
     * non-empty, so before the load finishes it does nothing.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_connect);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("type", 2);
            if (type == 0) {
                tvTitle.setText("厂家入驻");
            } else if (type == 1) {
                tvTitle.setText("全国招商");
            } else {
                tvTitle.setText("商务合作");
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        // The type is sent as a string code, e.g. type 1 becomes "1".
        params.put("code", "" + type);
        MyDetailsApi.cooperation(listener, params);
    }

    private void initEvent() {
        ivCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtils.isEmpty(url)) {
                    requestPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String s) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<CompanyEntity>>() {
            }.getType();
            JsonResponseEntity<CompanyEntity> jt = gson.fromJson(s, jsonType);
            // When data is missing, url and phone keep their empty defaults, so neither the long
            // press nor the contact icon does anything.
            if (jt.data != null) {
                Glide.with(CompanyConnectActivity.this).load(jt.data.getBannerTop()).into(ivTop);
                Glide.with(CompanyConnectActivity.this).load(jt.data.getBannerFoot()).into(ivCode);
                url = jt.data.getBannerFoot();
                phone = jt.data.getPhone();
            }
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(CompanyConnectActivity.this, e.getMessage());
        }
    };

    @OnClick({R.id.iv_back, R.id.iv_connect_us})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_connect_us:
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                if (!StringUtils.isEmpty(phone)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsGranted(requestCode, permissionList);
        // The code image is disabled once saving starts; the denial path re-enables it.
        ivCode.setEnabled(false);
        // The QR code encodes a fixed address, not the loaded bottom image, at 480 by 480 pixels.
        Bitmap myBitmap = CodeUtils.createImage("https://www.app.example/openAppInWeb-master/shareApp.html?SYYid=SYY_COO_", 480, 480, null);
        SaveImageUtils.saveImageToGallerys(this, myBitmap);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissionList) {
        super.onPermissionsDenied(requestCode, permissionList);
        ivCode.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the listener keeps a late response from loading images into this destroyed
        // screen.
        listener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
