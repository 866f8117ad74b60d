/*
 * Joins strings with a fixed separator placed only between elements. For example, ["a=1","b=2"]
 * with "&" gives "a=1&b=2", one element gives itself and an empty list gives an empty string.
 */
package com.lv.jaltanex.http.util;

import java.util.List;

/**
 * 字符串拼接：StrJoiner.on("&").join(list)
 */
public final class StrJoiner {

    private final String mSeparator;

    private StrJoiner(String separator) {
        mSeparator = separator;
    }

    public static StrJoiner on(String separator) {
        return new StrJoiner(separator);
    }

    public String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append(mSeparator);
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }
}
