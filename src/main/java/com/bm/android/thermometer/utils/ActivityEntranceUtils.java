/*
 * Static helpers that open screens outside the app: an app store page for rating, an email client
 * for feedback, and the system notification settings for this app. The store launches catch any
 * failure and show a toast instead; the email and settings launches do not catch.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;
import com.bm.android.signup.LanguageFeatureUtils;
import com.bm.android.thermometer.R;

/**
 * activity 导航
 */

public class ActivityEntranceUtils {

    public static void gotoMarketToEvaluate(Context context) {
        try {
            CommonUtil.gotoScore(context);
        } catch (Exception e) {
            ToastManager.showToastShort(context, R.string.can_not_find_app_store);
            e.printStackTrace();
        }

    }

    /**
     * Opens the store page for the given package through a market URI. NEW_TASK lets a
     * non-activity context start it, and any failure, such as no app handling the URI, shows the
     * can't-find-store toast.
     */
    public static void gotoMarketToEvaluate(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastManager.showToastShort(context, R.string.can_not_find_app_store);
            e.printStackTrace();
        }

    }
    /**
     * 这个接口不能用
     * @param context
     */
    public static void gotoSupport(Context context) {
    }

    public static void feedbackEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The address comes from LanguageFeatureUtils, given setting_support_mail as the resource;
        // the chooser lets the user pick the mail app.
        intent.setData(Uri.parse("mailto:" + LanguageFeatureUtils.getSupportEmail(context, R.string.setting_support_mail)));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.chooseEmail)));
    }

    public static void toNotifySetting(Context context) {
        // 跳转到本应用的通知设置页面
        Intent intent = new Intent();

        intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        String pkg = context.getPackageName();
        // Both the app_package/app_uid extras and the standard EXTRA_APP_PACKAGE are set, so
        // settings screens that read either form find this app.
        intent.putExtra("app_package", pkg);
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, pkg);
        context.startActivity(intent);
    }

}
