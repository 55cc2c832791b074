/*
 * Static facade that forwards app requests to one shared IBusinessRestServer and adapts its
 * replies for callers. Some methods hand the caller's ICallback straight through. putJournal,
 * tipView and tipLike send with empty callbacks, so their outcome is dropped. getSiteRatingInfo
 * and getConfigSetting write successful results into shared static state. The rest turn ICallback
 * replies into a Callback flag plus a payload or message. Every request goes through the same
 * businessRestServer instance, created when the class loads.
 */
package com.bm.android.thermometer.business;

import android.content.Context;

import cn.belvatix.be.model.ConfigurationSetting;
import cn.belvatix.be.model.GoogleReview;
import cn.belvatix.be.model.Journal;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.WebAccessToken;
import cn.belvatix.be.model.WechatSubscribeTicket;
import cn.belvatix.be.model.WechatSubscriber;
import cn.belvatix.be.model.WechatTemplateMessage;
import cn.belvatix.be.model.phabricator.PhabricatorTask;
import cn.belvatix.be.model.phabricator.PhabricatorUser;
import cn.belvatix.be.model.web.Feedback;
import cn.belvatix.be.model.web.SiteRatingInfo;

import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.business.network.BusinessServerImpl;
import com.bm.android.thermometer.business.network.IBusinessRestServer;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;

import java.util.Calendar;
import java.util.List;

/**
 * 业务
 */
public class BelvatixBusiness {

    /**
     * Last rating info received by getSiteRatingInfo. It stays null until a successful reply
     * arrives and is replaced by each later successful one, while failures leave it untouched.
     */
    public static SiteRatingInfo siteRatingInfo;
    private static IBusinessRestServer businessRestServer = new BusinessServerImpl();

    /**
     * Pass-through methods like this one hand the caller's callback straight to the server with no
     * adaptation, so handling success and failure is left to the caller.
     */
    public static void getSubscribeQr(Context context, ICallback<WechatSubscribeTicket> callback) {
        businessRestServer.getSubscribeQr(context, callback);
    }

    public static void getSubscribers(Context context, int time, ICallback<List<WechatSubscriber>> callback) {
        businessRestServer.getSubscribers(context, time, callback);
    }

    public static void deleteSubscriber(Context context, String openId, ICallback<Void> callback) {
        businessRestServer.deleteSubscriber(context, openId, callback);
    }

    public static void sendToSubscriber(Context context, WechatTemplateMessage sendSubscriberMessage, ICallback<Void> callback) {
        businessRestServer.sendToSubscriber(context, sendSubscriberMessage, callback);
    }

    public static void getWebAccessToken(Context context, int userId, ICallback<WebAccessToken> callback) {
        businessRestServer.getWebAccessToken(context, userId, callback);
    }

    /**
     * Fills in the caller's journal in place before sending, so the passed object keeps these
     * values afterwards. The timestamp is taken from the clock at call time, not when the request
     * completes.
     */
    public static void putJournal(Context context, int userId, int familyMemberId, Journal journal) {
        journal.setFamilyMemberId(familyMemberId);
        journal.setTimestamp(TimeUtil.getTimestamp(Calendar.getInstance().getTimeInMillis()));
        journal.setUserId(userId);
        // Reply and failure are both ignored, so callers get no sign of whether the journal was
        // stored.
        businessRestServer.putJournal(context, journal, new ICallback<Void>() {
            @Override
            public void onResponse(Void result, Response response) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public static void tipView(Context context, Tip tip) {
        // tip is dereferenced at once for its id, and the view is recorded without reporting
        // anything back.
        businessRestServer.tipView(context, tip.getId(), new ICallback<Void>() {
            @Override
            public void onResponse(Void result, Response response) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public static void tipLike(Context context, Tip tip) {
        // Same fire-and-forget pattern as tipView, recording a like instead of a view.
        businessRestServer.tipLike(context, tip.getId(), new ICallback<Void>() {
            @Override
            public void onResponse(Void result, Response response) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public static void feedback(Context context, int userId, String content, final Callback callback) {
        Feedback feedback = new Feedback();
        feedback.setUserId(userId);
        feedback.setContent(content);
        // The callback gets true or false plus the server's message when a reply arrives, and
        // false plus the exception message when the request itself fails.
        businessRestServer.feedback(context, feedback, new ICallback<Void>() {
            @Override
            public void onResponse(Void result, Response response) {
                if (response.isSuccessful()) {
                    callback.doCallback(true, response.getMessage());
                } else {
                    callback.doCallback(false, response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.doCallback(false, t.getMessage());
            }
        });
    }

    public static void getSiteRatingInfo(Context context, int siteType, String country, int deviceType) {
        businessRestServer.getSiteRatingInfo(context, siteType, country, deviceType, new ICallback<SiteRatingInfo>() {
            @Override
            public void onResponse(SiteRatingInfo result, Response response) {
                if (response.isSuccessful()) {
                    // Written to a shared static field, so any reader sees the latest successful
                    // result.
                    siteRatingInfo = result;
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public static void getConfigSetting(Context context, int userId) {
        // Sends the Android platform value so the server returns settings for this platform. On
        // success the pairs are merged into ConfigSettingUtils, and failures leave the current
        // settings as they are.
        businessRestServer.getConfigSetting(context, userId, PlatformType.ANDROID.getValue(), new ICallback<ConfigurationSetting>() {

            @Override
            public void onResponse(ConfigurationSetting result, Response response) {
                if (response.isSuccessful()) {
                    ConfigSettingUtils.init(result);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public static void getGoogleReview(Context context, String device, int osVersion, int appVersionCode,
                                       String product, String manufacturer, ICallback<GoogleReview> callback) {
        businessRestServer.getGoogleReview(context, device, osVersion, appVersionCode, product, manufacturer, callback);
    }

    public static void getPhabricatorUsers(Context context, int userId, final Callback cb) {
        businessRestServer.getPhabricatorUsers(context, userId, new ICallback<List<PhabricatorUser>>() {
            @Override
            public void onResponse(List<PhabricatorUser> result, Response response) {
                if (response.isSuccessful()) {
                    // On success the second argument is the user list, otherwise it is a message
                    // string, so callers must check the flag before casting.
                    cb.doCallback(true, result);
                } else {
                    cb.doCallback(false, response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, t.getMessage());
            }
        });
    }

    public static void createPhabricatorTask(Context context, int userId, PhabricatorTask phabricatorTask, final Callback cb) {
        businessRestServer.createPhabricatorTask(context, userId, phabricatorTask, new ICallback<Void>() {
            @Override
            public void onResponse(Void result, Response response) {
                if (response.isSuccessful()) {
                    // result is typed Void, so a successful callback carries null as its payload.
                    cb.doCallback(true, result);
                } else {
                    cb.doCallback(false, response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, t.getMessage());
            }
        });
    }

}
