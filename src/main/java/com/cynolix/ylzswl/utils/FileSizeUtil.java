/*
 * Returns the size of a file or a whole directory tree, converting bytes into the unit chosen by
 * sizeType using binary multiples of 1024.
 */
package com.cynolix.ylzswl.utils;

import java.io.File;

/**
 * 文件/文件夹大小。sizeType：1 B，2 KB，3 MB，4 GB。
 */
public class FileSizeUtil {

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A missing path is not a directory and getFileSize gives 0 for it, so the result is 0.
        long size = file.isDirectory() ? getFileSizes(file) : getFileSize(file);
        switch (sizeType) {
            case 2:
                // Binary units: 3145728 bytes with sizeType 3 gives 3.0. Any other sizeType,
                // including 1, returns plain bytes.
                return size / 1024d;
            case 3:
                return size / 1048576d;
            case 4:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    private static long getFileSizes(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null for unreadable directories, which then count as 0.
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFileSizes(f) : f.length();
            }
        }
        return size;
    }
}
