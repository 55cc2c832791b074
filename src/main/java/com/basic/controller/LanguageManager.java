package com.basic.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.belvatix.be.model.Language;

import java.util.Locale;

/**
 * The app's language: the one the user picked in the settings, else the system's. Every screen
 * applies it to its context in attachBaseContext (onAttach), so a change shows once the screens
 * are recreated. Also keeps the user's country and the article-translation switch.
 */
public class LanguageManager {

    private static final String PREFS_NAME = "language_manager";
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_TRANSLATED = "translated";

    private static final LanguageManager INSTANCE = new LanguageManager();

    /**
     * The context last handed in, for saveTranslated, which is called without one.
     */
    private Context context;

    /**
     * Hears the system's language change broadcast (ACTION_LOCALE_CHANGED).
     */
    public abstract static class LanguageChangeReceiver extends BroadcastReceiver {
    }

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called once from the Application's attachBaseContext: registers the receiver for system
     * language changes and applies the app's language to base.
     */
    public Context initAttach(Context base, LanguageChangeReceiver receiver) {
        base.registerReceiver(receiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        return onAttach(base);
    }

    /**
     * Applies the app's language to the context's resources and to Locale's default, and returns
     * the context.
     */
    public Context onAttach(Context context) {
        Locale locale = getAppLocale(context);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Saves the user's choice and applies it to context at once.
     */
    public void changeAppLanguage(Context context, Locale locale) {
        getPrefs(context).edit().putString(KEY_LOCALE, locale.getLanguage() + "_" + locale.getCountry()).apply();
        onAttach(context);
    }

    /**
     * The app language as the server's Language value: CHINESE for Chinese, the constant named
     * after the language in English (GERMAN, TURKISH, ...) where the server has one, else ENGLISH.
     */
    public int getLanguage(Context context) {
        String name = getAppLocale(context).getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
        for (Language language : Language.values()) {
            if (language.name().equals(name)) {
                return language.getValue();
            }
        }
        return Language.ENGLISH.getValue();
    }

    public boolean isChinese(Context context) {
        return isLanguage(context, "zh");
    }

    public boolean isEnglish(Context context) {
        return isLanguage(context, "en");
    }

    public boolean isGerman(Context context) {
        return isLanguage(context, "de");
    }

    public boolean isTurkish(Context context) {
        return isLanguage(context, "tr");
    }

    public boolean isSpanish(Context context) {
        return isLanguage(context, "es");
    }

    public boolean isFrench(Context context) {
        return isLanguage(context, "fr");
    }

    public boolean isItalian(Context context) {
        return isLanguage(context, "it");
    }

    /**
     * Whether articles show in their translated version.
     */
    public boolean needTranslated(Context context) {
        return getPrefs(context).getBoolean(KEY_TRANSLATED, false);
    }

    public void saveTranslated(boolean translated) {
        getPrefs(context).edit().putBoolean(KEY_TRANSLATED, translated).apply();
    }

    /**
     * The user's country (two-letter ISO code), "" when unknown.
     */
    public static String getCountry(Context context) {
        return INSTANCE.getPrefs(context).getString(KEY_COUNTRY, "");
    }

    public static void saveCountry(Context context, String country) {
        INSTANCE.getPrefs(context).edit().putString(KEY_COUNTRY, country).apply();
    }

    private boolean isLanguage(Context context, String language) {
        return language.equals(getAppLocale(context).getLanguage());
    }

    private Locale getAppLocale(Context context) {
        String saved = getPrefs(context).getString(KEY_LOCALE, null);
        if (TextUtils.isEmpty(saved)) {
            return Resources.getSystem().getConfiguration().locale;
        }
        String[] parts = saved.split("_", -1);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
    }

    private SharedPreferences getPrefs(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
