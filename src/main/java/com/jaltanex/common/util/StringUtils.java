/*
 * Helpers for detecting blank strings and for building SpannableStrings in which chosen segments
 * are colored with the fixed color #6585B1. Each span uses EXCLUSIVE_EXCLUSIVE flags, so text
 * inserted at a span's edges does not take on the color.
 */
package com.jaltanex.common.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class StringUtils {

    /**
     * Returns true for null, "" and strings made only of space, tab, CR and LF. For example "
     * \t\n" gives true and " a " gives false. Any other whitespace character, such as a
     * non-breaking space, counts as content.
     */
    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input))
            return true;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 作用: 文本不同颜色显示
     *
     * @param prew   前面部分的文字
     * @param middle 要显示的文字
     */
    public static SpannableString getDifferentText(String prew, String middle) {
        // Only the length of `prew` is used: the span colors the first `prew.length()` characters
        // of `middle`, and `prew` itself is not part of the text.
        SpannableString spannableString = new SpannableString(middle);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6585B1")),
                0, prew.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * 作用: 文本不同颜色显示
     */
    public static SpannableString getDifferentFourText(String one, String two,String three,String four) {
        // Colors the first and third segments. For "A", "bb", "C", "d" the text is "AbbCd" and the
        // spans cover [0,1) and [3,4).
        SpannableString spannableString = new SpannableString(one+two+three+four);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6585B1")),
                0, one.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6585B1")),
                               (one+two).length(), (one+two+three).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }/**
     * 作用: 文本不同颜色显示
     */
    public static SpannableString getDifferentThreeText(String one, String two,String three) {
        // Colors only the middle segment. For "ab", "cd", "e" the span covers [2,4), which is
        // "cd".
        SpannableString spannableString = new SpannableString(one+two+three);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6585B1")),
                one.length(), (one+two).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
