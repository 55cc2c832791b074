/*
 * A process-wide singleton wrapper over one SharedPreferences file chosen by init. Every method
 * tolerates being called before init: getters return the supplied default, contains returns false,
 * and setters, remove and clear do nothing. After init, each call delegates directly, and writes
 * use apply().
 */
package com.basic.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharePrefsWithCacheUtil {
    private static final String TAG = "SharedPrefs";
    private static SharePrefsWithCacheUtil instance;
    private Context context = null;
    /**
     * The field is static, so every caller shares it and each init call swaps it out.
     */
    private static SharedPreferences preferences = null;

    private SharePrefsWithCacheUtil() {
    }

    /**
     * A later init with a different file name redirects all later calls; whatever was stored in
     * the earlier file stays there.
     */
    public void init(Context c, String filename) {
        preferences = c.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    public synchronized static SharePrefsWithCacheUtil getInstance() {
        if (instance == null)
            instance = new SharePrefsWithCacheUtil();
        return instance;
    }

    /**
     * Before init the default comes back, so a caller cannot tell "not initialised" apart from
     * "key absent". The same holds for every getter below.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (preferences == null)
            return defaultValue;
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        if (preferences == null)
            return defaultValue;
        return preferences.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        if (preferences == null)
            return defaultValue;
        return preferences.getFloat(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        if (preferences == null)
            return defaultValue;
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        if (preferences == null)
            return defaultValue;
        return preferences.getString(key, defaultValue);
    }

    /**
     * Before init the write is dropped without any signal, and it is not replayed after init, so a
     * value set too early is lost. The other setters, remove and clear behave the same way.
     */
    public void setBoolean(String key, boolean value) {
        if (preferences == null)
            return;
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        if (preferences == null)
            return;
        preferences.edit().putInt(key, value).apply();
    }

    public void setFloat(String key, float value) {
        if (preferences == null)
            return;
        preferences.edit().putFloat(key, value).apply();
    }

    public void setLong(String key, long value) {
        if (preferences == null)
            return;
        preferences.edit().putLong(key, value).apply();
    }

    public void setString(String key, String value) {
        if (preferences == null)
            return;
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        if (preferences == null)
            return;
        preferences.edit().remove(key).apply();
    }

    /**
     * Returns false before init even when the backing file does hold the key.
     */
    public boolean contains(String key) {
        if (preferences == null)
            return false;
        return preferences.contains(key);
    }

    public void clear() {
        if (preferences == null)
            return;
        preferences.edit().clear().apply();
    }
}
