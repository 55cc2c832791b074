/*
 * Shows a dialog telling the user that signing up for a micro class failed, with their available
 * points in the first tip, and lets them invite people by sharing the class to WeChat. Tapping
 * either share icon starts two independent requests, one for a QR ticket and one for the friends
 * already invited. Each successful result is posted to a handler, which stores it and builds the
 * share link only once both pieces are non-empty. The tapped icon id is kept in shareType so the
 * handler can choose chat-session or moments sharing. After the share callback the dialog closes,
 * and if the app's notifications are disabled, a second dialog offers to open the notification
 * settings.
 */
package com.bm.android.thermometer.module.discovery.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.WechatSubscribeTicket;
import cn.belvatix.be.model.WechatSubscriber;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.CommonUtil;
import com.basic.util.StringUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.module.discovery.MicroClassUtil;
import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.BelvatixNetwork;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sns.SNS;
import com.bm.android.thermometer.sns.SNSCallback;
import com.bm.android.thermometer.sns.WeixinManager;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFailedDialog extends FeoDialogConverter {

    /**
     * Message codes that tell handleMessage which of the two requests finished.
     */
    private static final int MSG_GET_WECHAT_QR_TICKET = 1;
    private static final int MSG_GET_INVITED_FRIENDS = 2;

    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Built during field initialisation with the no-argument Handler constructor, so it uses the
     * looper of the thread constructing the dialog. It keeps partial results between the two
     * responses.
     */
    private Handler shareHandler = new ShareHandler(this);

    private MicroClassInformation classInformation;
    /**
     * Computed once in the constructor; it picks between the history and regular string resources
     * for the title and both tips.
     */
    private boolean classHasEnd;
    private String appId;
    private String serverUrl;
    private String userName;
    private String userAvatar;
    /**
     * Resource id of the tapped share icon, written in share(View) before the requests start and
     * read later by the handler.
     */
    private int shareType;


    public SignUpFailedDialog(Context context, MicroClassInformation classInformation) {
        super(context);
        this.classInformation = classInformation;
        classHasEnd = MicroClassUtil.hasEndClass(this.classInformation);

        boolean isDebug = BelvatixNetwork.getInstance().isDebugType(context);
        // Chosen by the build type the network layer reports, then sent as the appId query
        // parameter of the share link.
        appId = isDebug ? "WECHAT_APP_ID_DEBUG" : "WECHAT_APP_ID_RELEASE";
        serverUrl = RestServerAPI.HOST;
        // Nickname and avatar are captured at construction, so the share link uses the profile as
        // it was when the dialog was created.
        userName = UserBusinessManager.getInstance().getUserModel(context).getNickname();
        userAvatar = UserBusinessManager.getInstance().getUserModel(context).getAvatarAddress();
    }


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_sign_up_failed, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        builder.setTitle(classHasEnd ? R.string.microclass_history_confirm_signup_failed_notification_title
                : R.string.microclass_confirm_signup_failed_notification_title);
        // The dialog is built neither cancelable nor auto-dismissed; the share callbacks close it
        // with dismissImmediately.
        builder.setCover(true);
        builder.setCancelable(false);
        builder.setAutoDismiss(false);
        return builder;
    }

    @Override
    public void bindView(View contentView) {
        // Binding must run before tvTitle, tvTip1 or tvTip2 are used, because they stay null until
        // it does.
        ButterKnife.bind(this, contentView);
        tvTitle.setText(classInformation.getMicroClass().getSubject());
        int tip1 = classHasEnd ? R.string.microclass_history_confirm_signup_failed_notification_tips1
                : R.string.microclass_confirm_signup_failed_notification_tips1;
        int tip2 = classHasEnd ? R.string.microclass_history_confirm_signup_failed_notification_tips2
                : R.string.microclass_confirm_signup_failed_notification_tips2;
        // The point count is formatted into tip1, and its text is passed to StringUtil.setColor
        // with colorPrimary. With 30 points, the string is formatted with 30 and "30" is the part
        // passed for colouring.
        int point = UserBusinessManager.getInstance().getUserModel(context).getAvailablePoints();
        tvTip1.setText(StringUtil.setColor(context, tip1,
                context.getString(tip1, point), String.valueOf(point),
                context.getResources().getColor(R.color.colorPrimary)));
        tvTip2.setText(tip2);
    }


    @OnClick({R.id.iv_share_wechat, R.id.iv_share_friends})
    void share(View v) {
        // The fast double-click guard keeps one tap from firing a second pair of requests.
        if (!CommonUtil.isFastDoubleClick()) {
            // Stored before the requests start because the handler reads it only after both
            // replies arrive.
            shareType = v.getId();
            // Both requests run independently; the handler waits for both results, so their
            // arrival order does not matter.
            getWechatQRTicket();
            getInvitedFriend();
        }
    }

    private void getWechatQRTicket() {
        MicroClassManager.getInstance().getWechatQRTicket(context, UserBusinessManager.getInstance().getUserId(context),
                classInformation.getMicroClass().getId(), new ICallback<WechatSubscribeTicket>() {
                    @Override
                    public void onResponse(WechatSubscribeTicket result, Response rsp) {
                        // On an unsuccessful response only a toast is shown and no message is
                        // sent. Whichever piece did arrive stays in the handler and is combined
                        // with results from a later tap.
                        if (rsp.isSuccessful()) {
                            // obtainMessage binds the message to shareHandler, so handleMessage
                            // and the handler's fields run on the handler's looper thread.
                            Message message = shareHandler.obtainMessage();
                            message.obj = result;
                            message.what = MSG_GET_WECHAT_QR_TICKET;
                            shareHandler.sendMessage(message);
                        } else {
                            ToastUtil.showDefaultToast(rsp.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtil.showDefaultToast(t.getMessage());
                    }
                });
    }

    private void getInvitedFriend() {
        MicroClassManager.getInstance().getInvitedFriends(context, UserBusinessManager.getInstance().getUserId(context),
                classInformation.getMicroClass().getId(), new ICallback<List<WechatSubscriber>>() {
                    @Override
                    public void onResponse(List<WechatSubscriber> result, Response rsp) {
                        if (rsp.isSuccessful()) {
                            Message message = shareHandler.obtainMessage();
                            message.what = MSG_GET_INVITED_FRIENDS;
                            message.obj = result;
                            shareHandler.sendMessage(message);
                        } else {
                            ToastUtil.showDefaultToast(rsp.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtil.showDefaultToast(t.getMessage());
                    }
                });
    }

    /**
     * Builds the invite link from the class id, server host, nickname, appId, friends JSON and
     * ticket, each encoded with URLEncoder as UTF-8. For example, a nickname "A B" becomes "A+B".
     */
    private String getShareUrl(String invitedFriend, String qrTicket) {
        int mcId = classInformation.getMicroClass().getId();
        String encodeUrl = "";
        try {
            encodeUrl = "https://invite.example/misc/micro-class/invite.html?mcId=" + mcId
                    + "&host=" + URLEncoder.encode(serverUrl, "utf-8")
                    + "&nickname=" + URLEncoder.encode(userName, "utf-8")
                    + "&appId=" + URLEncoder.encode(appId, "utf-8")
                    + "&friends=" + URLEncoder.encode(invitedFriend, "utf-8")
                    + "&ticket=" + URLEncoder.encode(qrTicket, "utf-8");
            // The avatar parameter is appended only when the avatar is non-empty.
            if (!TextUtils.isEmpty(userAvatar)) {
                encodeUrl += "&avatar=" + URLEncoder.encode(userAvatar, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 encoding throws, the same parameters are concatenated without any encoding.
            encodeUrl = "https://invite.example/misc/micro-class/invite.html?mcId=" + mcId
                    + "&host=" + serverUrl
                    + "&nickname=" + userName
                    + "&appId=" + appId
                    + "&friends=" + invitedFriend
                    + "&ticket=" + qrTicket;
            if (!TextUtils.isEmpty(userAvatar)) {
                encodeUrl += "&avatar=" + userAvatar;
            }
        }
        return encodeUrl;
    }

    private void shareToWeChat(String title, String description, String url) {
        // A WeixinManager instance is needed to create the inner ShareContentWebPage; the launcher
        // icon is passed as its drawable.
        WeixinManager.ShareContentWebPage shareContentWebPage = WeixinManager.getInstance().new ShareContentWebPage(title, description,
                url, R.drawable.ic_launcher);
        // scene 0: WeChat chat session
        SNS.shareByWeixin(context, shareContentWebPage, 0, new SNSCallback<Boolean>() {
            @Override
            public void doCallback(Boolean aBoolean) {
                // The callback ignores its Boolean, so the dialog closes and the notification
                // check runs whatever the share result was.
                dismissImmediately();
                showOpenNotifyDialog();
            }
        });
    }

    private void shareToFriends(String title, String description, String url) {
        // For moments the title becomes "title | description", and the description is still passed
        // separately.
        WeixinManager.ShareContentWebPage shareContentWebPage = WeixinManager.getInstance().new ShareContentWebPage(title + " | " + description,
                description, url, R.drawable.ic_launcher);
        // scene 1: WeChat moments timeline
        SNS.shareByWeixin(context, shareContentWebPage, 1, new SNSCallback<Boolean>() {
            @Override
            public void doCallback(Boolean aBoolean) {
                dismissImmediately();
                showOpenNotifyDialog();
            }
        });
    }

    /**
     * Does nothing when notifications are enabled; otherwise it shows the prompt that leads to the
     * settings screen.
     */
    private void showOpenNotifyDialog() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean notificationEnabled = notificationManagerCompat.areNotificationsEnabled();
        if (!notificationEnabled) {
            new OpenNotifyDialog(context).show();
        }
    }

    private void toNotifySetting() {
        // Sets the platform extra EXTRA_APP_PACKAGE and also the plain "app_package" and "app_uid"
        // keys, so whichever the settings screen reads identifies this app.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        String packageName = context.getPackageName();
        intent.putExtra("app_package", packageName);
        int uid = context.getApplicationInfo().uid;
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName
        ).putExtra("app_uid", uid);
        context.startActivity(intent);
    }

    /**
     * Non-static so its button can call the outer toNotifySetting.
     */
    private class OpenNotifyDialog extends FeoDialogConverter {

        public OpenNotifyDialog(Context context) {
            super(context);
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.dialog_open_notify, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            builder.setCancelable(false);
            builder.setAutoDismiss(false);
            builder.setCancelable(false);
            builder.setTitle(R.string.microclass_confirm_invite_notification_title);
            builder.setPositiveButton(R.string.common_go_to_allow,
                    new FeoDialogInterface.OnClickListener() {
                @Override
                public void onClick(FeoDialogInterface dialog, int which) {
                    // Closes this prompt before switching to the settings screen.
                    dismiss();
                    toNotifySetting();
                }
            });
            return builder;
        }


        @Override
        public void bindView(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }

    /**
     * Static and holding the dialog only through a WeakReference, so queued messages do not keep
     * the dialog strongly reachable.
     */
    private static class ShareHandler extends Handler {

        private WeakReference<SignUpFailedDialog> dialogWeakReference;

        /**
         * An empty string means the piece has not arrived yet; share() checks both before doing
         * anything.
         */
        private String qrTicket = "";
        private String invitedFriends = "";

        public ShareHandler(SignUpFailedDialog dialog) {
            dialogWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_GET_WECHAT_QR_TICKET:
                    WechatSubscribeTicket response = (WechatSubscribeTicket) msg.obj;
                    // Stores the ticket and tries to share. An empty ticket never satisfies
                    // share(), so nothing is shared.
                    qrTicket = response.getTicket();
                    share();
                    break;

                case MSG_GET_INVITED_FRIENDS:
                    // The friends are turned into a JSON array of objects with nickname and
                    // avatar. Two subscribers give two objects, while an empty or null list gives
                    // "[]". Because "[]" is non-empty text, it still counts as arrived in share().
                    List subscribers = (List<WechatSubscriber>) msg.obj;
                    JSONArray jsonArray = new JSONArray();
                    if (subscribers != null) {
                        for (Object item : subscribers) {
                            WechatSubscriber subscriber = (WechatSubscriber) item;
                            JSONObject object = new JSONObject();
                            try {
                                object.put("nickname", subscriber.getNickname());
                                object.put("avatar", subscriber.getAvatar());
                                jsonArray.put(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        invitedFriends = jsonArray.toString();
                        share();
                    } else {
                        invitedFriends = jsonArray.toString();
                        share();
                    }
                    break;
            }
        }

        // Shares only once both the QR ticket and the invited friends have arrived
        private void share() {
            if (!TextUtils.isEmpty(qrTicket) && !TextUtils.isEmpty(invitedFriends)) {
                // Every field the link and title need is read from the dialog through the weak
                // reference.
                SignUpFailedDialog dialog = dialogWeakReference.get();
                String doctorName = dialog.classInformation.getDoctor().getName();
                String topic = dialog.classInformation.getMicroClass().getSubject();
                // The title is formatted with the user's nickname, the doctor's name and the class
                // subject.
                String shareTitle = dialog.context.getString(R.string.invite_microclass_wechat, dialog.userName, doctorName, topic);
                String shareDescription = dialog.context.getString(R.string.invite_microclass_wechat_description);
                String shareUrl = dialog.getShareUrl(invitedFriends, qrTicket);
                // Both pieces are cleared before dispatching, so the next share needs a fresh
                // ticket and friends list.
                qrTicket = "";
                invitedFriends = "";
                // Any id other than iv_share_wechat, here iv_share_friends, takes the moments
                // path.
                if (dialog.shareType == R.id.iv_share_wechat) {
                    dialog.shareToWeChat(shareTitle, shareDescription, shareUrl);
                } else {
                    dialog.shareToFriends(shareTitle, shareDescription, shareUrl);
                }
            }
        }
    }
}
