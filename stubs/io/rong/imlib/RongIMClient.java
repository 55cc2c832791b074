// Stand-in for the unserved RongCloud IM client. It runs in process against LocalIMServer (the
// stand-in for the IM server): connect takes a token (the token names the user), sendMessage
// encodes the content and hands it to the server, and messages of the room's other members reach
// the receive listener decoded from their bytes, on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static Context appContext;
    private static String appKey;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String key) {
        appContext = context.getApplicationContext();
        appKey = key;
    }

    /** Registers a content type under the object name of its @MessageTag. */
    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        messageTypes.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Connects the user the token names; an empty token is refused as incorrect. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = INSTANCE;
        // The result always arrives later on the main thread, and the token itself becomes the
        // user id, whereas the library has its server check the token over the network.
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (appContext == null || TextUtils.isEmpty(appKey)) {
                    client.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                    callback.onError(ErrorCode.RC_CONN_NOT_AUTHRORIZED);
                    return;
                }
                if (TextUtils.isEmpty(token)) {
                    client.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    callback.onTokenIncorrect();
                    return;
                }
                client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
                client.currentUserId = token;
                LocalIMServer.getInstance().attach(client, token);
                client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                callback.onSuccess(token);
            }
        });
        return client;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        disconnect();
    }

    public void disconnect() {
        LocalIMServer.getInstance().detach(this);
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        if (statusListener != null) {
            statusListener.onChanged(newStatus);
        }
    }

    /** Sends content to the conversation; the room's other members receive it. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag == null ? null : tag.value());
        message.setSenderUserId(currentUserId);
        // Ids count up from 1 in memory and are shared with received messages, whereas the library
        // takes them from its local message store.
        message.setMessageId(nextMessageId++);
        message.setUId(UUID.randomUUID().toString());
        message.setSentTime(System.currentTimeMillis());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
                if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
                } else if (message.getObjectName() == null) {
                    callback.onError(message, ErrorCode.PARAMETER_ERROR);
                } else {
                    // Only clients connected in this same process receive the message; nothing is
                    // stored or pushed, and pushContent and pushData are ignored, unlike in the
                    // library.
                    LocalIMServer.getInstance().publish(message, message.getContent().encode());
                    callback.onSuccess(message);
                }
            }
        });
    }

    /** Called by the server: decodes the bytes with the registered type and hands the message on. */
    void deliver(final Message sent, final byte[] data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Message received = Message.obtain(sent.getTargetId(), sent.getConversationType(), decode(sent, data));
                received.setObjectName(sent.getObjectName());
                received.setSenderUserId(sent.getSenderUserId());
                received.setUId(sent.getUId());
                received.setSentTime(sent.getSentTime());
                received.setExtra(sent.getExtra());
                received.setMessageId(nextMessageId++);
                received.setReceivedTime(System.currentTimeMillis());
                if (receiveListener != null) {
                    // left is always 0 here because each message is delivered on its own.
                    receiveListener.onReceived(received, 0);
                }
            }
        });
    }

    private static MessageContent decode(Message sent, byte[] data) {
        Class<? extends MessageContent> type = messageTypes.get(sent.getObjectName());
        if (type == null) {
            // If no type is registered, or the type has no public byte[] constructor, or that
            // constructor throws, the receiver gets the very object the sender passed.
            return sent.getContent();
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            return sent.getContent();
        }
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages are still waiting after this one. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            SERVER_INVALID(5, "Server invalid.");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        PARAMETER_ERROR(-3, "the parameter is error."),
        RC_NET_CHANNEL_INVALID(30001, "Socket does not exist."),
        RC_CONN_NOT_AUTHRORIZED(31004, "The app is not initialized.");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }
}
