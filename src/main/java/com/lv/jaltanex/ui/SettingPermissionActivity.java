/*
 * Explains one system permission, chosen by the "type" extra, and opens this app's system settings
 * page where the user can change it. type selects both the title and the usage text from two
 * parallel arrays.
 */
package com.lv.jaltanex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;

/**
 * 权限说明. type as SystemPermissionActivity sends it: 1 location, 2 camera, 3 photos, 4 microphone.
 * The permission itself is changed in the system's page for this app.
 */
public class SettingPermissionActivity extends BaseCommonActivity {

    /**
     * TITLES and USES are parallel: index type - 1 selects from both, so they must keep the same
     * length and order.
     */
    private static final String[] TITLES = {"位置权限", "相机权限", "相册权限", "麦克风权限"};
    private static final String[] USES = {"用于定位您所在的城市，推荐附近的商家和商品。", "用于拍摄照片和扫描二维码。",
            "用于选择照片，发布货圈、设置头像和上传商品图片。", "用于在聊天中发送语音。"};

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_permission);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        // type defaults to 1 when absent and must be 1 to 4, because 0 or 5 would index outside
        // the arrays. Example: type 3 shows TITLES[2] and USES[2].
        int type = getIntent().getIntExtra("type", 1);
        tvTitle.setText(TITLES[type - 1]);
        tvContent.setText(USES[type - 1]);
    }

    @OnClick({R.id.iv_back, R.id.tv_setting})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_setting:
                // The "package:" URI names this app, so the settings screen opens on this app's
                // own details page.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                break;
        }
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
