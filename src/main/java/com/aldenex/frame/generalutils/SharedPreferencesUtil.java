/*
 * Typed get and put helpers over SharedPreferences, with every key kept in the one private file
 * named by FILE_NAME. Each call looks the file up by name. Writes go through apply(), so later
 * reads in the process see the new value at once while the disk write finishes in the background.
 */
package com.aldenex.frame.generalutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 所有键都存放在同一个配置文件中
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "app_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 不存在时返回"" */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // A key stored as another type makes SharedPreferences throw ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() returns nothing, so a failed disk write is not reported.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Missing keys return defValue; the single-argument overload uses false.
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0.
        return sp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
