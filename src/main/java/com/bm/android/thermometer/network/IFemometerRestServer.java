/*
 * Contract that FemometerBusinessManager uses to issue each backend request, implemented by
 * FemometerRestServerImpl. Each method starts an asynchronous request, sends its outcome to the
 * given ICallback and returns the ICall handle. The parameters mirror the FemometerApi method of
 * the same name, with enum values already turned into ints.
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

import java.util.List;

public interface IFemometerRestServer {
    /**
     * compatible is part of this contract, although the manager always passes true.
     */
    ICall getPeriodDetailInfo(Context context, int userId, int familyMemberId, int language, boolean compatible, ICallback<PeriodDetailInfo> cb);

    ICall getOvulationTestResult(Context context, int userId, String url, boolean isWhole, ICallback<OvulationTestResult> cb);

    ICall getPregnancyTestResult(Context context, int userId, String url, boolean isWhole, ICallback<PregnancyTestResult> cb);

    ICall getSearchResult(Context context, SearchRequest searchRequest, ICallback<String> cb);

    ICall getAdvertisement(Context context, int language, ICallback<Advertisement> cb);

    ICall getPregnantGender(Context context, int userId, int timestamp, ICallback<PredictGenderResult> cb);

    ICall getScreenAd(Context context, int userId, ICallback<List<Ad>> cb);

    /**
     * stageType is the int value of a PeriodStageType.
     */
    ICall getTipRandom(Context context, int userType, int stageType, ICallback<Tip> cb);

    ICall getHomeAd(Context context, int userId, int type, ICallback<List<Ad>> cb);
}
