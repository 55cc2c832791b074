/*
 * Manages the Rong IM client through static state. init stores the Context, initialises the client
 * in the main or Rong push process, registers message types and a connection listener, and routes
 * incoming messages to MessageReceiverManager. connect must follow init because it reads the
 * stored Context. It connects only from the main process: it reuses a live connection, fetches a
 * stored token when none is given, and refreshes the token once if it is rejected.
 */
package com.bm.android.thermometer.push;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.BelvatixNetwork;
import com.bm.android.thermometer.network.basic.Response;

import com.basic.util.Callback;
import com.orhanobut.logger.Logger;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

public class LollyIMManager {

    private static final String TAG = LollyIMManager.class.getSimpleName() + ": ";

    private static final String RONG_YUN_DEBUG_KEY = "RONG_YUN_DEBUG_APP_KEY";
    private static final String RONG_YUN_RELEASE_KEY = "RONG_YUN_RELEASE_APP_KEY";

    /**
     * Set by init and read by connect and the token refresh, so it is null until init runs.
     */
    private static Context context;

    /**
     * Reset by every connect call and set on the first incorrect-token event, which allows one
     * token refresh per connect attempt.
     */
    private static boolean hasRongConnectAttempt;
    /**
     * The IM user id of the last successful connect.
     */
    private static String imUserId;
    /**
     * Only one listener is kept, and setting another replaces it.
     */
    private static KickedOutRongIMListener kickedOutRongIMListener;

    /**
     * init manager for Rong IM server
     */
    @SafeVarargs
    public static void init(Context context, Class<? extends MessageContent>... messages) {

        LollyIMManager.context = context;

        // connect RONG IM server
        initImServer(messages);

        // start receiving message
        RongIMClient.setOnReceiveMessageListener(MessageReceiverManager.getInstance());
    }


