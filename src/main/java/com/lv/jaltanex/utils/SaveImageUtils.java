/*
 * Writes a bitmap into the system image gallery and shows a toast with the outcome.
 */
package com.lv.jaltanex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 保存图片到相册
 */
public class SaveImageUtils {

    public static void saveImageToGallerys(Context context, Bitmap bitmap) {
        // insertImage returns null when it could not store the image. The title is made unique by
        // the current milliseconds.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
        UiHelp.makeToast(context, uri != null ? "图片已保存到相册" : "图片保存失败");
    }
}
