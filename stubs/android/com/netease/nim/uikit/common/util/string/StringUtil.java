// Stands in for the UIKit's StringUtil.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    /**
     * Null, empty and blank strings are empty.
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }
}
