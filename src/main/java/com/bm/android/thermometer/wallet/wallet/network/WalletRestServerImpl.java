/*
 * Implements IWalletRestServer by asking the inherited generator to build a call to the
 * WalletR2API method named by a string. The logged-in user's id from AuthorizationManager goes in
 * front of the caller's arguments, and the call is then enqueued with the caller's callback. The
 * four methods share one shape: any Throwable thrown while building or enqueueing is logged and
 * swallowed, and the method returns whatever call exists. It returns null if generation failed,
 * and in that case the callback is never invoked. The arguments after the method name follow the
 * path and query order of the named WalletR2API method.
 */
package com.bm.android.thermometer.wallet.wallet.network;

import android.content.Context;

import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.RebateInfoReport;
import cn.belvatix.be.model.TransactionInfo;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class WalletRestServerImpl extends BaseRestServer implements IWalletRestServer {
    /**
     * Nothing to set up here; the generator field comes from BaseRestServer.
     */
    public WalletRestServerImpl() {

    }

    @Override
    public ICall getTransaction(final Context context, final int familyMemberId, final int timestamp, final int interval, final ICallback<List<TransactionInfo>> callback) {
        ICall<List<TransactionInfo>> call = null;
        try {
            // The user id goes first because every WalletR2API endpoint begins with the user_id
            // path segment.
            call = generator.generateCall(context, WalletR2API.class, RestServerAPI.HOST, "getTransaction",
                    AuthorizationManager.getInstance(context).getUserId(), familyMemberId, timestamp, interval);

            // enqueue runs the request asynchronously and reports to the callback; if the callback
            // is null, behaviour depends on the ICall implementation.
            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "getTransaction error");
        }

        // This is null when generateCall threw, so callers must null-check before cancelling.
        return call;
    }

    @Override
    public ICall getBalance(final Context context, final int familyMemberId, final ICallback<BalanceInfo> callback) {
        ICall<BalanceInfo> call = null;

        try {
            call = generator.generateCall(context, WalletR2API.class, RestServerAPI.HOST, "getBalance",
                    AuthorizationManager.getInstance(context).getUserId(), familyMemberId);

            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "getBalance error");
        }

        return call;
    }

    @Override
    public ICall putRebate(Context context, int familyMemberId, int timestamp, RebateInfo rebateInfo, ICallback<Void> callback) {
        ICall<Void> call = null;

        try {
            call = generator.generateCall(context, WalletR2API.class, RestServerAPI.HOST, "putRebate",
                    AuthorizationManager.getInstance(context).getUserId(), familyMemberId, timestamp, rebateInfo);

            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "putRebate error");
        }

        return call;
    }

    @Override
    public ICall getRebate(Context context, int familyMemberId, int startTimestamp, int status, ICallback<RebateInfoReport> callback) {
        ICall<RebateInfoReport> call = null;

        try {
            // startTimestamp and status line up with the timestamp path segment and the status
            // query parameter of getRebate.
            call = generator.generateCall(context, WalletR2API.class, RestServerAPI.HOST, "getRebate",
                    AuthorizationManager.getInstance(context).getUserId(), familyMemberId, startTimestamp, status);

            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "getRebate error");
        }

        return call;
    }

}
