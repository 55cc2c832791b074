/*
 * Singleton entry point for these backend requests, which forwards each one to a single
 * IFemometerRestServer backed by FemometerRestServerImpl. Most methods pass the caller's ICallback
 * straight through. The period-detail request is guarded by a flag so that only one runs at a
 * time, and its result is passed on only if a user model is present when it returns. The tip and
 * home-ad requests adapt the typed ICallback to the generic Callback, which gets true with the
 * body on success or false with a message on failure.
 */
package com.bm.android.thermometer.network;

import android.content.Context;

import cn.belvatix.be.model.Ad;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PeriodStageType;
import cn.belvatix.be.model.PredictGenderResult;
import cn.belvatix.be.model.SearchRequest;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.mall.Advertisement;

import com.basic.util.Callback;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;

import java.util.List;

public class FemometerBusinessManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and the private
     * constructor runs only once.
     */
    private static FemometerBusinessManager instance = new FemometerBusinessManager();

    private IFemometerRestServer femometerRestServer;

    public static FemometerBusinessManager getInstance() {
        return instance;
    }

    private FemometerBusinessManager() {
        femometerRestServer = new FemometerRestServerImpl();
    }

    // Set while a period detail request is in flight; further requests are ignored until it finishes
    private boolean isGettingPeriodDetailInfo;


    /**
     * A call made while another is still pending is dropped without notice, and cb is never
     * invoked for it. The compatible query flag is always sent as true.
     */
    public void getPeriodDetailInfo(Context context, int userId, int familyMemberId, int language, ICallback<PeriodDetailInfo> cb) {
        if (!isGettingPeriodDetailInfo) {
            isGettingPeriodDetailInfo = true;
            femometerRestServer.getPeriodDetailInfo(context, userId, familyMemberId, language, true, new ICallback<PeriodDetailInfo>() {
                @Override
                public void onResponse(PeriodDetailInfo body, Response response) {
                    // The flag is cleared before the user check, so the next request is allowed
                    // even when this result is thrown away.
                    isGettingPeriodDetailInfo = false;
                    // The result reaches cb only while UserBusinessManager returns a user model
                    // for context. If the model is null when the response arrives, cb gets neither
                    // the response nor a failure.
                    if (UserBusinessManager.getInstance().getUserModel(context) != null) {
                        cb.onResponse(body, response);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    isGettingPeriodDetailInfo = false;
                    if (UserBusinessManager.getInstance().getUserModel(context) != null) {
                        cb.onFailure(t);
                    }
                }
            });
        }
    }

    /**
     * This method and the five after it forward unchanged, so cb receives the rest server's
     * callbacks directly, including those for unsuccessful responses.
     */
    public void getOvulationTestResult(Context context, int userId, String url, boolean isWhole, ICallback<OvulationTestResult> cb) {
        femometerRestServer.getOvulationTestResult(context, userId, url, isWhole, cb);
    }

    public void getPregnancyTestResult(Context context, int userId, String url, boolean isWhole, ICallback<PregnancyTestResult> cb) {
        femometerRestServer.getPregnancyTestResult(context, userId, url, isWhole, cb);
    }

    public void getSearchResult(Context context, SearchRequest searchRequest, ICallback<String> cb) {
        femometerRestServer.getSearchResult(context, searchRequest, cb);
    }

    public void getAdvertisement(Context context, int language, ICallback<Advertisement> cb) {
        femometerRestServer.getAdvertisement(context,  language, cb);
    }

    public void getPregnantGender(Context context, int userId, int timestamp, ICallback<PredictGenderResult> cb) {
        femometerRestServer.getPregnantGender(context, userId, timestamp, cb);
    }

    public void getScreenAd(Context context, int userId, ICallback<List<Ad>> cb) {
        femometerRestServer.getScreenAd(context, userId, cb);
    }

    /**
     * stageType is turned into its int value before the request is sent, so a null stageType
     * throws here. cb may be null, in which case the result is only logged.
     */
    public void getTipRandom(Context context, int userType, PeriodStageType stageType, Callback cb) {
        femometerRestServer.getTipRandom(context, userType, stageType.getValue(), new ICallback<Tip>() {
            @Override
            public void onResponse(Tip tip, Response response) {
                Logger.i("getTipRandom:" + response.getRequest().getUrl() + "tip=" + GsonUtil.getGson().toJson(tip));
                // An unsuccessful response gives doCallback(false, message) with the response's
                // message in place of the tip.
                if (response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(true, tip);
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(false, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    Logger.e("getTipRandom:tip = null");
                    cb.doCallback(false, t.getMessage());
                }
            }
        });
    }

    /**
     * Always asks for the home-page ad type. Unlike getTipRandom, this method does not check cb
     * for null, so callers must pass one.
     */
    public void getHomeAd(Context context, int userId, Callback cb) {
        femometerRestServer.getHomeAd(context, userId, Ad.Type.HOME_PAGE_AD.getValue(), new ICallback<List<Ad>>() {
            @Override
            public void onResponse(List<Ad> adList, Response response) {
                if (response.isSuccessful()) {
                    cb.doCallback(true, adList);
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
