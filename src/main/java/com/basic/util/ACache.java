/*
 * Stores strings as files in the ACache folder of the app's cache directory, one file per key
 * named from the key's hash, and reads them back. get hands out one shared instance per folder
 * path, and put and getAsString synchronize on that instance, so their calls never interleave.
 * Read and write errors are printed and then swallowed: put leaves the value unwritten and
 * getAsString returns null.
 */
package com.basic.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache of strings: one file per key in the app's cache folder, so values outlive
 * the process until the system clears the cache.
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Instances are keyed by absolute folder path, so every context whose cache folder resolves to
     * the same path shares one object and therefore one lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public synchronized void put(String key, String value) {
        FileOutputStream out = null;
        try {
            // Opening the stream truncates any earlier file, so a new value fully replaces the old
            // one.
            out = new FileOutputStream(new File(dir, fileName(key)));
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * The value stored for key, or null when none is.
     */
    public synchronized String getAsString(String key) {
        File file = new File(dir, fileName(key));
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file's length, the loop stops early at end of stream, and
            // only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static String fileName(String key) {
        // The file name is the key's String.hashCode in decimal: "a" gives 97, a negative hash
        // keeps its minus sign, and a null key throws NullPointerException.
        return String.valueOf(key.hashCode());
    }

    /**
     * A null stream, left when opening failed, is skipped, and an error on close is only printed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
