/*
 * Implements IPointRestServer by naming a PointR2API method and passing its arguments, in that
 * method's order, to the inherited enqueue together with the callback. Nothing is validated or
 * changed on the way, so the ICall returned and the callback both come straight from enqueue.
 */
package com.bm.android.thermometer.wallet.points.network;

import android.content.Context;

import cn.belvatix.be.model.mall.ExpressAddress;
import cn.belvatix.be.model.mall.GoodsInfo;
import cn.belvatix.be.model.mall.OrderRequest;
import cn.belvatix.be.model.point.PointEarnInfo;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public class PointRestServerImpl extends BaseRestServer implements IPointRestServer {

    @Override
    public ICall uploadTransaction(Context context, int userId, PointTransactionInfo transaction, ICallback<PointEarnInfo> callback) {
        // The method name is a string and the arguments an Object array, so the compiler does not
        // tie them to PointR2API.uploadTransaction(int, PointTransactionInfo), and a change on
        // either side has to be made on the other by hand.
        return enqueue(context, PointR2API.class, "uploadTransaction", callback, userId, transaction);
    }

    @Override
    public ICall getTransactionList(Context context, int userId, int pageNo, int pageSize, ICallback<List<PointTransactionInfo>> callback) {
        // The order is userId, pageNo, pageSize, matching the path and query parameters of
        // PointR2API.getTransactionList.
        return enqueue(context, PointR2API.class, "getTransactionList", callback, userId, pageNo, pageSize);
    }

    @Override
    public ICall getProductList(Context context, int language, int pageNo, int pageSize, int salesType, ICallback<List<GoodsInfo>> callback) {
        // language, pageNo, pageSize and salesType fill the four query parameters in this order,
        // and swapping two of these ints would still compile, so the order has to be kept by hand.
        return enqueue(context, PointR2API.class, "getProductList", callback, language, pageNo, pageSize, salesType);
    }

    @Override
    public ICall getAddressList(Context context, int userId, ICallback<List<ExpressAddress>> callback) {
        return enqueue(context, PointR2API.class, "getAddressList", callback, userId);
    }

    @Override
    public ICall submitOrderRequest(Context context, OrderRequest orderRequest, ICallback<Void> callback) {
        return enqueue(context, PointR2API.class, "submitOrderRequest", callback, orderRequest);
    }
}
