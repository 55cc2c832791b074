/*
 * Implements the class service interface on top of the inherited generator. Each method asks the
 * generator for a call built from MicroClassR2API, the fixed RestServerAPI.HOST, the name of a
 * MicroClassR2API method and the arguments in that method's order. It then enqueues the call with
 * the caller's callback, so the result arrives asynchronously. Any Throwable from building or
 * enqueuing is logged with Logger and swallowed, and the method returns whatever call it holds. A
 * caller gets null when building fails, and nothing here invokes the callback in that case.
 */
package com.bm.android.thermometer.microclass.network;

import android.content.Context;

import cn.belvatix.be.model.MicroClassAudioUploadInfo;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.WechatSubscribeTicket;
import cn.belvatix.be.model.WechatSubscriber;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.MicroClassMessage;
import cn.belvatix.be.model.microclass.MicroClassPpt;
import cn.belvatix.be.model.microclass.MicroClassRequest;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Holds no state of its own; every request goes through the generator inherited from
 * BaseRestServer.
 */
public class MicroClassRestServerImpl extends BaseRestServer implements IMicroClassRestServer {
    @Override
    public ICall getClassList(Context context, int pageSize, int pageNo, int count, ICallback<List<MicroClassInformation>> callback) {
        // Starts as null, so a failure inside generateCall returns null. If enqueue itself throws,
        // the built call is still returned.
        ICall<List<MicroClassInformation>> bmCall = null;
        try {
            // "getClassList" must match a MicroClassR2API method name, and pageSize, pageNo and
            // count follow that method's parameter order.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getClassList", pageSize, pageNo, count);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"get micro class list error");
        }
        return bmCall;
    }

    @Override
    public ICall getHistoricMessageList(Context context, int mcId, int userId, int start, int end, int count, int area,
                                        boolean ascending, ICallback<List<MicroClassMessage>> callback) {
        ICall<List<MicroClassMessage>> bmCall = null;
        try {
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST,
                    "getHistoricMessageList", mcId, userId, start, end, count, area, ascending);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"get historic message error");
        }
        return bmCall;
    }

    @Override
    public ICall getDeleteMessageList(Context context, int mcId, int userId, ICallback<List<MicroClassMessage>> callback) {
        ICall<List<MicroClassMessage>> bmCall = null;
        try {
            // Passes getDeletedMessageList, the MicroClassR2API spelling, not this method's own
            // name getDeleteMessageList.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getDeletedMessageList", mcId, userId);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"get delete message error");
        }
        return bmCall;
    }

    @Override
    public ICall registerClass(Context context, MicroClassRequest microClassRequest, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            // The request object is handed through as the POST body. registerClass, enterClass and
            // leaveClass differ only in the endpoint name.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "registerClass", microClassRequest);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"register micro class error");
        }
        return bmCall;
    }

    @Override
    public ICall award(Context context, String item, MicroClassRequest microClassRequest, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            // item goes into the query string and the request object into the body, in the
            // MicroClassR2API parameter order.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "award", item, microClassRequest);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"award error");
        }
        return bmCall;
    }

    @Override
    public ICall enterClass(Context context, MicroClassRequest microClassRequest, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "enterClass", microClassRequest);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"enter micro class error");
        }
        return bmCall;
    }

    @Override
    public ICall leaveClass(Context context, MicroClassRequest microClassRequest, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "leaveClass", microClassRequest);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"leave micro class error");
        }
        return bmCall;
    }

    @Override
    public ICall getClass(Context context, int mcId, ICallback<MicroClassInformation> callback) {
        ICall<MicroClassInformation> bmCall = null;
        try {
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getClass", mcId);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"get micro class error");
        }
        return bmCall;
    }

    @Override
    public ICall getClassAuthorized(Context context, int mcId, int userId, ICallback<MicroClassInformation> callback) {
        ICall<MicroClassInformation> bmCall = null;
        try {
            // Same endpoint as getClass, with userId added as a query value.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getClassAuthorized", mcId, userId);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"get micro class error");
        }
        return bmCall;
    }

    @Override
    public ICall getAudio(Context context, String url, ICallback<ResponseBody> callback) {
        ICall<ResponseBody> bmCall = null;
        try {
            // url is forwarded to the @Url parameter, so a full URL is used as the request address
            // as it is.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getAudio", url);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"get mc audio error");
        }
        return bmCall;
    }

    @Override
    public ICall getVoiceUploadToken(Context context, int userId, int mcId, ICallback<MicroClassAudioUploadInfo> callback) {
        ICall<MicroClassAudioUploadInfo> bmCall = null;
        try {
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getVoiceUploadToken", userId, mcId);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"getVoiceUploadToken error");
        }
        return bmCall;
    }

    @Override
    public ICall shareClass(Context context, int mcId, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            // The endpoint name is share, which is what MicroClassR2API calls this method.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "share", mcId);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"share class error");
        }
        return bmCall;
    }

    @Override
    public ICall getImageUploadToken(Context context, int userId, int mcId, ICallback<UploadInfo> callback) {
        ICall<UploadInfo> bmCall = null;
        try {
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getImageUploadToken", userId, mcId);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"getImageUploadToken error");
        }
        return bmCall;
    }

    @Override
    public ICall getPptList(Context context, int userId, int mcId, ICallback<List<MicroClassPpt>> callback) {
        ICall<List<MicroClassPpt>> bmCall = null;
        try {
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getPptList", userId, mcId);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"get ppt list error");
        }
        return bmCall;
    }

    @Override
    public ICall uploadPptList(Context context, int userId, int mcId, List<MicroClassPpt> ppts, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            // ppts goes last because MicroClassR2API.uploadPptList takes it as the body after the
            // two query ids.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "uploadPptList", userId, mcId, ppts);
            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable,"upload ppt list error");
        }
        return bmCall;
    }

    @Override
    public ICall getNewestClass(Context context, ICallback<MicroClassInformation> callback) {
        ICall<MicroClassInformation> bmCall = null;
        try {
            // No arguments follow the name because getNewestClass in MicroClassR2API takes none.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getNewestClass");
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getNewestClass failed");
        }
        return bmCall;
    }

    @Override
    public ICall getWechatQRTicket(Context context, int userId, int mcId, ICallback<WechatSubscribeTicket> callback) {
        ICall<WechatSubscribeTicket> bmCall = null;
        try {
            // The ids are passed as mcId, userId because MicroClassR2API.getWechatQRTicket takes
            // mcId first. Passing this method's own order would send each id under the other's
            // query name.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getWechatQRTicket", mcId, userId);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getWechatQRTicket failed");
        }
        return bmCall;
    }

    @Override
    public ICall getInvitedFriends(Context context, int userId, int mcId, ICallback<List<WechatSubscriber>> callback) {
        ICall<List<WechatSubscriber>> bmCall = null;
        try {
            // Same swap as getWechatQRTicket, for the same parameter order.
            bmCall = generator.generateCall(context, MicroClassR2API.class, RestServerAPI.HOST, "getInvitedFriends", mcId, userId);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getInvitedFriends failed");
        }
        return bmCall;
    }
}
