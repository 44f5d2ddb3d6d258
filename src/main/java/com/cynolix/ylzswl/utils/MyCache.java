/*
 * Stores Serializable objects one file per key in a MyCache folder inside the app cache directory,
 * using Java object serialization, and reads them back by key. get builds a new handle on each
 * call, but all handles share the same folder, so any handle can read what another wrote.
 */
package com.cynolix.ylzswl.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象的磁盘缓存（应用缓存目录下），供无网络时显示上次的数据。
 */
public class MyCache {

    private final File mDir;

    private MyCache(File dir) {
        mDir = dir;
    }

    public static MyCache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "MyCache");
        dir.mkdirs();
        return new MyCache(dir);
    }

    public void put(String key, Serializable value) {
        // The key becomes the file name, so it must be a valid name, and writing the same key
        // replaces the old file. Errors are printed and swallowed, so the caller gets no sign of
        // failure.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存或读取失败时返回 null
     */
    public Object getAsObject(String key) {
        File file = new File(mDir, key);
        // The system may delete cache files, so callers must expect null for keys written earlier.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The caller casts to the stored type; a class changed since writing fails to read and
            // yields null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
