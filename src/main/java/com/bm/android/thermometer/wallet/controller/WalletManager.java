/*
 * A singleton facade that forwards wallet requests to one IWalletRestServer created in the
 * constructor: transaction history, balance, and reading or submitting rebates. Results reach the
 * caller only through the supplied ICallback. The ICall handle returned by the server is
 * discarded, so callers cannot cancel a request from here.
 */
package com.bm.android.thermometer.wallet.controller;

import android.content.Context;

import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.RebateInfoReport;
import cn.belvatix.be.model.TransactionInfo;

import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.wallet.network.IWalletRestServer;
import com.bm.android.thermometer.wallet.network.WalletRestServerImpl;

import java.util.List;

public class WalletManager {

    /**
     * One REST implementation serves every call made through this singleton.
     */
    private final IWalletRestServer walletRestServer;

    private static WalletManager ourInstance = new WalletManager();

    public static WalletManager getInstance() {
        return ourInstance;
    }

    private WalletManager() {
        walletRestServer = new WalletRestServerImpl();
    }

    public void getTransactionInfo(Context context, int familyMemberId, int timestamp, int interval, ICallback<List<TransactionInfo>> callback) {
        walletRestServer.getTransaction(context, familyMemberId, timestamp, interval, callback);
    }

    public void getBalance(Context context, int familyMemberId, ICallback<BalanceInfo> callback) {
        walletRestServer.getBalance(context, familyMemberId, callback);
    }

    /**
     * Submitting a rebate maps to the server's putRebate, which is sent as an HTTP PUT.
     */
    public void uploadRebateRequest(Context context, int familyMemberId, int timestamp, RebateInfo rebateInfo, ICallback<Void> callback) {
        walletRestServer.putRebate(context, familyMemberId, timestamp, rebateInfo, callback);
    }

    /**
     * The enum status is converted to its int value with getValue, because the REST layer takes
     * the status as a plain int.
     */
    public void getRebateInfo(Context context, int familyMemberId, int timestamp, RebateInfo.Status status, ICallback<RebateInfoReport> callback) {
        walletRestServer.getRebate(context, familyMemberId, timestamp, status.getValue(), callback);
    }
}
