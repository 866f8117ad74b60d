/*
 * Keeps one process-wide list of activities that callers register and unregister, so that all of
 * them can be finished at once and the process then ended. An activity is reached by
 * finishAllActivity only if it was registered with addActivity.
 */
package com.jaltanex.common.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 列表, 用于全部关闭和退出应用
 */
public class AppActivityManager {
    private static final AppActivityManager INSTANCE = new AppActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, because finishing an activity can lead it to call removeActivity,
        // and that would change the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so the list ends up empty even for activities that were already
        // finishing and were skipped.
        activities.clear();
    }

    public void AppExit(Context context) {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
