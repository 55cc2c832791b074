/*
 * Declares the asynchronous class operations: listing and loading classes, historic and deleted
 * messages, registering, entering, leaving, awarding and sharing, audio download, voice and image
 * upload tokens, slide lists, and QR ticket and invited-friend lookups. Each method takes a
 * Context and an ICallback that receives the typed result, and returns an ICall for the request it
 * started.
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

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

import okhttp3.ResponseBody;

public interface IMicroClassRestServer {
    ICall getClassList(Context context, int pageSize, int pageNo, int count, ICallback<List<MicroClassInformation>> callback);

    /**
     * start, end, count, area and ascending are passed to the server unchanged as query values;
     * their meaning is decided there.
     */
    ICall getHistoricMessageList(Context context, int mcId, int userId, int start, int end,
                                 int count, int area, boolean ascending, ICallback<List<MicroClassMessage>> callback);

    ICall getDeleteMessageList(Context context, int mcId, int userId, ICallback<List<MicroClassMessage>> callback);

    /**
     * Void callbacks receive no body, so only success or failure is reported.
     */
    ICall registerClass(Context context, MicroClassRequest microClassRequest, ICallback<Void> callback);

    ICall award(Context context, String item, MicroClassRequest microClassRequest, ICallback<Void> callback);

    ICall enterClass(Context context, MicroClassRequest microClassRequest, ICallback<Void> callback);

    ICall leaveClass(Context context, MicroClassRequest microClassRequest, ICallback<Void> callback);

    ICall getClass(Context context, int mcId, ICallback<MicroClassInformation> callback);

    ICall getClassAuthorized(Context context, int mcId, int userId, ICallback<MicroClassInformation> callback);

    /**
     * key is used as the request address itself, not as a path under the host.
     */
    ICall getAudio(Context context, String key, ICallback<ResponseBody> callback);

    ICall getVoiceUploadToken(Context context, int userId, int mcId, ICallback<MicroClassAudioUploadInfo> callback);

    ICall shareClass(Context context, int mcId, ICallback<Void> callback);

    ICall getImageUploadToken(Context context, int userId, int mcId, ICallback<UploadInfo> callback);

    ICall getPptList(Context context, int userId, int mcId, ICallback<List<MicroClassPpt>> callback);

    ICall uploadPptList(Context context, int userId, int mcId, List<MicroClassPpt> ppts, ICallback<Void> callback);

    ICall getNewestClass(Context context, ICallback<MicroClassInformation> callback);

    ICall getWechatQRTicket(Context context, int userId, int mcId, ICallback<WechatSubscribeTicket> callback);

    ICall getInvitedFriends(Context context, int userId, int mcId, ICallback<List<WechatSubscriber>> callback);
}
