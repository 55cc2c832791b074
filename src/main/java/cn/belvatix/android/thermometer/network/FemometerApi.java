/*
 * Declares the Retrofit endpoints of the Femometer REST service, each method mapping an HTTP verb
 * and relative path to a typed Call. FemometerRestServerImpl names these methods by string when it
 * builds calls, so the method names and parameter orders here must stay in step with those
 * strings.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.LaunchingScreenAd;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PredictGenderResult;
import cn.belvatix.be.model.SearchRequest;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.mall.Advertisement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Femometer REST API
 */
interface FemometerApi {

    /**
     * user_id and family_member_id fill the path placeholders, and the other two values are added
     * as query parameters; FemometerBusinessManager always sends true for
     * unknown_button_type_compatible.
     */
    @GET("period_info/{user_id}/{family_member_id}/detail")
    Call<PeriodDetailInfo> getPeriodDetailInfo(@Path("user_id") int userId,
                                               @Path("family_member_id") int familyMemberId,
                                               @Query("language") int language,
                                               @Query("unknown_button_type_compatible") boolean unknownButtonTypeCompatible);

    /**
     * encoded = true makes Retrofit put the URL into the query string as given, without
     * percent-encoding it again, so callers must pass a value that is already encoded.
     */
    @GET("body_status/{user_id}/ovulation")
    Call<OvulationTestResult> getOvulationTestResult(@Path("user_id") int userId,
                                                     @Query(value = "url", encoded = true) String testResultUrl,
                                                     @Query("is_whole") boolean isWhole);

    /**
     * The SearchRequest is serialized as the POST body, and the reply comes back as a raw String
     * rather than as a parsed model.
     */
    @POST("search")
    Call<String> getSearchResult(@Body SearchRequest searchRequest);

    @GET("mall/ad")
    Call<Advertisement> getAdvertisement(@Query("language") int language);

    @GET("pregnant/gender")
    Call<PredictGenderResult> getPregnantGender(@Query("user_id") int userId,
                                                @Query("timestamp") int nowDateTimestamp);

    @GET("ad/launching")
    Call<List<LaunchingScreenAd>> getScreenAd(@Query("userId") int userId);

    @GET("tip/random")
    Call<Tip> getTipRandom(@Query("user_type") int userType,
                           @Query("stage_type") int stageType);
}
