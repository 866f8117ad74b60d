/*
 * Checks push tags and aliases against the allowed character set.
 */
package com.lv.jaltanex.utils;

import java.util.regex.Pattern;

/**
 * 推送标签、别名校验
 */
public class ExampleUtil {

    /**
     * 只能是字母、数字、下划线、汉字和 !@#$&*+=.|
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        // matches() needs the whole string to fit, and an empty string fails.
        return TAG_ALIAS.matcher(s).matches();
    }
}
