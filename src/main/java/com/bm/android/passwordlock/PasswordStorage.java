package com.bm.android.passwordlock;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bm.android.passwordlock.util.AESUtil;

/**
 * Helper class to manipulate password
 */
class PasswordStorage {

    private static final String PASSWORD = "pwd", PASSWORD_KEY = "abc_pwd", PASSWORD_USE_FINGERPRINT = "use_fingerprint";

    /**
     * Save the password into set of {@code SharedPreferences}
     * <p>
     * Save password into preference storage with blur.
     *
     * @param context  context of current application
     * @param password input value
     * @see SharedPreferences
     */
    public static void save(Context context, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(context), MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        try {
            editor.putString(PASSWORD_KEY, AESUtil.encrypt(context.getPackageName(), password));
        } catch (Exception e) {
            e.printStackTrace();
            editor.putString(PASSWORD_KEY, password);
        }
        editor.apply();
    }

    /**
     * Get password from preference to check if matches for string type input
     *
     * @param context context of current application
     * @return Value of the preference saved.
     * @see SharedPreferences
     */
    public static String get(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(context), MODE_PRIVATE);
        return sharedPreferences.getString(PASSWORD_KEY, null);
    }

    /**
     * Encrypt the password to check if matches for string type input
     *
     * @param context    context of current application
     * @param originText origin password
     * @return Encrypt string if didn't catch the exception otherwise the origin value.
     */
    public static String encryptPassword(Context context, String originText) {
        try {
            return AESUtil.encrypt(context.getPackageName(), originText);
        } catch (Exception e) {
        }
        return originText;
    }

    public static void setUseFingerprint(Context context, boolean isUse) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(context), MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(PASSWORD_USE_FINGERPRINT, isUse);
        editor.apply();
    }

    public static boolean isUseFingerprint(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(context), MODE_PRIVATE);
        return sharedPreferences.getBoolean(PASSWORD_USE_FINGERPRINT, false);
    }

    /**
     * Clear password data from SharedPreference
     *
     * @param context Context
     */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(context), MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    private static String getPrefsName(Context context) {
        return context.getPackageName() + "_" + PASSWORD;
    }

}
