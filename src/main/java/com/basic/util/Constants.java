package com.basic.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files, each ending with a separator and created on first use.
 */
public class Constants {

    public static String getImagePath(Context context) {
        return getPath(context, "image");
    }

    public static String getAudioPath(Context context) {
        return getPath(context, "audio");
    }

    public static String getLogPath(Context context) {
        return getPath(context, "log");
    }

    private static String getPath(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
