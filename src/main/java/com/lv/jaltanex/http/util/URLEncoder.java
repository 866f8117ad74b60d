/*
 * Wraps java.net.URLEncoder so callers need not handle the checked encoding exception.
 */
package com.lv.jaltanex.http.util;

import java.io.UnsupportedEncodingException;

public final class URLEncoder {

    public static String encode(String originStr, String enc) {
        try {
            return java.net.URLEncoder.encode(originStr, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the encoding name is unsupported; the empty string then stands in for
        // the encoded value.
        return "";
    }

    public static String encodeWithUtf8(String originStr) {
        return encode(originStr, "UTF-8");
    }
}
