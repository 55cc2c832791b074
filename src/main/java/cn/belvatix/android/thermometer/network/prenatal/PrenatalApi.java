package cn.belvatix.android.thermometer.network.prenatal;

import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit2 API
 *
 * core API interface
 */
interface PrenatalApi {


    /** create pre-natal table **/
    @POST("prenatal_test/table")
    Call<PrenatalTestSpecTable> createPrenatalTable(@Query("user_id") int userId, @Query("timestamp") int timestamp,
                                                     @Query("timezone") String timezone, @Query("language") int language);


    /** get pre-natal table list **/
    @GET("prenatal_test/table")
    Call<List<PrenatalTestSpecTable>> getPrenatalTableList(@Query("user_id") int userId);


    /** update pre-natal item **/
    @PUT("prenatal_test")
    Call<Void> updatePrenatalItem(@Body PrenatalTestSpec prenatalTestSpec);

    /** update pre-natal table **/
    @PUT("prenatal_test/table")
    Call<Void> updatePrenatalTable(@Query("user_id") int userId, @Query("status") int status, @Query("timestamp") int timestamp);
}
