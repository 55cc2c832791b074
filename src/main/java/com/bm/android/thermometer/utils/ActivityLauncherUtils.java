/*
 * Decides and starts the first screen after launch, and also starts a few other screens.
 * judgeMeetToMain checks the stored user in a fixed order and opens one of four screens: the
 * usage-target setup, profile completion, a micro class from a pending link, or the main screen.
 * The static link is shared state that other code sets, and gotoMC consumes it so that it is acted
 * on once.
 */
package com.bm.android.thermometer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.belvatix.be.model.User;

import com.basic.controller.LanguageManager;
import com.basic.util.LinkUtils;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.VideoIndexActivity;
import com.bm.android.thermometer.module.discovery.MicroClassUtil;
import com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity;
import com.bm.android.thermometer.module.guide.CompleteInfoActivity;
import com.bm.android.thermometer.module.guide.SetUsageTargetActivity;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

/**
 * activity 导航
 */

public class ActivityLauncherUtils {
    /**
     * Pending link that holds a micro class id; it is read only when non-empty and the language is
     * Chinese, and it is cleared when used.
     */
    public static String link;

    /**
     * Order matters: a missing usage type wins over guest status, and guests go to main without
     * the profile or link checks. A null user model fails both user checks.
     */
    public static void judgeMeetToMain(Context context) {
        if(noUserType(context)) {
            gotoSetTarget(context);
        }
        else if (UserBusinessManager.getInstance().isGuest(context))
            gotoMain(context);
        else if (isShowCompletePersonInfo(context) ) {
            gotoCompleteInfo(context);
        }
        else if (!TextUtils.isEmpty(link) && LanguageManager.getInstance().isChinese(context)) {
            gotoMC(context);
        }
        else
            gotoMain(context);
    }

    private static void gotoMC(Context context) {
        String mc_id = LinkUtils.getMCId(link);
        // link is cleared first; an id that does not parse as an int opens main instead.
        link = null;
        int id;
        try {
            id = Integer.parseInt(mc_id);
        } catch (NumberFormatException e) {
            gotoMain(context);
            return;
        }
        MicroClassUtil.enterToClassIntro(context, id, ClassIntroActivity.From.AD);
    }

    private static void gotoMain(Context context) {
        startMainActivity(context, null);
    }

    private static void gotoSetTarget(Context context) {
        context.startActivity(new Intent(context, SetUsageTargetActivity.class));
    }

    private static void gotoCompleteInfo(Context context) {
        context.startActivity(new Intent(context, CompleteInfoActivity.class));
    }

    /**
     * True when a user exists but lacks menstruation days, or has them but has neither a period
     * length nor both max and min period days. For example, days 5, period 0, max 30 and min 0
     * give true.
     */
    private static boolean isShowCompletePersonInfo(Context coontext) {
        User u = UserBusinessManager.getInstance().getUserModel(coontext);
        return u != null && !(u.getMenstruationDays() > 0 && (u.getMenstruationPeriod() > 0 || (u.getMaxPeriodDays() > 0 && u.getMinPeriodDays() > 0)));
    }

    /**
     * Type 0 counts as no usage type chosen; a null user returns false.
     */
    private static boolean noUserType(Context coontext) {
        User u = UserBusinessManager.getInstance().getUserModel(coontext);
        return u != null && u.getType() == 0;
    }

    public static void goToVideoIndex(Context context, int... intArray) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, VideoIndexActivity.class));
        if (intArray.length > 0) {
            for (int i: intArray) {
                intent.addFlags(i);
            }
        }
        // Non-Chinese locales pass a background drawable and Chinese ones a raw video resource,
        // under different extra keys.
        if (! LanguageManager.getInstance().isChinese(context))
            intent.putExtra("background", R.drawable.pic_loadingpage);
        else
            intent.putExtra("video_res", R.raw.index_cn);
        context.startActivity(intent);
    }

    public static void startMainActivity(Context context, Intent intentTo) {
        if (intentTo == null) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
        else {
            context.startActivity(intentTo);
        }
    }

}
