/*
 * Chooses which screen follows sign-in and starts it, and also launches the startup video or
 * background page. judgeMeetToMain tests conditions in a fixed priority order, and the first match
 * wins: bind-device prompt, profile completion, usage-target choice, a pending micro-class link,
 * then the main screen. Two pieces of state are shared: the static link, which gotoMC consumes,
 * and a boolean in the pref_bind preferences. gotoBindIndex sets that boolean and isShowBindIndex
 * reads it, so the bind prompt appears only until the flag is stored.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.android.signup.ui.VideoIndexActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.MainActivity;
import cn.belvatix.android.thermometer.module.bind.BaseBindActivity;
import cn.belvatix.android.thermometer.module.bind.BindIndexActivity;
import cn.belvatix.android.thermometer.module.discovery.MicroClassUtil;
import cn.belvatix.android.thermometer.module.discovery.activity.ClassIntroActivity;
import cn.belvatix.android.thermometer.module.guide.CompleteInfoActivity;
import cn.belvatix.android.thermometer.module.guide.SetUsageTargetActivity;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;

import com.basic.controller.LanguageManager;
import com.basic.util.LinkUtils;

/**
 * 启动 module 工具类
 */
public class ActivityLauncherUtils {

    private static final String PREF_BIND = "pref_bind";
    /**
     * A pending link whose id parameter names a micro class; it is read only when the locale is
     * Chinese and is cleared once used.
     */
    public static String link;

    /**
     * Order decides the result: a non-device user who has not yet seen the bind prompt gets it
     * even when the profile is also incomplete. The remaining checks apply on later calls.
     */
    public static void judgeMeetToMain(Context context) {
        if (isShowBindIndex(context)) {
            gotoBindIndex(context);
        } else if (isShowCompletePersonInfo()) {
            gotoCompleteInfo(context);
        } else if (noUserType()) {
            gotoSetTarget(context);
        } else if (!TextUtils.isEmpty(link) && LanguageManager.getInstance().isChinese(context)) {
            gotoMC(context);
        } else {
            gotoMain(context);
        }
    }

    private static void gotoMC(Context context) {
        // The id parameter has to parse as an int; otherwise main opens instead. link is cleared either way.
        String micId = LinkUtils.getParam(link, "id");
        link = null;
        int id;
        try {
            id = Integer.parseInt(micId);
        } catch (NumberFormatException e) {
            gotoMain(context);
            return;
        }
        MicroClassUtil.enterToClassIntroWithId(context, id, ClassIntroActivity.From.AD.ordinal());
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
     * The flag is saved before launching, so the next call to judgeMeetToMain skips the bind
     * prompt.
     */
    private static void gotoBindIndex(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_BIND, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("cache_guide_show_bind_femometer_after_sign", true).apply();
        Intent intent = new Intent(context, BindIndexActivity.class);
        intent.putExtra("from", BaseBindActivity.FROM.LOGIN.toString());
        context.startActivity(intent);
    }

    /**
     * True when a model exists and cycle data is incomplete. Complete means last menstruation > 0,
     * menstruation days > 0, and either period > 0 or both max and min period days > 0. Example:
     * last 5, days 5, period 0, max 30, min 0 gives incomplete, so true. A null model gives false.
     */
    private static boolean isShowCompletePersonInfo() {
        UserModel model = UserBusinessManager.getInstance().getUserModel();
        return null != model && !(model.getLastMenstruation() > 0 && model.getMenstruationDays() > 0
                && (model.getMenstruationPeriod() > 0
                || model.getMaxPeriodDays() > 0 && model.getMinPeriodDays() > 0));
    }

    /**
     * True only for a user who is not a device user and whose bind-prompt flag has not yet been
     * stored.
     */
    private static boolean isShowBindIndex(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_BIND, Context.MODE_PRIVATE);
        return !UserBusinessManager.getInstance().isDeviceUser(context)
                && !preferences.getBoolean("cache_guide_show_bind_femometer_after_sign", false);
    }

    private static boolean noUserType() {
        UserModel user = UserBusinessManager.getInstance().getUserModel();
        // A type of 0 routes the user to pick a usage target. A null model gives false.
        return null != user && user.getType() == 0;
    }

    /**
     * 进入启动视频页面
     */
    public static void goToVideoIndex(Context context, int... flags) {
        // Each optional flag is added in turn; calling with no flags adds none.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, VideoIndexActivity.class));
        if (flags.length > 0) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        // Non-Chinese locales get a still background drawable, while Chinese gets a raw video
        // resource. Each is passed as an int resource id under a different extra key.
        if (!LanguageManager.getInstance().isChinese(context)) {
            intent.putExtra("background", R.drawable.pic_loadingpage);
        } else {
            intent.putExtra("video_res", R.raw.index_cn);
        }
        context.startActivity(intent);
    }

    /**
     * A null intent opens MainActivity plainly. Any other intent is started as given, whatever its
     * target.
     */
    public static void startMainActivity(Context context, Intent intent) {
        if (null == intent) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            context.startActivity(mainIntent);
        } else {
            context.startActivity(intent);
        }
    }

}
