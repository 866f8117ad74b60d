/*
 * Splits a delimited string into a list, and joins the compressed paths of picked media into one
 * comma-separated string.
 */
package com.lv.jaltanex.utils;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串与列表互转
 */
public class ListUtil {

    /**
     * "a;b;" with ";" gives [a, b]; empty pieces and a null or empty text give nothing.
     */
    public static ArrayList<String> getArrayList(String text, String separator) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        // Pattern.quote treats separators such as "." or "|" literally, not as regex.
        for (String item : text.split(Pattern.quote(separator))) {
            // Inner empty pieces, as in "a;;b", are skipped here.
            if (!item.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 图片压缩路径以","连接
     */
    public static String getString(List<LocalMedia> list) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : list) {
            paths.add(media.getCompressPath());
        }
        // Example: two media give "a.jpg,b.jpg", and an empty list gives "".
        return TextUtils.join(",", paths);
    }
}
