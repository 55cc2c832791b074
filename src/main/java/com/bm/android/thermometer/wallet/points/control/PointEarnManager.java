/*
 * Turns rewarded actions into PointTransactionInfo records and sends them through
 * PointRestServerImpl. The listener hears of each successful upload that earned more than 0
 * points. A transaction that fails, or gets an unsuccessful answer, is stored through the DAO, and
 * clearFailedModels later resends the stored rows, deleting each one the server accepts. init must
 * supply the DAO before an upload can fail or clearFailedModels runs, since both use pointDao
 * without a null check, and isGC tells whether that has happened. The single instance is shared,
 * so the action map, DAO and listener are app-wide state.
 */
package com.bm.android.thermometer.wallet.points.control;

import android.content.Context;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.point.PointEarnInfo;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.basic.controller.LanguageManager;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.wallet.points.network.IPointRestServer;
import com.bm.android.thermometer.wallet.points.network.PointRestServerImpl;
import com.bm.android.thermometer.wallet.points.storage.PointTransactionModel;
import com.bm.android.thermometer.wallet.points.storage.PointTransactionModelDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Earns bonus points: each rewarded action is sent to the server, and the listener hears of the
 * points it earned. An action that could not be sent is kept through Room and sent again by
 * clearFailedModels.
 */
public class PointEarnManager {
    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static final PointEarnManager ourInstance = new PointEarnManager();
    private final IPointRestServer pointRestServer = new PointRestServerImpl();
    /**
     * Null until init, yet keep and clearFailedModels dereference it.
     */
    private PointTransactionModelDao pointDao;
    /**
     * Starts empty, so checkPoints sends nothing until setActionTypeMap is called. That setter
     * stores the caller's map itself rather than a copy, so later changes to it are seen here, and
     * a null map makes checkPoints throw.
     */
    private Map<String, Integer> actionTypeMap = new HashMap<>();
    /**
     * Optional: when null, earned points are simply not reported.
     */
    private PointEarnListener listener;

    public static PointEarnManager getInstance() {
        return ourInstance;
    }

    private PointEarnManager() {
    }

    public void init(PointTransactionModelDao pointDao) {
        this.pointDao = pointDao;
    }

    /**
     * True until init has supplied the DAO.
     */
    public boolean isGC() {
        return pointDao == null;
    }

    /**
     * The analytics event names that earn points, each with its PointTransactionInfo.Type value.
     */
    public void setActionTypeMap(Map<String, Integer> actionTypeMap) {
        this.actionTypeMap = actionTypeMap;
    }

    public void setListener(PointEarnListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the transaction of an analytics event when that event earns points.
     */
    public void checkPoints(Context context, int userId, String actionName, int platformType, int deviceType) {
        Integer type = actionTypeMap.get(actionName);
        // An action missing from the map, or a user id of 0 or less, sends nothing. Example: with
        // "login" mapped to 3, checkPoints(ctx, 12, "login", p, d) sends a type 3 transaction for
        // user 12, while userId 0 sends none.
        if (type != null && userId > 0) {
            upload(context, createTransaction(context, userId, type, platformType, deviceType), null);
        }
    }

    public void uploadTransaction(Context context, int userId, PointTransactionInfo.Type type, PlatformType platformType, DeviceType deviceType) {
        if (userId > 0) {
            // type, platformType and deviceType must not be null when userId is positive, since
            // their values are read here.
            upload(context, createTransaction(context, userId, type.getValue(), platformType.getValue(), deviceType.getValue()), null);
        }
    }

    /**
     * Sends again the user's transactions that failed before, dropping each one that goes through.
     */
    public void clearFailedModels(Context context, int userId) {
        // pointDao must have been set by init, and a null list is treated like an empty one.
        List<PointTransactionModel> models = pointDao.getAll(userId);
        if (models == null) {
            return;
        }
        for (PointTransactionModel model : models) {
            PointTransactionInfo transaction = new PointTransactionInfo();
            transaction.setUserId(model.getUserId());
            transaction.setType(model.getType());
            transaction.setTitle(model.getTitle());
            transaction.setPoints(model.getPoints());
            transaction.setTimestamp(model.getTimestamp());
            transaction.setLanguage(model.getLanguage());
            // The stored row keeps no platform or device, so each resend carries ANDROID and
            // BASAL_THERMOMETER.
            transaction.setPlatformType(PlatformType.ANDROID.getValue());
            transaction.setDeviceType(DeviceType.BASAL_THERMOMETER.getValue());
            // Passing the row marks this as a resend: success deletes the row, and failure leaves
            // it in place rather than adding a copy.
            upload(context, transaction, model);
        }
    }

    /**
     * Title and points are not set here.
     */
    private PointTransactionInfo createTransaction(Context context, int userId, int type, int platformType, int deviceType) {
        PointTransactionInfo transaction = new PointTransactionInfo();
        transaction.setUserId(userId);
        transaction.setType(type);
        transaction.setPlatformType(platformType);
        transaction.setDeviceType(deviceType);
        // Timestamp and language are fixed at creation, and keep copies them into the row, so a
        // resend carries the original time.
        transaction.setTimestamp(TimeUtil.getTimestamp(System.currentTimeMillis()));
        transaction.setLanguage(LanguageManager.getInstance().getLanguage(context));
        return transaction;
    }

    /**
     * stored is the kept row of a transaction sent again, or null for a new one.
     */
    private void upload(Context context, final PointTransactionInfo transaction, final PointTransactionModel stored) {
        pointRestServer.uploadTransaction(context, transaction.getUserId(), transaction, new ICallback<PointEarnInfo>() {
            @Override
            public void onResponse(PointEarnInfo earned, Response response) {
                // An unsuccessful answer is handled the same way as a network failure and goes to
                // keep.
                if (response.isSuccessful()) {
                    if (stored != null) {
                        // A resent row is deleted only after the server accepts it, and a new
                        // transaction has no row to delete.
                        pointDao.delete(stored);
                    }
                    // On success earned may be null or hold 0 points, and the listener hears only
                    // of a positive amount, whether the upload was new or a resend.
                    if (earned != null && earned.getPoints() > 0 && listener != null) {
                        listener.transactionUploadSuccess(earned);
                    }
                } else {
                    keep(transaction, stored);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                keep(transaction, stored);
            }
        });
    }

    /**
     * Stores only new transactions: a resend that fails again already has its row, so returning
     * early avoids a duplicate.
     */
    private void keep(PointTransactionInfo transaction, PointTransactionModel stored) {
        if (stored != null) {
            return;
        }
        PointTransactionModel model = new PointTransactionModel();
        model.setUserId(transaction.getUserId());
        model.setType(transaction.getType());
        model.setTitle(transaction.getTitle());
        model.setPoints(transaction.getPoints());
        model.setTimestamp(transaction.getTimestamp());
        model.setLanguage(transaction.getLanguage());
        pointDao.insert(model);
    }

    public interface PointEarnListener {
        void transactionUploadSuccess(PointEarnInfo transaction);
    }
}
