// Stands in for Umeng analytics: nothing is collected, so nothing needs saving before the process ends.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
    }
}
