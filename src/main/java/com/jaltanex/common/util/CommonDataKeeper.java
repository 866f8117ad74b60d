/*
 * A small key-value store over a private SharedPreferences file whose name the caller chooses.
 * Getters return the given default when a key is absent. Each put writes synchronously with
 * commit.
 */
package com.jaltanex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称分文件的小型键值存储
 */
public class CommonDataKeeper {
    private final SharedPreferences sp;

    public CommonDataKeeper(Context context, String name) {
        // Instances built with the same name share one preferences file, so a value written
        // through one instance can be read through the other.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    // commit: 退出应用会立即结束进程
    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
