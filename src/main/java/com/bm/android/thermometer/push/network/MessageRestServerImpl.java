/*
 * Implements the message center client on top of BaseRestServer. Each method asks the inherited
 * generator for a call on MessageApi against RestServerAPI.HOST, names the interface method as a
 * string, passes the arguments in that method's order, and enqueues the call with the caller's
 * callback. Any throwable along the way is only logged, so a method can return null when the call
 * could not be built, and the callback then never runs.
 */
package com.bm.android.thermometer.push.network;

import android.content.Context;

import cn.belvatix.be.model.MessageCenterMessage;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MessageRestServerImpl extends BaseRestServer implements IMessageRestServer {

    @Override
    public ICall getMessageCenterMessageList(Context context, int userId, int pageSize, int pageNo, int type, ICallback<List<MessageCenterMessage>> cb) {
        ICall<List<MessageCenterMessage>> call = null;
        try {
            // The string must match a MessageApi method name, and the arguments must follow its
            // parameter order, here userId, pageSize, pageNo, type; nothing checks this at compile
            // time, and anything thrown here lands in the catch below.
            call = generator.generateCall(context, MessageApi.class, RestServerAPI.HOST, "getMessageCenterMessageList", userId, pageSize, pageNo, type);
            call.enqueue(cb);
        } catch (Throwable t) {
            Logger.e(t, "getMessageCenterMessageList error");
        }
        // This is null if generateCall threw; if enqueue threw instead, the built call is still
        // returned.
        return call;
    }

    @Override
    public ICall markMessage(Context context, int userId, String pushId, int msgId, ICallback<Void> cb) {
        ICall<Void> call = null;
        try {
            call = generator.generateCall(context, MessageApi.class, RestServerAPI.HOST, "markMessage", userId, pushId, msgId);
            call.enqueue(cb);
        } catch (Throwable t) {
            Logger.e(t, "markMessage error");
        }
        return call;
    }
    @Override
    public ICall deleteMessage(Context context, int userId, int msgId, ICallback<Void> cb) {
        ICall<Void> call = null;
        try {
            call = generator.generateCall(context, MessageApi.class, RestServerAPI.HOST, "deleteMessage", userId, msgId);
            call.enqueue(cb);
        } catch (Throwable t) {
            Logger.e(t, "deleteMessage error");
        }
        return call;
    }

    @Override
    public ICall getMcToken(Context context, int userId, ICallback<String> callback) {
        ICall<String> bmCall = null;
        try {
            bmCall = generator.generateCall(context, MessageApi.class, RestServerAPI.HOST, "getMcToken", userId);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "get mc token error");
        }
        return bmCall;
    }

    @Override
    public ICall refreshMcToken(Context context, int userId, ICallback<String> callback) {
        ICall<String> bmCall = null;
        try {
            bmCall = generator.generateCall(context, MessageApi.class, RestServerAPI.HOST, "refreshMcToken", userId);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "refresh mc token error");
        }
        return bmCall;
    }
}
