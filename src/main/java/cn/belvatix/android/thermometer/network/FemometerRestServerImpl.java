/*
 * Each method builds a call with the inherited generator against RestServerAPI.HOST and then
 * enqueues it with the caller's callback. The generator is given the FemometerApi method name as a
 * string, and the arguments follow that method's parameter order. Every method follows this same
 * pattern and returns the call it created. Any exception is caught and logged, not rethrown.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.network.basic.ICall;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.retrofit2.BaseRestServer;
import cn.belvatix.be.model.LaunchingScreenAd;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PredictGenderResult;
import cn.belvatix.be.model.SearchRequest;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.mall.Advertisement;

import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Femometer Rest Service Methods.
 */
public class FemometerRestServerImpl extends BaseRestServer implements IFemometerRestServer {

    @Override
    public ICall getPeriodDetailInfo(Context context, int userId, int familyMemberId, int language,
                                     boolean unknownButtonTypeCompatible, ICallback<PeriodDetailInfo> callback) {
        // Starts as null, so if generateCall throws, null is returned, the callback is never
        // invoked, and only the log records the error.
        ICall<PeriodDetailInfo> bmCall = null;
        try {
            // The string must match the FemometerApi method name, and the arguments must follow
            // its parameters: user id, family member id, language, compatibility flag.
            bmCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getPeriodDetailInfo",
                    userId, familyMemberId, language, unknownButtonTypeCompatible);
            // If enqueue throws, the call that was already built is still returned, and the
            // failure shows up only in the log.
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getPeriodDetailInfo error");
        }
        return bmCall;
    }

    @Override
    public ICall getOvulationTestResult(Context context, int userId, String testResultUrl, boolean isWhole, ICallback<OvulationTestResult> callback) {
        ICall<OvulationTestResult> bmCall = null;
        try {
            // testResultUrl is passed on unchanged, and the API marks it as encoded, so it must
            // already be URL-encoded when it arrives here.
            bmCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getOvulationTestResult", userId, testResultUrl, isWhole);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getOvulationTestResult error");
        }
        return bmCall;
    }

    @Override
    public ICall getSearchResult(Context context, SearchRequest searchRequest, ICallback<String> callback) {
        ICall<String> bmCall = null;
        try {
            // The single SearchRequest argument becomes the POST body of the search endpoint.
            bmCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getSearchResult", searchRequest);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getSearchResult error");
        }
        return bmCall;
    }

    @Override
    public ICall getAdvertisement(Context context, int language, ICallback<Advertisement> callback) {
        ICall<Advertisement> bmCall = null;
        try {
            bmCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getAdvertisement", language);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getAdvertisement error");
        }
        return bmCall;
    }

    @Override
    public ICall getPregnantGender(Context context, int userId, int nowDateTimestamp, ICallback<PredictGenderResult> callback) {
        ICall<PredictGenderResult> bmCall = null;
        try {
            bmCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getPregnantGender", userId, nowDateTimestamp);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getPregnantGender error");
        }
        return bmCall;
    }

    @Override
    public ICall getScreenAd(Context context, int userId, ICallback<List<LaunchingScreenAd>> callback) {
        ICall<List<LaunchingScreenAd>> bmCall = null;
        try {
            bmCall = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getScreenAd", userId);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getScreenAd error");
        }
        return bmCall;
    }

    @Override
    public ICall getTipRandom(Context context, int userType, int stageType, ICallback<Tip> callback) {
        ICall<Tip> call = null;
        try {
            // stageType arrives as an int, already converted by FemometerBusinessManager through
            // PeriodStageType.getValue().
            call = generator.generateCall(context, FemometerApi.class, RestServerAPI.HOST, "getTipRandom", userType, stageType);
            call.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getTipRandom error");
        }
        return call;
    }
}
