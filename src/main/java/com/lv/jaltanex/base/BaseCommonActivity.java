/*
 * Shared base for activities: each one is registered with AppActivityManager from onCreate until
 * onDestroy, swipe-back is on, one loading dialog is kept, and permission requests are routed.
 * requestPermission marks every permission as not required; when PermissionUtil.requestPermission
 * returns false it reports all of them granted at once, otherwise results arrive in
 * onActivityResult and go to PermissionHelper. The static notMust map is also used by
 * BaseFragment.
 */
package com.lv.jaltanex.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltanex.common.permission.PermissionActivity;
import com.jaltanex.common.permission.PermissionUtil;
import com.jaltanex.common.util.AppActivityManager;
import com.lv.jaltanex.utils.LoadingDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：Activity基类，加载框与权限请求
 */
public abstract class BaseCommonActivity extends SwipeBackCompatActivity implements IPermission {
    /**
     * At most one dialog is referenced; showLoading replaces it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy; a subclass that skips super.onCreate is never
        // registered.
        AppActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return true;
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so repeated calls leave one
     * visible dialog.
     */
    protected void showLoading(String message) {
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this, message);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden; the reference is kept until
     * showLoading replaces it.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 结果经 onActivityResult 回到 onPermissionsGranted / onPermissionsDenied
     */
    protected void requestPermission(String... permissions) {
        // API 23 以下安装时已授予
        if (!PermissionUtil.requestPermission(this, permissions, notMust(permissions), PermissionHelper.CODE_PERMISSION)) {
            // A false return is treated as every requested permission granted, reported with
            // CODE_PERMISSION so handlers see the same code as the later path.
            onPermissionsGranted(PermissionHelper.CODE_PERMISSION, Arrays.asList(permissions));
        }
    }

    // 拒绝时只回调, 不退出应用
    static HashMap<String, Object> notMust(String[] permissions) {
        HashMap<String, Object> map = new HashMap<>();
        for (String permission : permissions) {
            // Each permission maps to PermissionActivity.NO_MUST; duplicate names collapse to one
            // key and an empty array gives an empty map.
            map.put(permission, PermissionActivity.NO_MUST);
        }
        return map;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on with this activity as the
        // IPermission receiver.
        PermissionHelper.handleActivityResult(requestCode, resultCode, data, this);
    }

    /**
     * Empty by default; subclasses override to act on grants, including the immediate one from
     * requestPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog is not left attached to a destroyed activity.
        dismissLoadingDialog();
        AppActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
