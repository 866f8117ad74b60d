/*
 * Creates the given directory, together with any missing parents, when it does not exist yet.
 */
package com.jaltanex.common.util.storage;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /**
     * 建好存储根目录
     */
    public static void init(Context context, String rootDir) {
        File root = new File(rootDir);
        if (!root.exists()) {
            root.mkdirs();
        }
    }
}
