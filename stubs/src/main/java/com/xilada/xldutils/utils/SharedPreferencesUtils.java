/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: the app's key/value store.
 * The app's Application must call {@link #init(Context)} once before any other member is used.
 */
package com.xilada.xldutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static SharedPreferences preferences;

    /** 由Application调用一次，保存应用的Context */
    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("xldutils", Context.MODE_PRIVATE);
    }

    public static void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** 没有保存过的key返回-1 */
    public static int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    /** 没有保存过的key返回"" */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void clear() {
        preferences.edit().clear().apply();
    }
}
