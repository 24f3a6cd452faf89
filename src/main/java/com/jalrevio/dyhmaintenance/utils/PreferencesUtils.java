/*
 * Stores string and boolean values in one private SharedPreferences file for the whole app,
 * including the login, token and device id keys. Every write uses apply(), which updates memory at
 * once, writes to disk later and reports no result.
 */
package com.jalrevio.dyhmaintenance.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（一个 SharedPreferences 文件）
 */
public class PreferencesUtils {

    private static final String PREFS_NAME = "dyh_maintenance";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void addToSharedPreferences(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void addToSharedPreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getValueOfSharedPreferences(Context context, String key, String defValue) {
        // Reading a key that holds a boolean with the string getter throws ClassCastException, so
        // each key must keep one type.
        return getPreferences(context).getString(key, defValue);
    }

    public static boolean getValueOfSharedPreferences(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void removeSharedPreferences(Context context, String key) {
        // Removing a key that is not there changes nothing.
        getPreferences(context).edit().remove(key).apply();
    }
}
