/*
 * Listens for incoming RongCloud IM messages and turns those carrying a push payload into local
 * behaviour. onReceived filters by object name and content class and converts the push into
 * PushContents. It then either uploads the log, drops the push when the user has turned new
 * messages off, or hands message-center pushes to getMessage. getMessage decodes the body into a
 * MessageCenterMessage and, when MessageUtils maps it to an Intent, notify posts a system
 * notification and an event tells listeners to refresh their message lists. Sound and vibration
 * follow the user settings read from BelvatixPushMessage.
 */
package cn.belvatix.android.thermometer.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.belvatix.android.thermometer.FemometerApplication;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.me.message.MessageUtils;
import cn.belvatix.android.thermometer.push.BelvatixPushMessage;
import cn.belvatix.android.thermometer.push.BelvatixPushMessageEvent;
import cn.belvatix.android.thermometer.push.Utils;
import cn.belvatix.android.thermometer.view.settings.UploadLogManager;
import cn.belvatix.be.model.MessageCenterMessage;
import cn.belvatix.be.model.PushContents;
import cn.belvatix.be.model.RongCloudMessage;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FemometerReceiver implements RongIMClient.OnReceiveMessageListener {

    /**
     * Held from construction and used for settings lookups, the Wi-Fi check and log upload, while
     * the notification itself is built with the application context.
     */
    private Context context;

    public FemometerReceiver(Context context) {
        this.context = context;
    }

    /**
     * The body's content string is parsed by Gson as a MessageCenterMessage; when MessageUtils
     * gives no Intent for it, nothing is shown and no refresh event is posted, so the event only
     * fires alongside a visible notification.
     */
    private void getMessage(Context context, PushContents push) throws UnsupportedEncodingException {

        if (push.getBody() != null) {
            String content = push.getBody().getContent().toString();
            MessageCenterMessage message;
            Gson gson = GsonUtil.getGson();

            message = gson.fromJson(content, MessageCenterMessage.class);

            Intent intent = MessageUtils.getIntent(context, message);
            if (intent != null) {
                notify(context, message.getTitle(), message.getContent(), intent);
                LollypopEventBus.post(new LollypopEvent<>(BelvatixPushMessageEvent.REFRESH_MESSAGES));
            }
        }
    }

    private void notify(Context context, String title, String alert, Intent resultIntent) {

        // A request code that differs per notification keeps each PendingIntent and its extras
        // apart; FLAG_UPDATE_CURRENT only replaces extras of one with the same code and equal intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(FemometerApplication.getFemometerApplicationContext(), (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 默认icon
        int defaultIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.push : R.drawable.ic_launcher;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FemometerApplication.getFemometerApplicationContext())
                .setSmallIcon(defaultIcon)
                .setContentTitle(title)
                .setContentText(alert).setTicker(alert);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);

        // Sound and vibration are applied independently, so either, both or neither may be set;
        // with both settings off the notification is silent.
        if (BelvatixPushMessage.getSoundOn(context)) {

            Logger.d("是否打开声音 : " + BelvatixPushMessage.getSoundOn(context));
            mBuilder.setSound(RingtoneManager.getActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_NOTIFICATION));

        }
        if (BelvatixPushMessage.getVibrationOn(context)) {

            Logger.d("是否打开震动 : " + BelvatixPushMessage.getVibrationOn(context));
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

        }
        // NotificationManager replaces a shown notification that has the same id, so this id
        // decides whether the push stacks beside earlier ones or overwrites one.
        int mNotificationId = CommonUtil.randomInt(5);
        NotificationManager mNotifyMgr =
                (NotificationManager) FemometerApplication.getFemometerApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyMgr != null) {
            mNotifyMgr.notify(mNotificationId, mBuilder.build());
        }
    }

    /**
     * Returns false only when the message is not a push message (wrong object name or content
     * class); every other path, including a caught exception, returns true.
     */
    @Override
    public boolean onReceived(Message message, int i) {
        try {

            Logger.d("\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u6536\u5230\u63a8\u9001\u3002\u3002\u3002");
            if (!RongCloudMessage.PushMessage.getName().equals(message.getObjectName())) {

                return false;
            }

            if (!(message.getContent() instanceof PushMessage)) {
                return false;

            }
            PushMessage msgNotification = (PushMessage) message.getContent();

            PushContents push = conventMessageToContent(msgNotification);


            // Upload-request pushes end here: the log is uploaded only on Wi-Fi, and no
            // notification is shown either way.
            if (Utils.checkUpload(push)) {

                if (CommonUtil.isWifiConnect(this.context)) {
                    UploadLogManager.getInstance().uploadLog(context, null);
                }
                return true;
            }

            // With new messages turned off, the push is consumed silently before its type is
            // looked at.
            if (!BelvatixPushMessage.getAcceptNewMessageOn(context)) {
                return true;
            }

            PushContents.Type contentType = PushContents.Type.fromString(push.getType());

            // Only message-center pushes lead to any action; any other type falls through and is
            // still reported as handled.
            switch (contentType) {
                case MESSAGE_CENTER_MESSAGE: {

                    getMessage(this.context, push);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Copies the header fields one by one, then pulls the "content" string out of the JSON body
     * into a PushData, which as an inner class needs the enclosing content instance. If the body
     * is not valid JSON or has no "content" key, the exception is printed and the body is left
     * unset.
     */
    private PushContents conventMessageToContent(PushMessage message) {

        PushContents content = new PushContents();

        content.setAlert(message.getAlert());
        content.setContentAvailable(message.getContentAvailable());
        content.setAction(message.getAction());
        content.setType(message.getType());
        content.setChannel(message.getChannel());
        PushContents.PushData data = content.new PushData();

        try {
            JSONObject jsonObject = new JSONObject(message.getBody());
            String contentStr = jsonObject.getString("content");
            data.setContent(contentStr);
            content.setBody(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;

    }
}
