/*
 * The contract for asynchronous wallet requests scoped to one family member. Each method starts a
 * request, delivers its result to the callback and returns an ICall handle for it. Timestamps,
 * intervals and the rebate status are plain ints.
 */
package com.bm.android.thermometer.wallet.wallet.network;

import android.content.Context;

import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.RebateInfoReport;
import cn.belvatix.be.model.TransactionInfo;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public interface IWalletRestServer {
    ICall getTransaction(
            Context context,
            int familyMemberId,
            int startTimestamp,
            int interval,
            ICallback<List<TransactionInfo>> callback
    );

    ICall getBalance(
            Context context,
            int familyMemberId,
            ICallback<BalanceInfo> callback
    );

    ICall putRebate(
            Context context,
            int familyMemberId,
            int timestamp,
            RebateInfo rebateInfo,
            ICallback<Void> callback
    );

    /**
     * status is the integer form of a rebate status; WalletManager passes
     * RebateInfo.Status.getValue().
     */
    ICall getRebate(
            Context context,
            int familyMemberId,
            int startTimestamp,
            int status,
            ICallback<RebateInfoReport> callback
    );
}
