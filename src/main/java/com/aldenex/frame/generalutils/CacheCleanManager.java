/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. getFolderSize sums the byte sizes recursively and getFormatSize
 * turns the total into a K/M/G string. Clearing deletes everything inside each directory but keeps
 * the directories themselves.
 */
package com.aldenex.frame.generalutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部缓存目录与外部缓存目录）的大小计算与清理
 */
public class CacheCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still return null; getFolderSize counts that as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * A file adds its length and a directory adds the sum of its children; null, missing or
     * unlistable paths add 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 删除目录下的所有内容，保留目录本身 */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Example: 1536 bytes gives kb 1.5 and mb below 1, so the result is "1.50K"; anything under
     * 1024 bytes shows "0K".
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.CHINA, "%.2fK", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.CHINA, "%.2fM", mb);
        }
        return String.format(Locale.CHINA, "%.2fG", gb);
    }
}
