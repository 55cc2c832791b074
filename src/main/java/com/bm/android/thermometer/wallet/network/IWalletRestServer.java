/*
 * Contract for wallet REST calls that start asynchronously: each method takes a Context, a family
 * member id and a callback. The result is delivered to the callback, and the method returns an
 * ICall handle for the request in flight.
 */
package com.bm.android.thermometer.wallet.network;

import android.content.Context;

import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.RebateInfoReport;
import cn.belvatix.be.model.TransactionInfo;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public interface IWalletRestServer {
    ICall getTransaction(Context context, int familyMemberId, int timestamp, int interval, ICallback<List<TransactionInfo>> callback);

    ICall getBalance(Context context, int familyMemberId, ICallback<BalanceInfo> callback);

    /**
     * Status is a raw int here; WalletManager produces it from RebateInfo.Status.getValue().
     */
    ICall getRebate(Context context, int familyMemberId, int timestamp, int status, ICallback<RebateInfoReport> callback);

    ICall putRebate(Context context, int familyMemberId, int timestamp, RebateInfo rebateInfo, ICallback<Void> callback);
}
