package cn.belvatix.android.thermometer.multilingual;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.Country;

import com.basic.controller.LanguageManager;

/**
 *
 * A simple language switch tools class. Base on user model country info and device language.
 */

public class LanguageFeatureUtils {

    /** TR shop website */
    public static String TR_SHOP_URL = "http://www.tr-shop.example";

    /** TR shop goods link */
    public static String TR_SHOP_ITEM_URL = "http://www.tr-shop.example/%1$s";

    /** TR support mail box */
    public static String TR_SUPPORT_EMAIL = "support@tr-shop.example";

    /**
     * Whether the device language is Turkish or the user's country is TR.
     */

    public static boolean isInTr(Context context) {

        // The country code may be null; the comparison below is made on the TR constant, so a null
        // code gives false rather than throwing.
        String countryCode = UserBusinessManager.getInstance().getUserModel().getCountry();

        // Either condition alone is enough, so a Turkish-language device counts as TR whatever
        // country the account holds.
        return LanguageManager.getInstance().isTurkish(context) || Country.TR.getTwoDigitIso().equals(countryCode);
    }

    /**
     * Get Email for User support, if is in turkish, use the TR support email.
     */
    public static String getSupportEmail(Context context) {
        // The TR address takes precedence; otherwise the localized resource address is used.
        return isInTr(context) ? TR_SUPPORT_EMAIL : context.getString(R.string.setting_support_mail);
    }
}
