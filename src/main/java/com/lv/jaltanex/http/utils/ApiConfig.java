/*
 * Shared network constants: three timeout values of 60 * 1000, and a base URL taken from the build
 * configuration that PictureAdress extends with endpoint paths. The share URL ends in a query
 * parameter with "=", so callers append an id.
 */
package com.lv.jaltanex.http.utils;

import com.lv.jaltanex.BuildConfig;

/**
 * Api基本配置
 */
public class ApiConfig {


    // 超时相关配置
    /**
     * 设置连接超时时间
     * 设置读取超时时间
     * 设置写入参数的时间
     */
    public static final long CONN_TIME_OUT = 60 * 1000;
    public static final long READ_TIME_OUT = 60 * 1000;
    public static final long WRITE_TIME_OUT = 60 * 1000;

    // Base Url
    public static final String BASE_URL = BuildConfig.SERVER_BASE_URL;

    /**
     * 分享链接地
     */
    public static final String SHARE_URL = "https://www.share-app.example/openAppInWeb-master/shareApp.html?SYYid=";

}
