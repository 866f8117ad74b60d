/*
 * Keeps one SwipeBackPage per activity in a static list, in creation order, so that each page can
 * find the page of the activity beneath it. Calls must follow this order: onCreate adds the page,
 * onPostCreate moves the content into it, and onDestroy removes it.
 */
package com.lv.jaltanex.widget.swipeback;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动返回：在Activity的onCreate、onPostCreate、onDestroy中调用
 */
public class SwipeBackHelper {

    /**
     * Pages of the open activities, oldest first.
     */
    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    public static void onCreate(Activity activity) {
        PAGES.add(new SwipeBackPage(activity));
    }

    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        // An activity that was never added looks up null, and removing null leaves the list
        // unchanged.
        PAGES.remove(getCurrentPage(activity));
    }

    /**
     * Null for an activity that did not call onCreate.
     */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.mActivity == activity) {
                return page;
            }
        }
        return null;
    }

    static SwipeBackPage getPrePage(SwipeBackPage page) {
        // indexOf gives -1 for an unknown page and 0 for the oldest page, and both return null.
        int index = PAGES.indexOf(page);
        return index > 0 ? PAGES.get(index - 1) : null;
    }
}
