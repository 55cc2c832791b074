/*
 * Declares the client side of the message center: listing messages by page and type, marking one
 * read, deleting one, and fetching or refreshing a token. Each method takes a callback for its
 * result and returns an ICall handle.
 */
package com.bm.android.thermometer.push.network;

import android.content.Context;

import cn.belvatix.be.model.MessageCenterMessage;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public interface IMessageRestServer {

    ICall getMessageCenterMessageList(Context context, int userId, int pageSize, int pageNo, int type,
                                      ICallback<List<MessageCenterMessage>> callback);

    ICall markMessage(Context context, int userId, String pushId, int msgId, ICallback<Void> callback);

    ICall deleteMessage(Context context, int userId, int msgId, ICallback<Void> callback);

    ICall getMcToken(Context context, int userId, ICallback<String> callback);

    ICall refreshMcToken(Context context, int userId, ICallback<String> callback);
}
