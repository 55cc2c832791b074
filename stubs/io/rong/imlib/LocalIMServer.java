// Stand-in for the RongCloud IM server, which can't be had: it lives in process, keeps the
// connected clients by user id and passes each published message to every connected client but
// the sender. Other members of a room (a teacher, another student) post through post().
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class LocalIMServer {

    private static final LocalIMServer INSTANCE = new LocalIMServer();
    private final Map<String, RongIMClient> clients = new LinkedHashMap<>();

    public static LocalIMServer getInstance() {
        return INSTANCE;
    }

    synchronized void attach(RongIMClient client, String userId) {
        clients.values().remove(client);
        clients.put(userId, client);
    }

    synchronized void detach(RongIMClient client) {
        clients.values().remove(client);
    }

    synchronized void publish(Message message, byte[] data) {
        for (Map.Entry<String, RongIMClient> e : clients.entrySet()) {
            if (!e.getKey().equals(message.getSenderUserId())) {
                e.getValue().deliver(message, data);
            }
        }
    }

    /** A message from another member of the conversation targetId. */
    public void post(String senderUserId, Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag == null ? null : tag.value());
        message.setSenderUserId(senderUserId);
        message.setUId(UUID.randomUUID().toString());
        message.setSentTime(System.currentTimeMillis());
        publish(message, content.encode());
    }
}
