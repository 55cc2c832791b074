/*
 * Keeps the application Context and uses it to set up the cached and uncached preference stores
 * and the toast helper, so none of them holds an Activity.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;

import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.SharePrefsWithCacheUtil;
import com.bm.android.thermometer.sys.widgets.ToastUtil;

public class Core {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
        SharePrefsWithCacheUtil.getInstance().init(context, Constants.CACHE_SAVE_BONGMI);
        SharePrefsNoCacheUtil.getInstance().init(context, Constants.CACHE_BONGMI);
        ToastUtil.init(context);
    }
}
