package com.lv.jaltanex.utils;

import android.util.Log;

/**
 * 打印完整的长日志（服务器返回）
 */
public class LogUtil {

    /**
     * Logcat cuts one entry at about 4 KB, so longer text goes out in pieces.
     */
    private static final int MAX_LENGTH = 3000;

    public static void e(String tag, String msg) {
        for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
            Log.e(tag, msg.substring(i, Math.min(msg.length(), i + MAX_LENGTH)));
        }
    }
}
