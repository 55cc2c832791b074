package com.basic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.belvatix.be.model.UploadInfo;

import java.io.File;

public class UriUtil {

    public static Uri getUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority becomes the package name followed by ".provider", or just ".provider"
            // if the lookup fails. It must match a FileProvider declared in the manifest,
            // otherwise getUriForFile throws IllegalArgumentException.
            String authority = ".provider";
            try {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                authority = ai.packageName + authority;
            } catch (PackageManager.NameNotFoundException e) {
            }
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static String getFullString(int type, String name) {
        if (TextUtils.isEmpty(name) || name.contains("://")) {
            return name;
        } else {
            return getHost(type) + name;
        }
    }

    public static String getFullString(UploadInfo.Type type, String name) {
        return getFullString(type.getValue(), name);
    }

    private static String getHost(int type) {
        return UploadInfo.Type.fromValue(type).getHost() + "/";
    }

    public static String getRelativeString(UploadInfo.Type type, String name) {
        if (TextUtils.isEmpty(name) || !name.contains(type.getHost())) {
            return name;
        } else {
            return name.substring(type.getHost().length() + 1);
        }
    }

}
