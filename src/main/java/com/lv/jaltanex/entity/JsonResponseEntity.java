/*
 * Generic response envelope: flag, message, code and a payload of type D, plus string constants
 * for code values. Because code is a String, compare it with equals against a constant, for
 * example CODE_SUCCESS.equals(code) for "200".
 */
package com.lv.jaltanex.entity;

/*
 * 服务器Json数据结构Entity基类
 */

public class JsonResponseEntity<D> {

    public boolean flag;

    public String message;


    /**
     * Typed by D, so JsonResponseEntity<TokenEntity> gives a TokenEntity payload with no cast
     * needed.
     */
    public D data;


    public String code;


    /**
     * 响应状态码为 成功
     */
    public static final String CODE_SUCCESS = "200";

    /**
     * 失败
     */
    public static final String CODE_FAIL = "201";

    /**
     * token过期
     */
    public static final String TOKEN_LOSS = "210";

    /**
     * 权限不足
     */
    public static final String NOT_PERMISSION = "203";

    /**
     * 首次验证码登陆
     */
    public static final String FIRST_LOGIN_WITH_CODE = "207";

    /**
     * 微信登陆没有绑定手机号。
     */
    public static final String WXLOGIN_NOT_PHONE = "208";

    /**
     * QQ登陆没有绑定手机号。
     */
    public static final String QQ_NOT_PHONE = "209";

}
