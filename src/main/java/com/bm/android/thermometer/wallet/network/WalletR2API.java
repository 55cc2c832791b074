/*
 * Retrofit declaration of the wallet endpoints, relative to the host given when calls are built.
 * The user id and family member id are path segments, and timestamp narrows transactions and
 * rebates. The interface is package-private and is reached by method name through
 * WalletRestServerImpl's call generator, so renaming a method breaks that lookup.
 */
package com.bm.android.thermometer.wallet.network;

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
     * Interval is sent as a path segment after timestamp, not as a query parameter.
     */
    @GET("transaction/{user_id}/{family_member_id}/{timestamp}/{interval}")
    Call<List<TransactionInfo>> getTransaction(@Path("user_id") int userId, @Path("family_member_id") int familyMemberId, @Path("timestamp") int timestamp, @Path("interval") int interval);

    @GET("balance/{user_id}/{family_member_id}")
    Call<BalanceInfo> getBalance(@Path("user_id") int userId, @Path("family_member_id") int familyMemberId);

    /**
     * Status is appended as the status query parameter, while the other values form the path.
     */
    @GET("rebate/{user_id}/{family_member_id}/{timestamp}")
    Call<RebateInfoReport> getRebate(@Path("user_id") int userId, @Path("family_member_id") int familyMemberId, @Path("timestamp") int timestamp, @Query("status") int status);

    /**
     * This uses the same path as getRebate but with PUT. The RebateInfo is serialized as the
     * request body by the configured Retrofit converter.
     */
    @PUT("rebate/{user_id}/{family_member_id}/{timestamp}")
    Call<Void> putRebate(@Path("user_id") int userId, @Path("family_member_id") int familyMemberId, @Path("timestamp") int timestamp, @Body RebateInfo rebateInfo);
}
