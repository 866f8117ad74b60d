/*
 * Reuses a single static Toast. A new message replaces the text of the current toast instead of
 * queueing another one.
 */
package com.jaltanex.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 土司工具类
 */

public final class ToastUtil {

    private static Toast sToast = null;

    public static void Toast(Context context, Object msg) {
        if (context == null) {
            return;
        }
        // The application context is used so that the long-lived static Toast never keeps an
        // Activity alive.
        context = context.getApplicationContext();
        if (sToast != null) {
            if (msg instanceof String) {
                sToast.setText(String.valueOf(msg));
            } else if (msg instanceof Integer) {
                // An Integer is treated as a string resource id. For any other type nothing is
                // created on the first call; once a toast exists, the previous text is shown
                // again.
                sToast.setText((Integer) msg);
            }
            sToast.show();
        } else {
            if (msg instanceof String) {
                sToast = Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT);
                sToast.show();
            } else if (msg instanceof Integer) {
                sToast = Toast.makeText(context, (Integer) msg, Toast.LENGTH_SHORT);
                sToast.show();
            }
        }
    }

}
