/*
 * Unchecked exception that carries a server-supplied result code alongside its message text.
 */
package com.lv.jaltanex.http.exception;

//服务器错误
public class ApiException extends RuntimeException {
    private String mCode;

    public ApiException(String code, String message) {
        super(message);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
