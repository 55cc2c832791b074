/*
 * Singleton that forwards app requests to one IFemometerRestServer, which the constructor creates.
 * Most methods pass their arguments and callback straight through. getPeriodDetailInfo allows only
 * one request in flight at a time, saves successful results through PeriodInfoManager, and drops
 * replies once no user model is loaded. getTipRandom turns the typed ICallback into the generic
 * Callback, which takes a success flag and a payload.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.LaunchingScreenAd;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PeriodStageType;
import cn.belvatix.be.model.PredictGenderResult;
import cn.belvatix.be.model.SearchRequest;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.mall.Advertisement;

import com.basic.util.Callback;

import java.util.List;

/**
 * Femometer Business Manager
 */
public class FemometerBusinessManager {

    /**
     * Created eagerly when the class loads, so every caller shares one rest server and one
     * in-flight flag.
     */
    private static FemometerBusinessManager instance = new FemometerBusinessManager();

    private IFemometerRestServer femometerRestServer;

    /**
     * True from the moment a period detail request is issued until its response or failure
     * arrives.
     */
    private boolean isGettingPeriodDetailInfo;

    private FemometerBusinessManager() {

        femometerRestServer = new FemometerRestServerImpl();
    }

    public static FemometerBusinessManager getInstance() {

        return instance;
    }

    public void getPeriodDetailInfo(final Context context, int userId, int familyMemberId, int language, final ICallback<PeriodDetailInfo> cb) {
        // A call made while a request is in flight returns at once, without contacting the server
        // and without ever invoking cb.
        if (!isGettingPeriodDetailInfo) {
            isGettingPeriodDetailInfo = true;
            femometerRestServer.getPeriodDetailInfo(context, userId, familyMemberId, language, true, new ICallback<PeriodDetailInfo>() {
                @Override
                public void onResponse(PeriodDetailInfo body, Response response) {
                    // Cleared first, so the next request can start even if the save or the
                    // callback below throws.
                    isGettingPeriodDetailInfo = false;

                    // If no user model is loaded when the reply arrives, the result is neither
                    // saved nor passed to cb.
                    if (UserBusinessManager.getInstance().getUserModel() != null) {
                        if (response.isSuccessful()) {
                            // Only successful bodies are saved, and the save runs before cb is
                            // called; unsuccessful responses still reach cb unsaved.
                            PeriodInfoManager.getInstance().savePeriodDetailInfo(context, body);
                        }
                        cb.onResponse(body, response);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    isGettingPeriodDetailInfo = false;

                    if (UserBusinessManager.getInstance().getUserModel() != null) {
                        cb.onFailure(t);
                    }

                }
            });
        }
    }

    public void getOvulationTestResult(Context context, int userId, String testResultUrl, boolean isWhole, ICallback<OvulationTestResult> callback) {
        femometerRestServer.getOvulationTestResult(context, userId, testResultUrl, isWhole, callback);
    }

    public void getSearchResult(Context context, SearchRequest searchRequest, ICallback<String> callback) {
        femometerRestServer.getSearchResult(context, searchRequest, callback);
    }

    public void getAdvertisement(Context context, int language, ICallback<Advertisement> callback) {
        femometerRestServer.getAdvertisement(context, language, callback);
    }

    public void getPregnantGender(Context context, int userId, int nowDateTimestamp, ICallback<PredictGenderResult> callback) {
        femometerRestServer.getPregnantGender(context, userId, nowDateTimestamp, callback);
    }

    /**
     * Get the launching screen ads.
     */
    public void getScreenAd(Context context, int userId, ICallback<List<LaunchingScreenAd>> callback) {
        femometerRestServer.getScreenAd(context, userId, callback);
    }

    //Tip
    public void getTipRandom(Context mContext, int userType, PeriodStageType periodStageType, final Callback cb) {
        // periodStageType must be non-null because its value is read here. cb may be null, and
        // then the result is simply dropped.
        femometerRestServer.getTipRandom(mContext, userType, periodStageType.getValue(), new ICallback<Tip>() {
            @Override
            public void onResponse(Tip body, Response response) {
                // An unsuccessful response reports false with the response message, success
                // reports true with the Tip body, and a failure reports false with the throwable's
                // message.
                if (!response.isSuccessful()) {
                    if (cb != null)
                        cb.doCallback(false, response.getMessage());
                    return;
                }
                if (cb != null)
                    cb.doCallback(true, body);
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null)
                    cb.doCallback(false, t.getMessage());
            }
        });
    }
}
