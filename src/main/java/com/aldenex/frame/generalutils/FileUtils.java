/*
 * Path-based helpers over java.io.File that report a file's size or existence, delete it, or
 * create its parent directories.
 */
package com.aldenex.frame.generalutils;

import java.io.File;

public class FileUtils {

    /** 文件不存在时返回-1 */
    public static long getFileSize(String path) {
        File file = new File(path);
        // isFile is false for directories, so a directory path also returns -1.
        return file.isFile() ? file.length() : -1;
    }

    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** 创建文件路径的上级目录 */
    public static boolean makeDirs(String filePath) {
        File parent = new File(filePath).getParentFile();
        // True if the parent already is a directory or mkdirs creates it; a bare name such as
        // "a.apk" has no parent and returns false.
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }
}
