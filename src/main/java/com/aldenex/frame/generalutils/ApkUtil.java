/*
 * Reads this app's own PackageInfo from the PackageManager and returns its version name or version
 * code. When the lookup fails it returns "" or 0 instead of throwing.
 */
package com.aldenex.frame.generalutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本信息
 */
public class ApkUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra data; only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null tells the public getters to return their defaults.
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionName(Context context) {
        // Returns the same value as getAppVersionName.
        return getAppVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
