/*
 * Decides whether the Turkish-market variant applies and picks the support email address based on
 * that decision.
 */
package com.bm.android.signup;

import android.content.Context;

import cn.belvatix.be.model.Country;

import com.basic.controller.LanguageManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

public class LanguageFeatureUtils {
    public static final String TR_SHOP_URL = "http://www.tr-shop.example";
    private static final String TR_SUPPORT_EMAIL = "support@tr-support.example";

    /**
     * With no user model only the device language counts; with one, either a Turkish language
     * setting or the user's country equal to the two-letter TR code is enough.
     */
    public static boolean isInTr(Context context) {
        boolean isInTr = false;
        if (UserBusinessManager.getInstance().getUserModel(context) == null) {
            isInTr = LanguageManager.getInstance().isTurkish(context);
        } else {
            String strCountry = UserBusinessManager.getInstance().getUserModel(context).getCountry();
            isInTr = LanguageManager.getInstance().isTurkish(context) ||
                    Country.TR.getTwoDigitIso().equals(strCountry);
        }
        return isInTr;
    }

    /**
     * Returns the fixed address when isInTr holds, otherwise the string resource resid.
     */
    public static String getSupportEmail(Context context, int resid) {
        return isInTr(context) ? TR_SUPPORT_EMAIL : context.getString(resid);
    }
}
