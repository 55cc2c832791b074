/*
 * Defines the asynchronous business-server operations the app calls. Each takes an Android Context
 * and an ICallback typed to the expected result, and returns the ICall that was started, or null
 * when BusinessServerImpl could not build it. Operations with a Void callback deliver no result
 * content. The interface holds no state; the implementation decides which values come from
 * parameters and which from stored authorization.
 */
package com.bm.android.thermometer.business.network;

import android.content.Context;

import cn.belvatix.be.model.AppPackageInfo;
import cn.belvatix.be.model.ConfigurationSetting;
import cn.belvatix.be.model.GoogleReview;
import cn.belvatix.be.model.GrayReleaseInfo;
import cn.belvatix.be.model.Journal;
import cn.belvatix.be.model.Task;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.WebAccessToken;
import cn.belvatix.be.model.WechatSubscribeTicket;
import cn.belvatix.be.model.WechatSubscriber;
import cn.belvatix.be.model.WechatTemplateMessage;
import cn.belvatix.be.model.phabricator.PhabricatorTask;
import cn.belvatix.be.model.phabricator.PhabricatorUser;
import cn.belvatix.be.model.web.Feedback;
import cn.belvatix.be.model.web.SiteRatingInfo;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public interface IBusinessRestServer {

    ICall getAppPackageInfo(Context context, int type, int packageType, int language, int deviceType, ICallback<AppPackageInfo> callback);

    /**
     * There is no user id parameter. BusinessServerImpl supplies it from AuthorizationManager, as
     * it also does for getSubscribeQr, sendToSubscriber and deleteSubscriber.
     */
    ICall getSubscribers(Context context, int timestamp, ICallback<List<WechatSubscriber>> callback);

    ICall getConfigSetting(Context context, int userId, int platformType, ICallback<ConfigurationSetting> callback);

    ICall getPhabricatorUsers(Context context, int userId, ICallback<List<PhabricatorUser>> callback);

    ICall getSubscribeQr(Context context, ICallback<WechatSubscribeTicket> callback);

    ICall getGoogleReview(Context context, String device, int osVersion, int appVersionCode, String product, String manufacturer, ICallback<GoogleReview> callback);

    ICall getUploadInfo(Context context, int userId, int type, ICallback<UploadInfo> callback);

    ICall getTasks(Context context, int taskType, int userType, int stageType, int language, ICallback<List<Task>> callback);

    ICall getTips(Context context, int tipType, int userType, int stageType, int language, ICallback<List<Tip>> callback);

    ICall getWebAccessToken(Context context, int userId, ICallback<WebAccessToken> callback);

    /**
     * hardwareType may be null; BusinessServerImpl then sends an empty hardware_type value instead
     * of dropping the parameter.
     */
    ICall gray(Context context, int userId, int countryCode
            , int platformType, int deviceType, int packageType, int firmwareType, String hardwareType, ICallback<GrayReleaseInfo> callback);

    /**
     * countryCode is a String here but an int in gray.
     */
    ICall getSiteRatingInfo(Context context, int siteType, String countryCode, int deviceType, ICallback<SiteRatingInfo> callback);

    /**
     * Returns once the request is queued; the outcome reaches the callback, not the return value.
     */
    ICall feedback(Context context, Feedback feedback, ICallback<Void> callback);

    ICall putJournal(Context context, Journal journal, ICallback<Void> callback);

    ICall tipView(Context context, int tipId, ICallback<Void> callback);

    ICall tipLike(Context context, int tipId, ICallback<Void> callback);

    ICall sendToSubscriber(Context context, WechatTemplateMessage wechatTemplateMessage, ICallback<Void> callback);

    ICall createPhabricatorTask(Context context, int userId, PhabricatorTask phabricatorTask, ICallback<Void> callback);

    ICall deleteSubscriber(Context context, String openId, ICallback<Void> callback);
}
