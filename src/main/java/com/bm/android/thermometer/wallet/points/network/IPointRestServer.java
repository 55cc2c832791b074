/*
 * Declares the bonus point and mall requests that PointManager and PointEarnManager make, each
 * through a PointRestServerImpl it creates. Each method hands the answer to its callback and
 * returns an ICall.
 */
package com.bm.android.thermometer.wallet.points.network;

import android.content.Context;

import cn.belvatix.be.model.mall.ExpressAddress;
import cn.belvatix.be.model.mall.GoodsInfo;
import cn.belvatix.be.model.mall.OrderRequest;
import cn.belvatix.be.model.point.PointEarnInfo;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

/**
 * Bonus point and points mall requests. Implementations return null when a request cannot be
 * created.
 */
public interface IPointRestServer {

    /**
     * userId travels apart from the transaction, which also holds a user id, and PointEarnManager
     * passes transaction.getUserId() so the two agree.
     */
    ICall uploadTransaction(Context context, int userId, PointTransactionInfo transaction, ICallback<PointEarnInfo> callback);

    ICall getTransactionList(Context context, int userId, int pageNo, int pageSize, ICallback<List<PointTransactionInfo>> callback);

    ICall getProductList(Context context, int language, int pageNo, int pageSize, int salesType, ICallback<List<GoodsInfo>> callback);

    ICall getAddressList(Context context, int userId, ICallback<List<ExpressAddress>> callback);

    ICall submitOrderRequest(Context context, OrderRequest orderRequest, ICallback<Void> callback);
}
