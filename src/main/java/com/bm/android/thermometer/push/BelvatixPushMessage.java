/*
 * Static entry points for the message center: the listing, marking and token calls pass straight
 * to one shared IMessageRestServer, and the three notification switches are read from the
 * PUSH_SETTINGS preferences file. Nothing here writes those switches, so each reads true until
 * other code stores false under its key.
 */
package com.bm.android.thermometer.push;

import android.content.Context;

import cn.belvatix.be.model.MessageCenterMessage;

import com.basic.util.Callback;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.push.network.IMessageRestServer;
import com.bm.android.thermometer.push.network.MessageRestServerImpl;

import java.util.List;

/**
 * The message center and the IM token of the signed-in user, and the user's notification settings
 * (all on until switched off).
 */
public class BelvatixPushMessage {
    private static final String PUSH_SETTINGS = "PUSH_SETTINGS";
    private static final String SOUND_ON = "SOUND_ON";
    private static final String VIBRATION_ON = "VIBRATION_ON";
    private static final String ACCEPT_NEW_MESSAGE_ON = "ACCEPT_NEW_MESSAGE_ON";

    /**
     * Created once when the class loads, and shared by every call.
     */
    private static final IMessageRestServer messageRestServer = new MessageRestServerImpl();

    public static void getMessages(Context context, int userId, int pageSize, int pageNo, int type,
                                   ICallback<List<MessageCenterMessage>> callback) {
        messageRestServer.getMessageCenterMessageList(context, userId, pageSize, pageNo, type, callback);
    }

    /**
     * Marks a message read; callback may be null.
     */
    public static void markMessage(Context context, int userId, String pushId, int msgId, ICallback<Void> callback) {
        messageRestServer.markMessage(context, userId, pushId, msgId, callback);
    }

    /**
     * Hands the IM token to callback as doCallback(true, token), or doCallback(false, message).
     */
    public static void getMcToken(Context context, int userId, final Callback callback) {
        // Adapts the typed callback to the two-argument Callback. Success needs both a successful
        // Response and a non-null token, so a successful status with no token still reports false
        // with the Response's message.
        messageRestServer.getMcToken(context, userId, new ICallback<String>() {
            @Override
            public void onResponse(String token, Response response) {
                if (response.isSuccessful() && token != null) {
                    callback.doCallback(true, token);
                } else {
                    callback.doCallback(false, response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Reports the exception's own message, which may be null.
                callback.doCallback(false, throwable.getMessage());
            }
        });
    }

    public static void refreshMcToken(Context context, int userId, ICallback<String> callback) {
        messageRestServer.refreshMcToken(context, userId, callback);
    }

    public static boolean getSoundOn(Context context) {
        return getSetting(context, SOUND_ON);
    }

    public static boolean getVibrationOn(Context context) {
        return getSetting(context, VIBRATION_ON);
    }

    public static boolean getAcceptNewMessageOn(Context context) {
        return getSetting(context, ACCEPT_NEW_MESSAGE_ON);
    }

    private static boolean getSetting(Context context, String key) {
        // A missing key reads as true, so on a fresh install sound, vibration and new-message
        // acceptance are all on.
        return context.getSharedPreferences(PUSH_SETTINGS, Context.MODE_PRIVATE).getBoolean(key, true);
    }
}
