/*
 * Shared compile-time constants: three integer codes with distinct values (2, 100, 43) and string
 * keys referenced elsewhere in the app.
 */
package com.lv.jaltanex.utils;

public class Constants {
    /**
     * The codes differ from each other, so they stay distinguishable when compared, and a new code
     * should not reuse 2, 100 or 43.
     */
    public final static int RESPOND_WELCOME = 2;
    public final static int RESPOND_PERMISSION = 100;
    public final static int RESPOND_CAPTURE = 43;

    /**
     * As static final strings, these values are inlined by javac into the classes that use them,
     * so changing one takes effect only in classes compiled again.
     */
    public final static String KEY_SELECT_INDUSTRY_INFO = "key_select_industry_info";
    public final static String KEY_STATUS = "key_status";
    public final static String KEY_FIRST_IN = "key_first_in";

    public final static String DK_DES = "dk_des";

    public final static String DK_STATUS = "dk_status";

    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 检查权限版本
     */
    public final static String KEY_CHECK_PHONE_STATE_PERMISSION_VERSION = "key_check_phone_state_permission_version";
    public final static String KEY_SWITCH_DAY_MESSAGE = "key_switch_day_message";
    public final static String KEY_SWITCH_HUDONG_MESSAGE = "key_switch_hudong_message";

    public final static String DK_CHECK_PHONE_STATE_PERMISSION = "dk_check_phone_state_permission";

    public final static String DK_LOAD_AD_URL = "dk_LoadAD_Url";

    public final static String DK_LOCAL = "dk_Local";

    public final static String DK_SID = "dk_sid";

    public final static String DK_UPDATE = "dk_Update";

    public final static String DK_LOGIN = "dk_Login";

    public final static String DK_VERSION = "dk_Version";
}