    @SafeVarargs
    private static void initImServer(Class<? extends MessageContent>... messages) {
        String appKey;

        // init Rong IM server
        if (context.getApplicationInfo().packageName.equals(getCurProcessName(context.getApplicationContext()))
                || "io.rong.push".equals(getCurProcessName(context.getApplicationContext()))) {

            // Reached only in the app's main process or the io.rong.push process.
            // getCurProcessName may return null, and equals(null) is false, so other processes
            // skip RongIMClient.init.
            if (BelvatixNetwork.getInstance().isDebugType(context)) {
                // debug key
                appKey = RONG_YUN_DEBUG_KEY;
                Logger.i(TAG + "connect debug key");
            } else {
                // release key
                appKey = RONG_YUN_RELEASE_KEY;
                Logger.i(TAG + "connect release key");
            }
            RongIMClient.init(context, appKey);
        }

        // register message
        for (Class<? extends MessageContent> message : messages) {
            // Registration runs in every process, even where init was skipped. A type lacking the
            // required annotation has its stack trace printed, and the remaining types still
            // register.
            try {
                RongIMClient.registerMessageType(message);
            } catch (AnnotationNotFoundException e) {
                e.printStackTrace();
            }
        }


        // set listener
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                Logger.i(TAG + "connection status changed to: " + connectionStatus.getMessage());
                // Statuses are compared by getValue, and only KICKED_OFFLINE_BY_OTHER_CLIENT
                // reaches the listener. Nothing happens if no listener is set.
                if (connectionStatus.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
                    if (null != kickedOutRongIMListener) {
                        kickedOutRongIMListener.kickedOutRongIM();
                    }
                }
            }
        });
    }


    /**
     * Connect to Rong IM server.
     */
    public static void connect(final int userId, String momCare2Token, final Callback callback) {

        // Resetting here gives each connect call its own single token-refresh retry in doConnect.
        hasRongConnectAttempt = false;
        // Outside the main process this returns without invoking the callback.
        if (!context.getApplicationInfo().packageName.equals(getCurProcessName(context.getApplicationContext()))) {
            return;
        }

        // check connection status
        if (checkConnectStatus()) {
            // do callback
            callback.doCallback(true, null);
            return;
        }

        // An already connected or connecting client was reported above as success with null data.
        // Otherwise a non-empty token is used directly, and an empty or null one is looked up via
        // getMcToken.
        if (!TextUtils.isEmpty(momCare2Token)) {
            // do connection
            doConnect(userId, momCare2Token, callback);
        } else {
            // get token from local
            BelvatixPushMessage.getMcToken(context, userId, new Callback() {

                @Override
                public void doCallback(Boolean success, Object data) {

                    // On success the lookup's data is converted with toString and used as the
                    // token. On failure the caller gets false, if a callback was given.
                    if (success) {
                        // do connection
                        doConnect(userId, data.toString(), callback);
                    } else {

                        if (callback != null) {
                            callback.doCallback(false, null);
                        }
                    }
                }
            });
        }

    }

    /**
     * Do connection to rong IM
     */
    private static void doConnect(final int userId, final String momCare2Token, final Callback callback) {

        // The result arrives asynchronously through ConnectCallback, and every path ends in one
        // doCallback on the caller's callback. The exception is a first incorrect token, which
        // first triggers a refresh and a recursive doConnect.
        RongIMClient.connect(momCare2Token, new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String userId) {
                Logger.i(TAG + "--onSuccess-- received token: " + userId);
                // Here userId is the IM user id string from Rong, which shadows the int parameter.
                // It is also passed as the callback data.
                imUserId = userId;
                callback.doCallback(true, userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.i(TAG + "--onError-- " + errorCode);
                callback.doCallback(false, null);
            }

            @Override
            public void onTokenIncorrect() {
                Logger.i(TAG + "--onTokenIncorrect-- hasRongConnectAttempt : " + hasRongConnectAttempt);
                // Example: a first incorrect token refreshes and retries once. If the refreshed
                // token is also rejected, the flag is already true, so the caller gets false.
                if (!hasRongConnectAttempt) {
                    hasRongConnectAttempt = true;
                    BelvatixPushMessage.refreshMcToken(context, userId, new ICallback<String>() {

                        @Override
                        public void onResponse(String body, Response response) {

                            if (response.isSuccessful()) {
                                // do connection
                                doConnect(userId, body, callback);
                            } else {
                                Logger.i(TAG + response.getMessage());
                                callback.doCallback(false, null);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            callback.doCallback(false, null);
                            Logger.i(TAG + t.getCause());
                        }

                    });
                } else {
                    callback.doCallback(false, null);
                }
            }
        });
    }


    /**
     * callback when kicked out
     */
    public interface KickedOutRongIMListener {
        void kickedOutRongIM();
    }


    public static void setKickedOutRongIMListener(KickedOutRongIMListener kickedOutRongIMListener) {
        LollyIMManager.kickedOutRongIMListener = kickedOutRongIMListener;
    }

    /**
     * Null until a connect succeeds, and logout does not clear it.
     */
    public static String getImUserId() {
        return imUserId;
    }

    /**
     * Disconnect from Rong IM server.
     */
    public static void logout() {
        RongIMClient.getInstance().logout();
    }


    /**
     * Check connection status
     */
    private static boolean checkConnectStatus() {

        // CONNECTING counts as connected, so connect does not start a second attempt while one is
        // in progress.
        RongIMClient.ConnectionStatusListener.ConnectionStatus curStatus = RongIMClient.getInstance().getCurrentConnectionStatus();

        return (curStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                || curStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING);
    }

    /**
     * Adds a listener to the MessageReceiverManager that init installed as the client's receive
     * listener.
     */
    public static void register(RongIMClient.OnReceiveMessageListener listener) {
        MessageReceiverManager.getInstance().register(listener);
    }


    /**
     * Get process name by pid.
     */
    private static String getCurProcessName(Context context) {
        String processName = null;
        // Finds this process's name by matching its pid among the running app processes. Returns
        // null if ActivityManager is unavailable or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {

            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        return processName;
    }
}
