/*
 * Implements IFemometerRestServer. Each method has the generator inherited from BaseRestServer
 * build an ICall for the FemometerApi method named by a string, against the current
 * RestServerAPI.HOST, then enqueues that call with the caller's callback. Every method follows
 * these same steps and returns the ICall it built. Any Throwable raised while building or
 * enqueuing is logged and swallowed. In that case cb is not invoked from here, and the returned
 * ICall may be null.
 */
package com.bm.android.thermometer.network;

import android.content.Context;

import cn.belvatix.be.model.Ad;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PredictGenderResult;
import cn.belvatix.be.model.SearchRequest;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.mall.Advertisement;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class FemometerRestServerImpl extends BaseRestServer implements IFemometerRestServer{
    @Override
    public ICall getPeriodDetailInfo(Context context, int userId, int familyMemberId, int language, boolean compatible, ICallback<PeriodDetailInfo> cb) {
        ICall<PeriodDetailInfo> iCall = null;
        try {
            // The name string and the order of the arguments must match
            // FemometerApi.getPeriodDetailInfo: userId, familyMemberId, language and compatible
            // map in turn to user_id, family_member_id, language and the compatible query flag.
            iCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getPeriodDetailInfo", userId, familyMemberId, language, compatible);
            iCall.enqueue(cb);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getPeriodDetailInfo error");
        }
        // Returns null when generateCall threw, so a caller that keeps the returned ICall must
        // check it.
        return iCall;
    }

    @Override
    public ICall getOvulationTestResult(Context context, int userId, String url, boolean isWhole, ICallback<OvulationTestResult> cb) {
        ICall<OvulationTestResult> iCall = null;
        try {
            // HOST is read each time a call is built, so switching it through RestServerAPI takes
            // effect for requests made afterwards.
            iCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getOvulationTestResult", userId, url, isWhole);
            iCall.enqueue(cb);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getOvulationTestResult error");
        }
        return iCall;
    }

    @Override
    public ICall getPregnancyTestResult(Context context, int userId, String url, boolean isWhole, ICallback<PregnancyTestResult> cb) {
        ICall<PregnancyTestResult> iCall = null;
        try {
            iCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getPregnancyTestResult", userId, url, isWhole);
            iCall.enqueue(cb);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getPregnancyTestResult error");
        }
        return iCall;
    }

    @Override
    public ICall getSearchResult(Context context, SearchRequest searchRequest, ICallback<String> cb) {
        ICall<String> iCall = null;
        try {
            // The single SearchRequest argument becomes the body of the POST.
            iCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getSearchResult", searchRequest);
            iCall.enqueue(cb);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getSearchResult error");
        }
        return iCall;
    }

    @Override
    public ICall getAdvertisement(Context context, int language, ICallback<Advertisement> cb) {
        ICall<Advertisement> iCall = null;
        try {
            iCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getAdvertisement", language);
            iCall.enqueue(cb);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getAdvertisement error");
        }
        return iCall;
    }

    @Override
    public ICall getPregnantGender(Context context, int userId, int timestamp, ICallback<PredictGenderResult> cb) {
        ICall<PredictGenderResult> iCall = null;
        try {
            iCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getPregnantGender", userId, timestamp);
            iCall.enqueue(cb);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getPregnantGender error");
        }
        return iCall;
    }

    @Override
    public ICall getScreenAd(Context context, int userId, ICallback<List<Ad>> cb) {
        ICall<List<Ad>> iCall = null;
        try {
            iCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getScreenAd", userId);
            iCall.enqueue(cb);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getScreenAd error");
        }
        return iCall;
    }

    @Override
    public ICall getTipRandom(Context context, int userType, int stageType, ICallback<Tip> cb) {
        ICall<Tip> iCall = null;
        try {
            // stageType here is the int the manager has already converted, not the PeriodStageType
            // enum.
            iCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getTipRandom", userType, stageType);
            iCall.enqueue(cb);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getTipRandom error");
        }
        return iCall;
    }

    @Override
    public ICall getHomeAd(Context context, int userId, int type, ICallback<List<Ad>> cb) {
        ICall<List<Ad>> iCall = null;
        try {
            // type is the numeric ad type, and FemometerBusinessManager always passes the
            // home-page value.
            iCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getHomeAd", userId, type);
            iCall.enqueue(cb);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getHomeAd error");
        }
        return iCall;
    }
}
