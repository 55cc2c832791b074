/*
 * Contract for starting each Femometer REST request asynchronously. Every method takes a Context
 * and an ICallback typed to the expected response, starts the request, and returns the ICall.
 * FemometerBusinessManager works only through this interface, with the FemometerRestServerImpl it
 * constructs as the implementation.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.network.basic.ICall;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.be.model.LaunchingScreenAd;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PredictGenderResult;
import cn.belvatix.be.model.SearchRequest;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.mall.Advertisement;

import java.util.List;

/**
 * Femometer Rest Service Methods.
 */

public interface IFemometerRestServer {

    /**
     * unknownButtonTypeCompatible is sent as a query flag, and the business manager always passes
     * true.
     */
    ICall getPeriodDetailInfo(Context context, int userId, int familyMemberId, int language,
                               boolean unknownButtonTypeCompatible, ICallback<PeriodDetailInfo> callback);

    ICall getOvulationTestResult(Context context, int userId, String testResultUrl, boolean isWhole, ICallback<OvulationTestResult> callback);

    ICall getSearchResult(Context context, SearchRequest searchRequest, ICallback<String> callback);

    ICall getAdvertisement(Context context, int language, ICallback<Advertisement> callback);

    ICall getPregnantGender(Context context, int userId, int nowDateTimestamp, ICallback<PredictGenderResult> callback);

    ICall getScreenAd(Context context, int userId, ICallback<List<LaunchingScreenAd>> callback);

    /**
     * stageType is the int value of a PeriodStageType, not the enum itself.
     */
    ICall getTipRandom(Context context, int userType, int stageType, ICallback<Tip> callback);
}
