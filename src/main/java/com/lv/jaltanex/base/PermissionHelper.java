/*
 * Turns a result from a permission request into calls on an IPermission. handleActivityResult
 * ignores any result whose code is not CODE_PERMISSION or whose "data" bundle or "result" map is
 * missing. Otherwise it splits the permissions in the map into granted and denied by their integer
 * values. Storage permissions that were granted are moved to denied when external storage is not
 * mounted. onPermissionsGranted is called before onPermissionsDenied, and each is called only when
 * its list is non-empty.
 */
package com.lv.jaltanex.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.jaltanex.common.permission.PermissionHash;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：权限启动帮助类
 */

final class PermissionHelper {
    /**
     * Evaluates to 26435. Only results carrying this request code are processed.
     */
    static final int CODE_PERMISSION = 1024 + 25411;

    /**
     * startActivityForResult回调处理
     *
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 传递过来的数据
     * @param iPermission BasePerActivity
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data, @NonNull IPermission iPermission) {
        if (requestCode != CODE_PERMISSION) {
            return;
        }
        if (data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("data");
        if (bundle == null) {
            return;
        }
        PermissionHash hash = (PermissionHash) bundle.getSerializable("result");
        if (hash == null || hash.getMap() == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (Map.Entry<String, Object> entry : hash.getMap().entrySet()) {
            String key = entry.getKey();
            // Each map value must be an Integer. A value of another type fails the cast, and a
            // null value fails when it is unboxed for the comparison below.
            Integer val = (Integer) entry.getValue();
            if (val == PackageManager.PERMISSION_GRANTED) {
                granted.add(key);
            } else {
                denied.add(key);
            }
        }
        if (!granted.isEmpty()) {
            Iterator<String> iterator = granted.iterator();
            while (iterator.hasNext()) {
                String perm = iterator.next();
                // For example, if READ_EXTERNAL_STORAGE and CAMERA are granted while storage is
                // unmounted, granted becomes [CAMERA] and READ_EXTERNAL_STORAGE is added to
                // denied.
                if ((Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(perm))
                    && !checkExternalStorageState()) {
                    denied.add(perm);
                    // Removing through the iterator lets the list shrink during the loop without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
            // This is checked again because moving storage permissions can empty the list.
            if (!granted.isEmpty()) {
                iPermission.onPermissionsGranted(requestCode, granted);
            }
        }
        if (!denied.isEmpty()) {
            iPermission.onPermissionsDenied(requestCode, denied);
        }
    }

    private static boolean checkExternalStorageState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
