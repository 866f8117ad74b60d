/*
 * Reads the notification switch from the dk_user_preferences store, true when never saved.
 */
package com.lv.jaltanex.base;

import com.jaltanex.common.util.CommonDataKeeper;

/**
 * 云信消息提醒设置，默认打开
 */
public class UserPreferences {
    public static boolean getNotificationToggle() {
        return new CommonDataKeeper(AppApplication.getmContext(), "dk_user_preferences").get("key_notification_toggle", true);
    }
}
