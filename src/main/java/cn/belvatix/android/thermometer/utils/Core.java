/*
 * Keeps the application context in a static field and sets up two shared-preferences helpers,
 * under the file names "save_cache" and "cache", along with the toast helper.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;

import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;

import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.SharePrefsWithCacheUtil;

public class Core {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
        SharePrefsWithCacheUtil.getInstance().init(context, "save_cache");
        SharePrefsNoCacheUtil.getInstance().init(context, "cache");
        ToastUtil.init(context);
    }
}
