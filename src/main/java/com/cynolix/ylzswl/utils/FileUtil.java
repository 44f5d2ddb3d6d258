/*
 * Gives a File under a named subfolder of the public DCIM directory, creating the folder first.
 */
package com.cynolix.ylzswl.utils;

import android.os.Environment;

import java.io.File;

/**
 * 相册（DCIM）下的文件
 */
public class FileUtil {

    public static final String PATH_PHOTOGRAPH = "ylzswl";

    public static File getDCIMFile(String subDir, String fileName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), subDir);
        // Creates any missing parents; an existing folder is left as it is.
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
