/*
 * Names of the stored-data groups and keys, plus status codes, that the login code uses to keep
 * the current account and a login failure.
 */
package com.lv.jaltanex.nimi.login;

public class DataKeepConstans {
    public static final String DK_IM_ACCOUNT = "dk_im_account";
    public static final String DK_STATUS = "dk_status";
    public static final String KEY_IM_ACCOUNT = "key_im_account";
    public static final String KEY_STATUS = "key_status";
    public final static int STATUS_DEFAULT = 0;
    public final static int STATUS_FAIL = -1;
}
