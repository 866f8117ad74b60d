/*
 * Wraps the Context and Environment calls that give the app's root directories, plus a check of
 * external storage state; FilePathManager builds its subfolders on these roots.
 */
package com.lv.jaltanex.utils.file;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * 提供根目录
 *
 * private list:
 * internal/files
 * internal/cache
 * external/files
 * external/cache
 * longTermStorage/appRoot
 *
 */

final class RootDirProvider {

    /**
     * Only the exact MEDIA_MOUNTED state counts, so read-only or removed storage gives false.
     */
    static boolean isMediaMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @NonNull
    static File internalFilesDir(Context context) {
        return context.getFilesDir();
    }

    @NonNull
    static File internalCacheDir(Context context) {
        return context.getCacheDir();
    }

    static File externalFilesDir(Context context) {
        // A null type asks for the root of the app's external files area rather than a typed
        // subfolder.
        return context.getExternalFilesDir(null);
    }

    static File externalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    private static final String LONG_TERM_DIR = "Decoration";
    /**
     * Each call creates, if absent, a Decoration folder at the top of shared external storage.
     */
    static File longTernDir() {
        return PathBuilder
                .root(Environment.getExternalStorageDirectory())
                .append(LONG_TERM_DIR)
                .build();
    }

    /**
     * Returns the same directory as internalCacheDir.
     */
    static File innerCacheDir(Context context) {
        return context.getCacheDir();
    }
}
