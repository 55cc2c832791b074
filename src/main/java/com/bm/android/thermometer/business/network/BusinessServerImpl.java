/*
 * Implements IBusinessRestServer by turning each method into one asynchronous request against the
 * BusinessR2API endpoints. Every method follows the same steps. It asks the inherited generator
 * for a call, naming the BusinessR2API method by string and passing the host plus arguments in
 * that method's parameter order. It then enqueues the call with the caller's callback and returns
 * it. Any Throwable from either step is caught and logged under the method's name, so callers
 * never see an exception from these methods. Four methods take the user id from
 * AuthorizationManager rather than from their parameters.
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

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class BusinessServerImpl extends BaseRestServer implements IBusinessRestServer {

    /**
     * Returns null when generateCall throws, because call still holds its initial value. If only
     * enqueue throws, the built call is returned although queuing failed. In neither case does
     * this method invoke the callback. The same holds for every method below.
     */
    @Override
    public ICall getAppPackageInfo(Context context, int type, int packageType, int language, int deviceType, ICallback<AppPackageInfo> callback) {
        ICall<AppPackageInfo> call = null;
        try {
            // The string must stay identical to the BusinessR2API method name, and the four ints
            // must keep that method's parameter order (type, packageType, language, deviceType),
            // since these are the only link between the two.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getAppPackageInfo", type, packageType, language, deviceType);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getAppPackageInfo error");
        }
        return call;
    }

    @Override
    public ICall getSubscribers(Context context, int timestamp, ICallback<List<WechatSubscriber>> callback) {
        ICall<List<WechatSubscriber>> call = null;
        try {
            // The user id is read from AuthorizationManager at the moment of the call instead of
            // being a parameter, so the request always carries the id the manager holds then.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getSubscribers", AuthorizationManager.getInstance(context).getUserId(), timestamp);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getSubscribers error");
        }
        return call;
    }



    @Override
    public ICall getConfigSetting(Context context, int userId, int platformType, ICallback<ConfigurationSetting> callback) {
        ICall<ConfigurationSetting> call = null;
        try {
            // Here the caller supplies userId, unlike getSubscribers; it becomes the path segment,
            // e.g. 42 and platformType 1 give configuration_setting/42?platform_type=1.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getConfigSetting", userId, platformType);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getConfigSetting error");
        }
        return call;
    }

    @Override
    public ICall getPhabricatorUsers(Context context, int userId, ICallback<List<PhabricatorUser>> callback) {
        ICall<List<PhabricatorUser>> call = null;
        try {
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getPhabricatorUsers", userId);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getPhabricatorUsers error");
        }
        return call;
    }

    @Override
    public ICall getSubscribeQr(Context context, ICallback<WechatSubscribeTicket> callback) {
        ICall<WechatSubscribeTicket> call = null;
        try {
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getSubscribeQr", AuthorizationManager.getInstance(context).getUserId());
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getSubscribeQr error");
        }
        return call;
    }
    @Override
    public ICall getGoogleReview(Context context, String device, int osVersion, int appVersionCode, String product, String manufacturer, ICallback<GoogleReview> callback) {
        ICall<GoogleReview> call = null;
        try {
            // device, product and manufacturer are passed as given. Retrofit omits a query
            // parameter whose value is null, so a null string here drops out of the URL, unlike
            // gray, which substitutes an empty string.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getGoogleReview", device, osVersion, appVersionCode, product, manufacturer);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getGoogleReview error");
        }
        return call;
    }



    @Override
    public ICall getUploadInfo(Context context, int userId, int type, ICallback<UploadInfo> callback) {
        ICall<UploadInfo> call = null;
        try {
            // userId fills the {id} segment of user/{id}/upload_info, and type becomes the type
            // query parameter.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getUploadInfo", userId, type);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getUploadInfo error");
        }
        return call;
    }


    @Override
    public ICall getTasks(Context context, int taskType, int userType, int stageType, int language, ICallback<List<Task>> callback) {
        ICall<List<Task>> call = null;
        try {
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getTasks", taskType, userType, stageType, language);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getTasks error");
        }
        return call;
    }

    @Override
    public ICall getTips(Context context, int tipType, int userType, int stageType, int language, ICallback<List<Tip>> callback) {
        ICall<List<Tip>> call = null;
        try {
            // Same argument order as getTasks, with tipType in place of taskType; the two differ
            // only in endpoint and result type.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getTips", tipType, userType,stageType, language);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getTips error");
        }
        return call;
    }

    @Override
    public ICall deleteSubscriber(Context context, String openId, ICallback<Void> callback) {
        ICall<Void> call = null;
        try {
            // Only openId comes from the caller. The user id is placed ahead of it to match the
            // (user_id, open_id) parameter order of BusinessR2API.deleteSubscriber.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "deleteSubscriber", AuthorizationManager.getInstance(context).getUserId(), openId);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "deleteSubscriber error");
        }
        return call;
    }

    @Override
    public ICall sendToSubscriber(Context context, WechatTemplateMessage wechatTemplateMessage, ICallback<Void> callback) {
        ICall<Void> call = null;
        try {
            // The user id must precede the message because BusinessR2API.sendToSubscriber declares
            // its query parameter before the @Body parameter.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "sendToSubscriber", AuthorizationManager.getInstance(context).getUserId(), wechatTemplateMessage);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "sendToSubscriber error");
        }
        return call;
    }

    @Override
    public ICall getWebAccessToken(Context context, int userId, ICallback<WebAccessToken> callback) {
        ICall<WebAccessToken> call = null;
        try {
            // No arguments follow the name, matching BusinessR2API.getWebAccessToken, which
            // declares no parameters.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getWebAccessToken");
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getWebAccessToken error");
        }
        return call;
    }

    @Override
    public ICall createPhabricatorTask(Context context, int userId, PhabricatorTask phabricatorTask, ICallback<Void> callback) {
        ICall<Void> call = null;
        try {
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "createPhabricatorTask", userId, phabricatorTask);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "createPhabricatorTask error");
        }
        return call;
    }
    @Override
    public ICall putJournal(Context context, Journal journal, ICallback<Void> callback) {
        ICall<Void> call = null;
        try {
            // The journal object becomes the PUT request body; the callback is typed Void, so
            // success carries no payload.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "putJournal", journal);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "putJournal error");
        }
        return call;
    }

    @Override
    public ICall tipView(Context context, int tipId, ICallback<Void> callback) {
        ICall<Void> call = null;
        try {
            // tipId fills the path, e.g. 15 gives tip/15/view; tipLike below differs only in the
            // last path segment.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "tipView", tipId);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "tipView error");
        }
        return call;
    }


    @Override
    public ICall tipLike(Context context, int tipId, ICallback<Void> callback) {
        ICall<Void> call = null;
        try {
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "tipLike", tipId);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "tipLike error");
        }
        return call;
    }
    @Override
    public ICall gray(Context context, int userId, int countryCode
            , int platformType, int deviceType, int packageType, int firmwareType, String hardwareType, ICallback<GrayReleaseInfo> callback) {
        ICall<GrayReleaseInfo> call = null;
        try {
            // Retrofit leaves out a @Query parameter whose value is null. Replacing null with ""
            // keeps hardware_type in the URL as hardware_type= with an empty value, while a
            // non-null value such as "A1" passes through unchanged.
            if (hardwareType == null) {
                hardwareType = "";
            }
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "gray", userId, countryCode, platformType, deviceType, packageType, firmwareType, hardwareType);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "gray error");
        }
        return call;
    }





    @Override
    public ICall feedback(Context context, Feedback feedback, ICallback<Void> callback) {
        ICall<Void> call = null;
        try {
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "feedback", feedback);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "feedback error");
        }
        return call;
    }

    @Override
    public ICall getSiteRatingInfo(Context context, int siteType, String countryCode, int deviceType, ICallback<SiteRatingInfo> callback) {
        ICall<SiteRatingInfo> call = null;
        try {
            // countryCode here is a String sent as the country query parameter, whereas gray takes
            // an int sent as country_code.
            call = generator.generateCall(context, BusinessR2API.class, RestServerAPI.HOST, "getSiteRatingInfo", siteType, countryCode, deviceType);
            call.enqueue(callback);
        } catch (Throwable t) {
            Logger.e(t, "getSiteRatingInfo error");
        }
        return call;
    }


}
