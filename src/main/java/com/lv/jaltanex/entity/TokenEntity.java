package com.lv.jaltanex.entity;

/**
 * Public fields for a token, server time and app version data. Version codes are floats and
 * timestamps are longs, and none of them are checked.
 */
public class TokenEntity {

    public String tokenValue;
    public long serviceTime;
    public String tokenName;
    public String sid;
    public String downloadUrl;
    public float appVersionCode;
    public float lowerestVersionCode;
    public String appVersionName;
    public long updateTime;
    public String updateLog;
    public String appBuild;

}
