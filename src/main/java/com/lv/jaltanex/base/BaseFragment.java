/*
 * Fragment counterpart for permissions: requests go through
 * PermissionUtil.requestPermissionForFragment with the activity's notMust map, and results
 * reaching the fragment's onActivityResult go to PermissionHelper with this fragment as receiver.
 * Both hooks are empty for subclasses to override.
 */
package com.lv.jaltanex.base;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltanex.common.permission.PermissionUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 文件描述：Fragment基类，权限请求
 */
public abstract class BaseFragment extends Fragment implements IPermission {

    /**
     * 结果经 onActivityResult 回到 onPermissionsGranted / onPermissionsDenied
     */
    protected void requestPermission(String... permissions) {
        // API 23 以下安装时已授予
        if (!PermissionUtil.requestPermissionForFragment(this, permissions, BaseCommonActivity.notMust(permissions), PermissionHelper.CODE_PERMISSION)) {
            // Same immediate grant as the activity path, using the shared CODE_PERMISSION.
            onPermissionsGranted(PermissionHelper.CODE_PERMISSION, Arrays.asList(permissions));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach here only for requests started from this fragment.
        PermissionHelper.handleActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
