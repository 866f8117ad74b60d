// Stands in for the Umeng share SDK's platform keys: there are no WeChat or QQ apps here to use them.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
