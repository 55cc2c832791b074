/*
 * Retrofit 2 endpoint declarations for the wallet service, with relative paths resolved against
 * the base URL of the Retrofit instance that creates them. Every endpoint takes the user id as its
 * first path segment, followed by the family member id. WalletRestServerImpl names these methods
 * by string and passes arguments in this parameter order, so names and order here must stay in
 * step with those calls.
 */
package com.bm.android.thermometer.wallet.wallet.network;

import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.RebateInfoReport;
import cn.belvatix.be.model.TransactionInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface WalletR2API {

    /**
     * For example, user 7, member 3, timestamp 1000 and interval 30 request
     * "transaction/7/3/1000/30".
     */
    @GET("transaction/{user_id}/{family_member_id}/{timestamp}/{interval}")
    Call<List<TransactionInfo>> getTransaction(@Path("user_id") int userId,
                                                 @Path("family_member_id") int familyMemberId,
                                                 @Path("timestamp") int timestamp,
                                                 @Path("interval") int interval);

    @GET("balance/{user_id}/{family_member_id}")
    Call<BalanceInfo> getBalance(@Path("user_id") int userId,
                                 @Path("family_member_id") int familyMemberId);

    /**
     * The RebateInfo is sent as the request body through the configured converter, and the Void
     * response means any reply body is ignored.
     */
    @PUT("rebate/{user_id}/{family_member_id}/{timestamp}")
    Call<Void> putRebate(@Path("user_id") int userId,
                         @Path("family_member_id") int familyMemberId,
                         @Path("timestamp") int timestamp,
                         @Body RebateInfo rebateInfo);

    /**
     * Unlike the PUT of the same path, status goes in the query string, for example
     * "rebate/7/3/1000?status=2".
     */
    @GET("rebate/{user_id}/{family_member_id}/{timestamp}")
    Call<RebateInfoReport> getRebate(@Path("user_id") int userId,
                                     @Path("family_member_id") int familyMemberId,
                                     @Path("timestamp") int startTimestamp,
                                     @Query("status") int status);
}
