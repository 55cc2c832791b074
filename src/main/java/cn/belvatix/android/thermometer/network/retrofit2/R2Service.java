/*
 * Declares two Retrofit endpoints: a login POST that sends the request object as its body, and a
 * GET for one user's log upload info.
 */
package cn.belvatix.android.thermometer.network.retrofit2;

import cn.belvatix.be.model.LoginRequest;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserLogUploadInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface R2Service {

    @POST("login")
    Call<User> login(@Body LoginRequest loginRequest);


    /**
     * For id 7 and type "a", the relative URL becomes user/7/log?type=a.
     */
    @GET("user/{id}/log")
    Call<UserLogUploadInfo> getUploadLogToken(@Path("id") int id, @Query("type") String type);

}
