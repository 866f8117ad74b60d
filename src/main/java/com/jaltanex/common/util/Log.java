/*
 * A static facade over the orhanobut Logger. `init` sets the global tag and verbosity once, and
 * every other method sends a single message at one level through `Logger.t(tag)`, which tags that
 * call only. The variadic overloads first flatten their arguments with `join`. The overloads that
 * take an `Object` tag first turn it into a String with `toString()`.
 */
package com.jaltanex.common.util;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * LOG工具类
 */

public final class Log {

    /**
     * When `print` is true every level is output, and when it is false everything is suppressed.
     * Call this before any logging method so the global tag and level are in place.
     */
    public static void init(String tag, boolean print) {
        Logger.init(tag).logLevel(print ? LogLevel.FULL : LogLevel.NONE);
    }

    /**
     * Throwing here means even reflective instantiation fails, so the class is used only through
     * its static methods.
     */
    private Log() {
        /** 不可被实例化 */
        throw new UnsupportedOperationException("Log类不能New");
    }

    /**
     * The overloads that take two Strings win over the variadic ones for a call like `v("tag",
     * "msg")`. A call such as `v("tag", 5)` falls through to the `Object...` version.
     */
    public static void v(String tag, String msg) {
        Logger.t(tag).v(msg);
    }

    public static void d(String tag, String msg) {
        Logger.t(tag).d(msg);
    }

    public static void i(String tag, String msg) {
        Logger.t(tag).i(msg);
    }

    public static void w(String tag, String msg) {
        Logger.t(tag).w(msg);
    }

    public static void e(String tag, String msg) {
        Logger.t(tag).e(msg);
    }

    /**
     * With no extra arguments the logged message is the empty string, because `join` returns ""
     * for an empty array.
     */
    public static void v(String tag, Object... msg) {
        Logger.t(tag).v(join(msg));
    }

    public static void d(String tag, Object... msg) {
        Logger.t(tag).d(join(msg));
    }

    public static void i(String tag, Object... msg) {
        Logger.t(tag).i(join(msg));
    }

    public static void w(String tag, Object... msg) {
        Logger.t(tag).w(join(msg));
    }

    public static void e(String tag, Object... msg) {
        Logger.t(tag).e(join(msg));
    }

    /**
     * Joins the arguments with single spaces and renders null through `String.valueOf`, so
     * `join("a", null, 3)` gives "a null 3".
     */
    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(o));
        }
        return sb.toString();
    }

    /**
     * The raw string is handed to Logger, which does the JSON or XML formatting itself.
     */
    public static void json(String tag, String jsonStr) {
        Logger.t(tag).json(jsonStr);
    }

    public static void xml(String tag, String xmlStr) {
        Logger.t(tag).xml(xmlStr);
    }

    /**
     * The Throwable is passed along with the message, so the stack trace is logged at the same
     * level.
     */
    public static void v(String tag, String msg, Throwable tr) {
        Logger.t(tag).v(msg,tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Logger.t(tag).d(msg,tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Logger.t(tag).i(msg,tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logger.t(tag).w(msg,tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger.t(tag).e(msg,tr);
    }

    /**
     * `tag` must not be null, since `toString()` is called on it before logging. A String tag
     * never reaches this overload because the String version is more specific.
     */
    public static void v(Object tag, String msg) {
        Logger.t(tag.toString()).v(msg);
    }

    public static void d(Object tag, String msg) {
        Logger.t(tag.toString()).d(msg);
    }

    public static void i(Object tag, String msg) {
        Logger.t(tag.toString()).i(msg);
    }

    public static void w(Object tag, String msg) {
        Logger.t(tag.toString()).w(msg);
    }

    public static void e(Object tag, String msg) {
        Logger.t(tag.toString()).e(msg);
    }
}
