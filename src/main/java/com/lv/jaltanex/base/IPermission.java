package com.lv.jaltanex.base;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 文件描述：权限回调接口
 */
interface IPermission {
    /**
     * 获得权限
     *
     * @param requestCode 请求码
     * @param perms 期望得到
     */
    void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

    /**
     * 没有获得权限
     *
     * @param requestCode 请求码
     * @param perms 期望得到
     */
    void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
}
