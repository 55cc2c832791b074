/*
 * Declares the asynchronous business-server operations the app uses: journals, configuration,
 * feedback, tasks, tips, site rating, gray release, package and upload info, and WeChat subscriber
 * management. Each call takes the calling Context and an ICallback typed to its result (Void when
 * nothing is returned), and returns an ICall for the request it starts.
 */
package cn.belvatix.android.thermometer.business.network;

import android.content.Context;

import cn.belvatix.android.thermometer.network.basic.ICall;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.be.model.AppPackageInfo;
import cn.belvatix.be.model.ConfigurationSetting;
import cn.belvatix.be.model.GrayReleaseInfo;
import cn.belvatix.be.model.Journal;
import cn.belvatix.be.model.Task;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.WebAccessToken;
import cn.belvatix.be.model.WechatSubscribeTicket;
import cn.belvatix.be.model.WechatSubscriber;
import cn.belvatix.be.model.WechatTemplateMessage;
import cn.belvatix.be.model.web.Feedback;
import cn.belvatix.be.model.web.SiteRatingInfo;

import java.util.List;

public interface IBusinessRestServer {
    ICall putJournal(Context caller, Journal journal, ICallback<Void> iCallback);

    ICall getConfigSetting(Context caller, int userId, int appId, ICallback<ConfigurationSetting> iCallback);

    ICall feedback(Context caller, Feedback feedback, ICallback<Void> iCallback);

    /**
     * day and size are passed through unchanged, alongside the user and app ids.
     */
    ICall getTasks(Context caller, int userId, int appId, int day, int size, ICallback<List<Task>> iCallback);

    ICall tipView(Context caller, int contentId, ICallback<Void> iCallback);

    ICall tipLike(Context caller, int contentId, ICallback<Void> iCallback);

    ICall getWebAccessToken(Context caller, int userId, ICallback<WebAccessToken> iCallback);

    /**
     * 获得小结的数据
     */
    ICall getTips(Context caller, int userId, int day, int size, int platFormType, ICallback<List<Tip>> iCallback);
    ICall getSiteRatingInfo(Context caller, int userId, String contentId, int type, ICallback<SiteRatingInfo> iCallback);

    /**
     * Passes the caller's platform and versionCode so the reply can describe the gray release for
     * that build.
     */
    ICall gray(Context caller, int userId, int appId, int platform, int versionCode, ICallback<GrayReleaseInfo> iCallback);

    ICall getAppPackageInfo(Context caller, int appId, int platForm, int os, int versionCode, ICallback<AppPackageInfo> iCallback);

    ICall getUploadInfo(Context caller, int clientId, int storageType, ICallback<UploadInfo> iCallback);

    ICall getSubscribeQr(Context caller, ICallback<WechatSubscribeTicket> iCallback);

    ICall getSubscribers(Context caller, int clientId, ICallback<List<WechatSubscriber>> iCallback);

    ICall deleteSubscriber(Context caller, String openId, ICallback<Void> iCallback);

    ICall sendToSubscriber(Context caller, WechatTemplateMessage templateMessage, ICallback<Void> iCallback);
}
