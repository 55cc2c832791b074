/*
 * A process-wide singleton wrapper over one SharedPreferences file. init selects the file, and the
 * typed getters and setters delegate to it. Writes go through apply(), so they show in memory at
 * once and reach disk asynchronously.
 */
package com.basic.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharePrefsNoCacheUtil {
    private static final String TAG = "SharedPrefs";
    private static SharePrefsNoCacheUtil instance;
    private Context context = null;
    /**
     * The field is static and shared by every caller. Each init call replaces it, so the most
     * recent file name applies to all later reads and writes.
     */
    private static SharedPreferences preferences = null;

    private SharePrefsNoCacheUtil() {
    }

    /**
     * Must run before any getter or setter, because until then preferences is null and each of
     * them throws NullPointerException.
     */
    public void init(Context c, String filename) {
        preferences = c.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls still create one instance; it does not call
     * init.
     */
    public synchronized static SharePrefsNoCacheUtil getInstance() {
        if (instance == null)
            instance = new SharePrefsNoCacheUtil();
        return instance;
    }

    /**
     * As with SharedPreferences itself, a key stored under a different type makes the getter throw
     * ClassCastException.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Removes every key in the current file, including keys that were not written through this
     * class.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
