/*
 * Passes point history and mall requests straight to a PointRestServerImpl owned by the single
 * shared instance, adding no state, checks or retries of its own. Each method drops the ICall the
 * server returns, so callers hear of the result only through their callback.
 */
package com.bm.android.thermometer.wallet.points.control;

import android.content.Context;

import cn.belvatix.be.model.mall.ExpressAddress;
import cn.belvatix.be.model.mall.GoodsInfo;
import cn.belvatix.be.model.mall.OrderRequest;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.wallet.points.network.IPointRestServer;
import com.bm.android.thermometer.wallet.points.network.PointRestServerImpl;

import java.util.List;

/**
 * The user's point history and the points mall: goods, delivery addresses and orders.
 */
public class PointManager {
    /**
     * Built when the class loads, and the private constructor keeps it the only one.
     */
    private static final PointManager ourInstance = new PointManager();
    private final IPointRestServer pointRestServer = new PointRestServerImpl();

    public static PointManager getInstance() {
        return ourInstance;
    }

    private PointManager() {
    }

    public void getTransactionList(Context context, int userId, int pageNo, int pageSize, ICallback<List<PointTransactionInfo>> callback) {
        // Page numbers and sizes are not checked here, so any value is forwarded.
        pointRestServer.getTransactionList(context, userId, pageNo, pageSize, callback);
    }

    public void getProductList(Context context, int language, int pageNo, int pageSize, int salesType, ICallback<List<GoodsInfo>> callback) {
        // language is the caller's int, passed as given rather than read from LanguageManager.
        pointRestServer.getProductList(context, language, pageNo, pageSize, salesType, callback);
    }

    public void getAddressList(Context context, int userId, ICallback<List<ExpressAddress>> callback) {
        pointRestServer.getAddressList(context, userId, callback);
    }

    public void submitOrderRequest(Context context, OrderRequest orderRequest, ICallback<Void> callback) {
        pointRestServer.submitOrderRequest(context, orderRequest, callback);
    }
}
