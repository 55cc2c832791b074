package com.bm.android.thermometer.wallet.points.network;

import cn.belvatix.be.model.mall.ExpressAddress;
import cn.belvatix.be.model.mall.GoodsInfo;
import cn.belvatix.be.model.mall.OrderRequest;
import cn.belvatix.be.model.point.PointEarnInfo;
import cn.belvatix.be.model.point.PointTransactionInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for bonus points and the points mall. The method names and argument order must
 * match what PointRestServerImpl passes to generateCall.
 */
interface PointR2API {

    /**
     * Records an action that may earn points; the answer says what it earned (0 points when the
     * action earns nothing more today).
     */
    @POST("point/{user_id}/transaction")
    Call<PointEarnInfo> uploadTransaction(@Path("user_id") int userId, @Body PointTransactionInfo transaction);

    /**
     * The user's point transactions, newest first; page_no starts at 0.
     */
    @GET("point/{user_id}/transaction")
    Call<List<PointTransactionInfo>> getTransactionList(@Path("user_id") int userId, @Query("page_no") int pageNo, @Query("page_size") int pageSize);

    @GET("mall/goods")
    Call<List<GoodsInfo>> getProductList(@Query("language") int language, @Query("page_no") int pageNo, @Query("page_size") int pageSize, @Query("sales_type") int salesType);

    @GET("mall/{user_id}/address")
    Call<List<ExpressAddress>> getAddressList(@Path("user_id") int userId);

    @POST("mall/order")
    Call<Void> submitOrderRequest(@Body OrderRequest orderRequest);
}
