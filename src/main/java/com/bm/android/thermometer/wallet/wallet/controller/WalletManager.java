/*
 * A process-wide singleton front for the wallet REST calls. Each method forwards its arguments to
 * the one IWalletRestServer built in the private constructor, and results come back only through
 * the supplied callback. The ICall handle each server method returns is dropped here, so callers
 * of this class cannot hold or cancel the request. Only getRebateInfo changes its input on the way
 * through: it turns the status enum into its integer value.
 */
package com.bm.android.thermometer.wallet.wallet.controller;

import android.content.Context;

import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.RebateInfoReport;
import cn.belvatix.be.model.TransactionInfo;

import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.wallet.wallet.network.IWalletRestServer;
import com.bm.android.thermometer.wallet.wallet.network.WalletRestServerImpl;

import java.util.List;

public class WalletManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static WalletManager ourInstance = new WalletManager();

    private final IWalletRestServer walletRestServer;

    private WalletManager() {
        walletRestServer = new WalletRestServerImpl();
    }

    public static WalletManager getInstance() {
        return ourInstance;
    }

    public void getTransactionInfo(final Context context, final int familyMemberId, final int timestamp,
                                   final int interval, final ICallback<List<TransactionInfo>> callback) {

        // The server reads the logged-in user id itself, so callers pass only the family member.
        walletRestServer.getTransaction(context, familyMemberId, timestamp, interval, callback);

    }

    public void getBalance(Context context, int familyMemberId, ICallback<BalanceInfo> callback) {

        walletRestServer.getBalance(context, familyMemberId, callback);

    }

    public void uploadRebateRequest(Context context, int familyMemberId, int timestamp, RebateInfo rebateInfo, ICallback<Void> callback) {

        walletRestServer.putRebate(context, familyMemberId, timestamp, rebateInfo, callback);

    }

    public void getRebateInfo(Context context, int familyMemberId, int timestamp, RebateInfo.Status status, ICallback<RebateInfoReport> callback) {

        // A null status throws NullPointerException here, before any request is built.
        walletRestServer.getRebate(context, familyMemberId, timestamp, status.getValue(), callback);

    }

}
