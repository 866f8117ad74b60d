/*
 * ApiException subtype thrown when the server reports a failing result code.
 */
package com.lv.jaltanex.http.exception;

public class ApiFailedException  extends ApiException {


    public ApiFailedException(String code, String message) {
        super(code, message);
    }
}
