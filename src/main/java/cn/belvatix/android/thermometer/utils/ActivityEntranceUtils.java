/*
 * Opens destinations outside the app's normal screens: the app-store listing for rating, a
 * customer-support chat filled from the signed-in user's profile, an email composer to a support
 * address chosen through LanguageFeatureUtils, and this app's notification settings. Each method
 * builds its Intent or chat setup from the given Context and starts it right away. The support
 * chat reuses feedbackEmail as its leave-message action, so both paths end in the same email
 * chooser.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.multilingual.LanguageFeatureUtils;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.be.model.UploadInfo;

import com.basic.util.ToastManager;
import com.basic.util.UriUtil;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.SobotLeaveMsgListener;

/**
 * 各种目的地的入口, eg：投诉、评价。
 */
public class ActivityEntranceUtils {

    public static void gotoMarketToEvaluate(Context context) {
        try {
            // If no installed app handles the market scheme, startActivity throws, and the catch
            // turns that into a toast instead of a crash.
            Uri uri = Uri.parse(
                    "market://details?id="
                            + context.getPackageName());
            Intent intent = new Intent(
                    Intent.ACTION_VIEW, uri);
            // NEW_TASK lets this start from a non-Activity Context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastManager.showToastShort(context, R.string.can_not_find_app_store);
            e.printStackTrace();
        }
    }

    public static void gotoSupport(Context context) {
        // The calls below dereference the model directly, so a current user model must exist
        // before this is called.
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        Information info = new Information();
        info.setAppkey("YOUR_SOBOT_APP_KEY");
        info.setColor("");
        info.setUname(String.valueOf(userModel.getNickname()));
        if (!TextUtils.isEmpty(userModel.getEmail()))
            info.setEmail(userModel.getEmail());
        info.setUid(String.valueOf(userModel.getUserId()));
        info.setFace(UriUtil.getFullString(UploadInfo.Type.AVATAR, userModel.getAvatarAddress()));
        // The phone number is numeric; only a positive value is sent, so 0 leaves the contact
        // number unset.
        if (userModel.getPhoneNo() > 0)
            info.setTel(String.valueOf(userModel.getPhoneNo()));

        info.setInitModeType(2);
        SobotApi.setNotificationFlag(context, true, R.drawable.push,
                R.drawable.ic_launcher);
        SobotApi.setChatTitleDisplayMode(context, SobotChatTitleDisplayMode.ShowFixedText,
                context.getString(R.string.sobot_text_title));
        // The listener is set on SobotApi before the chat starts, so choosing to leave a message
        // opens the email chooser instead.
        SobotApi.setSobotLeaveMsgListener(new SobotLeaveMsgListener() {

            @Override
            public void onLeaveMsg() {
                feedbackEmail(context);
            }
        });
        SobotApi.startSobotChat(context, info);
    }

    public static void feedbackEmail(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:" + LanguageFeatureUtils.getSupportEmail(context)));
        // Unlike gotoMarketToEvaluate, nothing is caught here; the chooser is always shown, even
        // with one mail app.
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.chooseEmail)));
    }

    public static void toNotifySetting(Context context) {
        Intent intent = new Intent();

        // The package is put under both the older app_package/app_uid keys and the
        // android.provider extra key, so settings screens that read either set find this app.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        String packageName = context.getPackageName();
        intent.putExtra("app_package", packageName);
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
        context.startActivity(intent);
    }

}
