/*
 * Hands out the app's directories: internal files and cache roots, subfolders of the internal
 * cache, subfolders of the app's external files and cache, and folders under a shared top-level
 * storage folder. Each subfolder getter goes through PathBuilder, whose build creates the
 * directory if absent, so calling a getter also creates it on disk. getGroupFileDir, getImageDir,
 * getTempImageDir and getPostImageDir first ask RootDirProvider whether external storage is
 * mounted and return null when it is not.
 */
package com.lv.jaltanex.utils.file;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * 文件路径管理
 */

public final class FilePathManager {

    /**
     * 日志目录
     */
    private static final String LOG = "log";
    /**
     * ad广告目录
     */
    private static final String AD = "ad";
    /**
     * TINKER补丁更新目录
     */
    private static final String TINKER_PATCH = "patch";

    /**
     * IMAGE目录
     */
    private static final String IMAGE = "image";
    /**
     * 群组文件目录
     */
    private static final String GROUP_FILE = "groupfile";

    /**
     * 云信目录
     */
    private static final String NIM = "nim";

    /**
     * Returns Context.getFilesDir as is, with no subfolder.
     */
    @NonNull
    public static File getUqidFileDir(Context context) {
        return RootDirProvider.internalFilesDir(context);
    }

    @NonNull
    public static File getInternalTempDir(Context context) {
        return RootDirProvider.internalCacheDir(context);
    }

    /**
     * patch补丁文件目录，使用内部缓存
     */
    @NonNull
    public static File getTinkerDir(Context context) {
        return PathBuilder
                .root(RootDirProvider.internalCacheDir(context))
                .append(TINKER_PATCH)
                .build();
    }

    /**
     * 日志文件目录,使用内部缓存目录
     */
    @NonNull
    public static File getLogDir(Context context) {
        return PathBuilder
                .root(RootDirProvider.internalCacheDir(context))
                .append(LOG)
                .build();
    }

    /**
     * ad广告资源目录，使用内部缓存
     */
    @NonNull
    public static File getAdDir(Context context) {
        return PathBuilder
                .root(RootDirProvider.internalCacheDir(context))
                .append(AD)
                .build();
    }

    /**
     * Unlike the image getters, it has no checkState guard, and it creates a nim folder under the
     * app's external files directory.
     */
    public static File getNimDir(Context context) {
        return PathBuilder.root(RootDirProvider.externalFilesDir(context)).append(NIM).build();
    }
    /**
     * 群组文件目录
     */
    @Nullable
    public static File getGroupFileDir() {
        // The shared-storage path is built only while external storage is mounted, so callers must
        // handle a null result.
        if (checkState()) {
            return PathBuilder
                    .root(RootDirProvider.longTernDir())
                    .append(GROUP_FILE)
                    .build();
        } else {
            return null;
        }
    }

    @Nullable
    public static File getImageDir() {
        if (checkState()) {
            return PathBuilder
                    .root(RootDirProvider.longTernDir())
                    .append(IMAGE)
                    .build();
        } else {
            return null;
        }
    }

    /**
     * Returns the app's external cache root itself, with no subfolder and no mount check.
     */
    public static File getApkDir(Context context) {
        return RootDirProvider.externalCacheDir(context);
    }

    /**
     * Resolves to the same folder as getAdDir, because innerCacheDir and internalCacheDir both
     * return getCacheDir.
     */
    public static File getADDir(@NonNull Context context) {
        return PathBuilder.root(RootDirProvider.innerCacheDir(context)).append(AD).build();
    }

    @Nullable
    public static File getTempImageDir(Context context) {
        if (checkState()) {
            return PathBuilder
                    .root(RootDirProvider.externalCacheDir(context))
                    .append(IMAGE)
                    .build();
        } else {
            return null;
        }
    }

    /**
     * Uses the same image subfolder name as getTempImageDir, but rooted at external files rather
     * than external cache.
     */
    @Nullable
    public static File getPostImageDir(Context context) {
        if (checkState()) {
            return PathBuilder
                    .root(RootDirProvider.externalFilesDir(context))
                    .append(IMAGE)
                    .build();
        } else {
            return null;
        }
    }

    private static boolean checkState() {
        return RootDirProvider.isMediaMounted();
    }

    /**
     * Appends .provider to the package name, so a package x.y yields x.y.provider.
     */
    public static String getFileProvider(Context context) {
        return TextUtils.concat(context.getPackageName(), ".provider").toString();
    }

}
