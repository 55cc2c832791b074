/*
 * Listens for messages from the RongCloud IM client and turns push messages into system
 * notifications. onReceived keeps only push messages with PushMessage content and copies each into
 * a PushContents. It then triggers a log upload, drops the message when new messages are switched
 * off, or hands a message center message to getMessage. getMessage parses the body, builds the
 * target intent and calls notify, which applies the user's sound and vibration settings.
 */
package com.bm.android.thermometer.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.belvatix.be.model.MessageCenterMessage;
import cn.belvatix.be.model.PushContents;
import cn.belvatix.be.model.RongCloudMessage;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.FemometerApplication;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.message.MessageUtils;
import com.bm.android.thermometer.push.BelvatixPushMessage;
import com.bm.android.thermometer.push.BelvatixPushMessageEvent;
import com.bm.android.thermometer.push.Utils;
import com.bm.android.thermometer.view.settings.UploadLogManager;
import com.orhanobut.logger.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息接收类
 */
public class FemometerReceiver implements RongIMClient.OnReceiveMessageListener {

    /**
     * Used to read push settings and to upload logs; the notifications themselves are built from
     * the application context.
     */
    private Context context;

    public FemometerReceiver(Context context) {
        this.context = context;
    }

    /**
     * Nothing happens when the body is missing, as when conversion could not read its content key,
     * or when MessageUtils gives no intent; in both cases no refresh event is posted either.
     */
    private void getMessage(Context context, PushContents msg) {
        if (msg.getBody() != null) {
            // The content is the JSON string copied out of the push body, parsed here as a whole
            // MessageCenterMessage.
            String json = msg.getBody().getContent().toString();
            MessageCenterMessage mal = GsonUtil.getGson().fromJson(json, MessageCenterMessage.class);
            Intent intent = MessageUtils.getIntent(context, mal);
            if (intent != null) {
                notify(context, mal.getTitle(), mal.getContent(), intent);
                LollypopEventBus.post(new LollypopEvent<>(BelvatixPushMessageEvent.REFRESH_MESSAGES));
            }
        }

    }

    private void notify(Context context, String title, String alert, Intent resultIntent) {
        // A request code that differs per notification keeps each PendingIntent and its extras
        // apart; FLAG_UPDATE_CURRENT only replaces extras of one with the same code and equal intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(FemometerApplication.getFemometerApplicationContext(), (int) System.currentTimeMillis(),
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);//创建待处理intent
        //兼容Android Lolli（Android 5.0）在通知栏上使用icon的处理
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        int icon = useWhiteIcon ? R.drawable.push : R.drawable.ic_launcher;

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(FemometerApplication.getFemometerApplicationContext(), "bongmi_femometer")
                        .setSmallIcon(icon)//设置通知小ICON
                        .setContentTitle(title)//设置通知标题
                        .setContentText(alert)//设置通知内容
                        .setTicker(alert);//设置通知在状态栏上的原文
        mBuilder.setContentIntent(pendingIntent);
        //设置点击后Notification消息后，对应Notification自动删除
        mBuilder.setAutoCancel(true);

        //判断是否需要发声
        if (BelvatixPushMessage.getSoundOn(context)) {
            Logger.d("是否打开声音 : " + BelvatixPushMessage.getSoundOn(context));
            mBuilder.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));//设置通知到来时的提示音
        }

        //判断是否需要震动
        if (BelvatixPushMessage.getVibrationOn(context)) {
            Logger.d("是否打开震动 : " + BelvatixPushMessage.getVibrationOn(context));
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);//设置通知到来时的提示震动
        }

        //随机生成通知ID，每次添加新的Notification都需要有新的数字ID，否则原有的Notification会被新Notification替代。
        int mNotificationId = CommonUtil.randomInt(5);
        NotificationManager mNotifyMgr =
                (NotificationManager) FemometerApplication.getFemometerApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, and the notification is then dropped without any log.
        if (mNotifyMgr != null) {
            mNotifyMgr.notify(mNotificationId, mBuilder.build());//发送推送。
        }
    }

    @Override
    public boolean onReceived(Message message, int i) {
        try {
            Logger.d("\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u6536\u5230\u63a8\u9001\u3002\u3002\u3002");
            if (RongCloudMessage.PushMessage.getName().equals(message.getObjectName())) {
                if (message.getContent() instanceof PushMessage) {
                    PushMessage pushMessage = (PushMessage) message.getContent();
                    PushContents pushContents = conventMessageToContent(pushMessage);
                    // The upload check runs before the accept setting, so a log upload request is
                    // honored even when new messages are switched off, and it never shows a
                    // notification.
                    if (Utils.checkUpload(pushContents)) {
                        UploadLogManager.getInstance().uploadLog(context, null);
                        return true;
                    }
                    if (!BelvatixPushMessage.getAcceptNewMessageOn(context)) {
                        return true;
                    }

                    // Only MESSAGE_CENTER_MESSAGE leads to a notification; any other type is
                    // consumed without action.
                    switch (PushContents.Type.fromString(pushContents.getType())) {
                        case MESSAGE_CENTER_MESSAGE:
                            getMessage(context, pushContents);
                            return true;
                        default:
                            return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Copies the header fields one to one and pulls the content string out of the JSON body. If
     * the body cannot be parsed or lacks a content key, the JSONException is printed and the body
     * stays unset, which getMessage treats as nothing to show.
     */
    private PushContents conventMessageToContent(PushMessage pushMessage) {
        PushContents pushContents = new PushContents();
        pushContents.setAlert(pushMessage.getAlert());
        pushContents.setContentAvailable(pushMessage.getContentAvailable());
        pushContents.setAction(pushMessage.getAction());
        pushContents.setType(pushMessage.getType());
        pushContents.setChannel(pushMessage.getChannel());
        // PushData is an inner class, so it is created through the PushContents instance that will
        // own it.
        PushContents.PushData body = pushContents.new PushData();
        try {
            JSONObject jsonObject = new JSONObject(pushMessage.getBody());
            body.setContent(jsonObject.getString("content"));
            pushContents.setBody(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushContents;
    }
}
