/*
 * Lists four runtime permissions (coarse location, camera, external-storage read and audio
 * recording), each with a status label, and opens a settings screen for a permission when its row
 * is tapped. initUi re-reads the grants on every onResume, so changes made elsewhere appear when
 * the user comes back. The status bar and navigation bar use dark icons, and the ButterKnife
 * binding is released in onDestroy.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.permission.PermissionUtil;

/**
 * 权限
 */
public class SystemPermissionActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_permission_address)
    LinearLayout llPermissionAddress;
    @BindView(R.id.tv_permission_address)
    TextView tvPermissionAddress;
    @BindView(R.id.ll_permission_camera)
    LinearLayout llPermissionCamera;
    @BindView(R.id.tv_permission_camera)
    TextView tvPermissionCamera;
    @BindView(R.id.ll_permission_picture)
    LinearLayout llPermissionPicture;
    @BindView(R.id.tv_permission_picture)
    TextView tvPermissionPicture;
    @BindView(R.id.ll_permission_voice)
    LinearLayout llPermissionVoice;
    @BindView(R.id.tv_permission_voice)
    TextView tvPermissionVoice;

    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permission);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        // onResume follows onCreate, so the first display runs this check twice; the extra call
        // does no harm because each pass only resets text and color.
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUi();
    }

    /**
     * This runs from onCreate and onResume, so the rows refresh when the user returns from the
     * settings screen. For each row, a granted permission shows "已允许" in color_3; otherwise "权限设置"
     * in color_20.
     */
    private void initUi(){
        // Only coarse location decides the address row; a fine-location grant alone does not
        // change this label.
        if (PermissionUtil.hasPermission(this,"android.permission.ACCESS_COARSE_LOCATION")){
            tvPermissionAddress.setText("已允许");
            tvPermissionAddress.setTextColor(getResources().getColor(R.color.color_3));
        }else {
            tvPermissionAddress.setText("权限设置");
            tvPermissionAddress.setTextColor(getResources().getColor(R.color.color_20));
        }

        if (PermissionUtil.hasPermission(this,"android.permission.CAMERA")){
            tvPermissionCamera.setText("已允许");
            tvPermissionCamera.setTextColor(getResources().getColor(R.color.color_3));
        }else {
            tvPermissionCamera.setText("权限设置");
            tvPermissionCamera.setTextColor(getResources().getColor(R.color.color_20));
        }

        // The picture row reflects only read access to external storage.
        if (PermissionUtil.hasPermission(this,"android.permission.READ_EXTERNAL_STORAGE")){
            tvPermissionPicture.setText("已允许");
            tvPermissionPicture.setTextColor(getResources().getColor(R.color.color_3));
        }else {
            tvPermissionPicture.setText("权限设置");
            tvPermissionPicture.setTextColor(getResources().getColor(R.color.color_20));
        }

        if (PermissionUtil.hasPermission(this,"android.permission.RECORD_AUDIO")){
            tvPermissionVoice.setText("已允许");
            tvPermissionVoice.setTextColor(getResources().getColor(R.color.color_3));
        }else {
            tvPermissionVoice.setText("权限设置");
            tvPermissionVoice.setTextColor(getResources().getColor(R.color.color_20));
        }
    }

    @OnClick({R.id.iv_back,R.id.ll_permission_address,R.id.ll_permission_camera,
            R.id.ll_permission_picture,R.id.ll_permission_voice})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_permission_address:
                // The number tells the settings screen which row was tapped: 1 location, 2 camera,
                // 3 pictures, 4 voice.
                UiHelp.showSettingPermissionActivity(this,1);
                break;
            case R.id.ll_permission_camera:
                UiHelp.showSettingPermissionActivity(this,2);
                break;
            case R.id.ll_permission_picture:
                UiHelp.showSettingPermissionActivity(this,3);
                break;
            case R.id.ll_permission_voice:
                UiHelp.showSettingPermissionActivity(this,4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ImmersionBar state is destroyed before the views are unbound, and both happen after
        // super.onDestroy.
        ImmersionBar.with(this).destroy();
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
