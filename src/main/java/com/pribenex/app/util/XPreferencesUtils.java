/*
 * Typed read, write and remove helpers over one private SharedPreferences file. Each call looks
 * the file up again from the given Context. Every write is committed with apply.
 */
package com.pribenex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，所有数据存在同一个文件中
 */
public class XPreferencesUtils {
    /**
     * Changing this name points every read at a different file, so all previously stored values
     * would seem lost.
     */
    private static final String FILE_NAME = "xiakeqimi_preferences";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight afterwards already sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        // Reading a key that was stored with another type, such as a string read as a boolean,
        // makes SharedPreferences throw ClassCastException.
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void remove(Context context, String key) {
        // Removing a key that is not there does nothing. Later reads of it return the caller's
        // default.
        getSp(context).edit().remove(key).apply();
    }
}
