/*
 * Implements the wallet calls over Retrofit. Each method asks the inherited generator to build a
 * call for the named WalletR2API method against RestServerAPI.HOST, then enqueues it with the
 * caller's callback. The signed-in user id from AuthorizationManager is always passed first,
 * followed by the caller's values in the order of the WalletR2API method's parameters. Any
 * Throwable thrown while building or enqueueing is logged and swallowed. If the call cannot be
 * built, the method returns null and never enqueues the request, so it does not invoke the
 * callback itself.
 */
package com.bm.android.thermometer.wallet.network;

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


    @Override
    public ICall getTransaction(Context context, int familyMemberId, int timestamp, int interval, ICallback<List<TransactionInfo>> callback) {
        ICall<List<TransactionInfo>> bmCall = null;
        try {
            // The string "getTransaction" must match the WalletR2API method name exactly. The
            // arguments must follow its parameter order: user id, family member id, timestamp,
            // interval.
            bmCall = generator.generateCall(context, WalletR2API.class, RestServerAPI.HOST, "getTransaction", AuthorizationManager.getInstance(context).getUserId(), familyMemberId, timestamp, interval);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getTransaction error");
        }
        // This is null if generateCall threw. If only enqueue threw, the call that was already
        // built is returned.
        return bmCall;
    }

    @Override
    public ICall getBalance(Context context, int familyMemberId, ICallback<BalanceInfo> callback) {
        ICall<BalanceInfo> bmCall = null;
        try {
            // Balance needs only the user id and the family member id as path values.
            bmCall = generator.generateCall(context, WalletR2API.class, RestServerAPI.HOST, "getBalance", AuthorizationManager.getInstance(context).getUserId(), familyMemberId);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getBalance error");
        }
        return bmCall;
    }

    @Override
    public ICall getRebate(Context context, int familyMemberId, int timestamp, int status, ICallback<RebateInfoReport> callback) {
        ICall<RebateInfoReport> bmCall = null;
        try {
            // Status goes last so that it binds to the status query parameter of
            // WalletR2API.getRebate.
            bmCall = generator.generateCall(context, WalletR2API.class, RestServerAPI.HOST, "getRebate", AuthorizationManager.getInstance(context).getUserId(), familyMemberId, timestamp, status);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getRebate error");
        }
        return bmCall;
    }

    @Override
    public ICall putRebate(Context context, int familyMemberId, int timestamp, RebateInfo rebateInfo, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            // rebateInfo goes last so that it fills the @Body parameter of WalletR2API.putRebate.
            bmCall = generator.generateCall(context, WalletR2API.class, RestServerAPI.HOST, "putRebate", AuthorizationManager.getInstance(context).getUserId(), familyMemberId, timestamp, rebateInfo);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "putRebate error");
        }
        return bmCall;
    }
}
