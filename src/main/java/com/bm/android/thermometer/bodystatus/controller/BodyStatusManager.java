/*
 * Keeps a local table of dated body-status records, one per type, timestamp and family member, and
 * syncs it with a server. Local writes go through the DAO given to init and mark rows as not
 * uploaded. The upload methods turn rows into server objects through BodyStatusStorage, using the
 * register time zone saved in shared preferences, then mark the rows uploaded and post refresh
 * events on the event bus. syncDataWithServer pulls every server record, merges in local rows
 * still waiting to upload, replaces the whole table and reports the result on the main thread.
 * init must run before any DAO-backed method.
 */
package com.bm.android.thermometer.bodystatus.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.be.model.AppFlag;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.Growth;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.ble.model.Growp;
import com.bm.android.thermometer.bodystatus.RefreshCode;
import com.bm.android.thermometer.bodystatus.UploadBodySuc;
import com.bm.android.thermometer.bodystatus.UploadBodystatusEvent;
import com.bm.android.thermometer.bodystatus.network.BodystatusRestServerImpl;
import com.bm.android.thermometer.bodystatus.network.IBodystatusRestServer;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModelDao;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusStorage;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A process-wide singleton: getInstance always returns the one eagerly built instance, so the DAO
 * and the upload flag are shared by all callers.
 */
public class BodyStatusManager {

    /**
     * Used both as the SharedPreferences file name and as the key inside that file for the saved
     * register time zone.
     */
    private static final String REGISTER_TIME_ZONE = "BodyStatusManager_REGISTER_TIME_ZONE";

    private static BodyStatusManager ourInstance = new BodyStatusManager();
    /**
     * Stays null until init is called, so every DAO-backed method below throws a
     * NullPointerException if it runs first.
     */
    private BodyStatusModelDao bodyStatusModelDao;
    private final IBodystatusRestServer bodystatusRestServer;
    private final BodyStatusStorage storage;

    public static BodyStatusManager getInstance() {
        return ourInstance;
    }

    /**
     * Set when a one-by-one upload chain starts and cleared in both upload callbacks, so a call to
     * uploadBodyStatus made while a request is in flight returns without doing anything.
     */
    private boolean isUploadingBodyStatus;

    private BodyStatusManager() {
        bodystatusRestServer = new BodystatusRestServerImpl();
        storage = new BodyStatusStorage();
    }

    /**
     * Must be called before any read, write, upload or sync; passing null puts the manager back in
     * the state isGC reports.
     */
    public void init(BodyStatusModelDao bodyStatusModelDao) {
        this.bodyStatusModelDao = bodyStatusModelDao;
    }

    /**
     * Returns true exactly when no DAO is set, either because init was never called or because
     * init was given null.
     */
    public boolean isGC() {
        return bodyStatusModelDao == null;
    }

    /**
     * Saved with apply(), so the value can be read back from memory at once while the disk write
     * happens in the background; until this is called, every upload path reads an empty string as
     * the register time zone.
     */
    public void setUserRegisterTimezone(Context context, String registerTimezone) {
        SharedPreferences sp = context.getSharedPreferences(REGISTER_TIME_ZONE, Context.MODE_PRIVATE);
        sp.edit().putString(REGISTER_TIME_ZONE, registerTimezone).apply();
    }

    /**
     * 更新体征信息
     *
     * @param userId  用户id
     * @param date    测量时间的date表示
     * @param type    体征信息的类型
     * @param detail  详细数据
     * @param makeZero 是否将当天时间置0
     */
    public BodyStatusModel updateBodyStatus(int familyMemberId, int userId, Date date, BodyStatus.StatusType type,
                                            String detail, boolean makeZero) {
        // Stays null when the timestamp is rejected, so callers must handle a null return.
        BodyStatusModel bodyStatus = null;

        // With makeZero, the date is moved back to the start of its day, so every reading taken
        // that day shares one key; for example, 14:30 and 09:00 on the same day both resolve to
        // that day's midnight timestamp.
        int timestamp = TimeUtil.getTimestamp(makeZero ? TimeUtil.getDateBeginTimeInMillis(date.getTime()) : date.getTime());
        if (timestamp <= 1420041600) {
            // 早于2015年1月1日的时间戳视为无效，不保存
            Logger.i("小于2015年1月1日的数据：" + timestamp + ", " + type + ", " + detail);
        } else {
            // Rows are keyed by timestamp, type and family member, so writing the same key again
            // overwrites the detail (last write wins) and keeps the original createTime, userId
            // and time zone.
            bodyStatus = bodyStatusModelDao.get(timestamp, type.getValue(), familyMemberId);
            if (bodyStatus == null) {
                bodyStatus = new BodyStatusModel();
                bodyStatus.setType(type.getValue());
                bodyStatus.setTimestamp(timestamp);
                bodyStatus.setFamilyMemberId(familyMemberId);
                bodyStatus.setUserId(userId);
                int insertTime = TimeUtil.getTimestamp(System.currentTimeMillis());
                bodyStatus.setCreateTime(insertTime);
                bodyStatus.setTimeZone(TimeUtil.getDefaultTimeZoneValue());
            }
            // Every local edit resets the upload flag, which puts the row back into the
            // getNeedUpload and getAllNeedUpload results so the next upload resends it.
            bodyStatus.setUpload(false);
            bodyStatus.setDetail(detail);
            // A row loaded from the DAO carries a positive model id and is updated; a model built
            // just above has no id yet and is inserted.
            if (bodyStatus.getModelId() > 0) {
                bodyStatusModelDao.update(bodyStatus);
            } else {
                bodyStatusModelDao.insert(bodyStatus);
            }
        }
        return bodyStatus;
    }

    /**
     * The bound is the start of tomorrow; for example, a call at 14:00 on a Tuesday passes
     * Wednesday 00:00, so the query bound covers all of today. A familyMemberId of zero or less
     * uses the overload that filters by neither member nor type.
     */
    public BodyStatusModel getLastBodystatus(int familyMemberId, int type) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        int today = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(c.getTimeInMillis()));
        if (familyMemberId > 0) {
            return bodyStatusModelDao.getLastBodyStatus(familyMemberId, type, today);
        } else {
            return bodyStatusModelDao.getLastBodyStatus(today);
        }
    }

    public BodyStatusModel analyzeGrowpFromDevice(int userId, int familyMemberId, AppFlag appFlag, Growp bleGrowp) {
        BodyStatusModel bodyStatusModel;
        int timestamp = bleGrowp.getMeasureTimestamp();
        // count takes only the timestamp, so it counts rows of any type or member; it is only a
        // pre-check, and both branches still insert a new growth row when the exact (timestamp,
        // GROWTH, member) lookup finds nothing.
        int count = bodyStatusModelDao.count(timestamp);
        if (count > 0) {
            Logger.i("ble " + timestamp + " already exist");
            BodyStatusModel bodyStatus = bodyStatusModelDao.get(timestamp, BodyStatus.StatusType.GROWTH.getValue(), familyMemberId);
            if (bodyStatus != null) {
                // An existing growth row gets the device's detail and app flag and is marked not
                // uploaded; its createTime and manual-input flag are left as they were.
                bodyStatus.setDetail(bleGrowp.getDetail());
                bodyStatus.setAppFlag(appFlag.getValue());
                bodyStatus.setUpload(false);
                bodyStatusModelDao.update(bodyStatus);
                bodyStatusModel = bodyStatus;
            } else {
                bodyStatusModel = saveGrowpModel(userId, familyMemberId, appFlag, bleGrowp);
            }
        } else {
            bodyStatusModel = saveGrowpModel(userId, familyMemberId, appFlag, bleGrowp);
        }
        return bodyStatusModel;
    }

    /**
     * Builds and inserts a new growth row from a device reading, marked as not manually entered.
     */
    private BodyStatusModel saveGrowpModel(int userId, int familyMemberId, AppFlag appFlag, Growp bleGrowp) {
        BodyStatusModel bodyStatusModel;
        bodyStatusModel = new BodyStatusModel();
        bodyStatusModel.setUserId(userId);
        bodyStatusModel.setFamilyMemberId(familyMemberId);
        bodyStatusModel.setTimestamp(bleGrowp.getMeasureTimestamp());
        bodyStatusModel.setTimeZone(TimeUtil.getDefaultTimeZoneValue());
        bodyStatusModel.setDetail(bleGrowp.getDetail());
        bodyStatusModel.setType(BodyStatus.StatusType.GROWTH.getValue());
        bodyStatusModel.setManualInput(false);
        // The device's createTime is kept only when it is not earlier than the measure time; for
        // example, measure 1000 with device createTime 900 falls to the else branch and stores the
        // current time instead.
        if (bodyStatusModel.getTimestamp() <= bleGrowp.getCreateTime()) {
            bodyStatusModel.setCreateTime(bleGrowp.getCreateTime());
        } else {
            int timestamp = TimeUtil.getTimestamp(System.currentTimeMillis());
            bodyStatusModel.setCreateTime(timestamp);
        }
        bodyStatusModel.setAppFlag(appFlag.getValue());
        bodyStatusModelDao.insert(bodyStatusModel);
        return bodyStatusModel;
    }

    /**
     * 上传完成以后修改服务端返回的体征信息
     *
     * @param familyMemberId 家庭成员id
     * @param timestamp      测量时间戳
     * @param createTime     创建时间戳
     * @param type           体征信息的类型
     * @param detail         详细数据
     * @param isUpload       是否上传成功
     */
    public void updateBodyStatusAfterUpload(int familyMemberId, int timestamp, int createTime, int userId,
                                            BodyStatus.StatusType type, String detail, boolean isUpload) {
        // Called after a server round trip: the row for this key is updated in place, or created
        // with the given createTime when missing.
        BodyStatusModel bodyStatus = bodyStatusModelDao.get(timestamp, type.getValue(), familyMemberId);
        if (bodyStatus == null) {
            bodyStatus = new BodyStatusModel();
            bodyStatus.setType(type.getValue());
            bodyStatus.setTimestamp(timestamp);
            bodyStatus.setFamilyMemberId(familyMemberId);
            bodyStatus.setCreateTime(createTime);
            bodyStatus.setTimeZone(TimeUtil.getDefaultTimeZoneValue());
        }
        bodyStatus.clearFlag();
        // Rows written here are always marked as manual input and take the upload flag from
        // isUpload, unlike updateBodyStatus, which always sets the flag to false.
        bodyStatus.setManualInput(true);
        bodyStatus.setUpload(isUpload);
        bodyStatus.setDetail(detail);
        // userId is set on both paths, so an existing row takes the userId passed in here.
        bodyStatus.setUserId(userId);
        if (bodyStatus.getModelId() > 0) {
            bodyStatusModelDao.update(bodyStatus);
        } else {
            bodyStatusModelDao.insert(bodyStatus);
        }
    }

    /**
     * Writes the model as given, without touching its upload flag: update when it has a positive
     * model id, insert otherwise.
     */
    public void updateBodyStatus(BodyStatusModel bodyStatusModel) {
        if (bodyStatusModel.getModelId() > 0) {
            bodyStatusModelDao.update(bodyStatusModel);
        } else {
            bodyStatusModelDao.insert(bodyStatusModel);
        }
    }

    public void updateBodyStatusList(List<BodyStatusModel> list) {
        // All models go to the DAO in one update call; unlike the single-model method there is no
        // insert branch, and an empty list passes an empty array.
        bodyStatusModelDao.update(list.toArray(new BodyStatusModel[list.size()]));
    }


    /**
     * 获取所有的体征信息
     *
     * @param date 日期[0点,24点]
     */
    public List<BodyStatusModel> getAllBodyStatus(int familyMemberId, Date date) {
        // The date is moved back to the start of its day, so any time within the same day returns
        // the same rows.
        int timestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        return bodyStatusModelDao.getAll(timestamp, familyMemberId);

    }

    /**
     * 上传到服务器的体征信息
     */
    public void uploadBodyStatusDirect(Context context, int familyMemberId, BodyStatus bodyStatus, ICallback<Void> callback) {
        // Falls back to an empty string when no register time zone was saved; the body status is
        // run through calibrateToRegister before it is sent.
        String registerTimezone = context.getSharedPreferences(REGISTER_TIME_ZONE, Context.MODE_PRIVATE).getString(REGISTER_TIME_ZONE, "");
        this.storage.calibrateToRegister(bodyStatus, registerTimezone);
        // The caller's callback gets the result directly; no local row is marked uploaded here.
        bodystatusRestServer.uploadBodyStatus(context, familyMemberId, bodyStatus, callback);
    }

    /**
     * 批量上传数据
     */
    public void uploadBodyStatusList(Context context, int familyMemberId, List<BodyStatus> bodyStatusList, ICallback<Void> callback) {
        // Sends the list as given, with no register time-zone step and no change to local upload
        // flags, unlike uploadBodyStatusBatch.
        bodystatusRestServer.uploadBodyStatusList(context, familyMemberId, bodyStatusList, callback);
    }

    /**
     * 上传所有需要上传的体征信息
     */

    public void uploadBodyStatusBatch(Context context, final int familyMemberId, final ICallback<Void> callback) {
        final List<BodyStatus> bodyStatusList = new ArrayList<>();
        // getAllNeedUpload takes no member argument, so the pending rows gathered here are sent
        // under the single familyMemberId passed in.
        final List<BodyStatusModel> bodyStatusModelList = getAllNeedUpload();

        if (bodyStatusModelList != null && bodyStatusModelList.size() > 0) {
            for (BodyStatusModel bodyStatusModel : bodyStatusModelList) {
                // The register time zone is read again on each pass; it is the same value each
                // time unless setUserRegisterTimezone runs at the same moment.
                String registerTimezone = context.getSharedPreferences(REGISTER_TIME_ZONE, Context.MODE_PRIVATE).getString(REGISTER_TIME_ZONE, "");
                BodyStatus bodyStatus = this.storage.createServerBodyStatus(bodyStatusModel, registerTimezone);
                if (bodyStatus != null && bodyStatus.getType() == BodyStatus.StatusType.PERIOD) {
                    Logger.i("upload bodystatus batch period : " + bodyStatus);
                }
                bodyStatusList.add(bodyStatus);
            }
        }

        // The request is sent even when nothing is pending, in which case an empty list goes out.
        bodystatusRestServer.uploadBodyStatusList(context, familyMemberId, bodyStatusList, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                // Only a successful response marks the captured rows uploaded (in one DAO update)
                // and posts the finish event; the caller's callback runs either way, and on
                // failure the rows stay pending.
                if (response.isSuccessful()) {
                    if (bodyStatusModelList != null && bodyStatusModelList.size() > 0) {
                        for (BodyStatusModel bodyStatusModel : bodyStatusModelList) {
                            bodyStatusModel.setUpload(true);
                        }
                        bodyStatusModelDao.update(bodyStatusModelList.toArray(new BodyStatusModel[bodyStatusModelList.size()]));
                    }
                    LollypopEventBus.post(new LollypopEvent<>(RefreshCode.UPLOAD_BODY_STATUS_FINISH));
                }

                if (callback != null) {
                    callback.onResponse(body, response);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    callback.onFailure(t);
                }
            }
        });
    }


    /**
     * Uploads pending rows one at a time: each successful response marks its row uploaded and
     * starts the next call, until getNeedUpload returns null. The chain then posts UploadBodySuc
     * for the last row's member and the finish event.
     */
    public void uploadBodyStatus(final Context context) {
        if (isUploadingBodyStatus) {
            // 正在上传时不重复发起
            return;
        }

        // getNeedUpload returns one pending row; when none is left, nothing is sent, the flag
        // stays false and no event is posted.
        final BodyStatusModel bodyStatus = bodyStatusModelDao.getNeedUpload();
        if (bodyStatus != null) {
            isUploadingBodyStatus = true;
            final BodyStatus serverBodystatus = this.storage.createServerBodyStatus(bodyStatus,
                    context.getSharedPreferences(REGISTER_TIME_ZONE, Context.MODE_PRIVATE).getString(REGISTER_TIME_ZONE, ""));
            if (serverBodystatus != null && serverBodystatus.getType() == BodyStatus.StatusType.PERIOD) {
                Logger.i("upload bodystatus period : " + serverBodystatus);
            }

            // An event carrying the row's type value is posted before the request, so listeners
            // learn which kind of record is being sent.
            LollypopEventBus.post(new LollypopEvent<>(new UploadBodystatusEvent(serverBodystatus.getType().getValue())));


            bodystatusRestServer.uploadBodyStatus(context, bodyStatus.getFamilyMemberId(),
                    serverBodystatus, new ICallback<Void>() {
                        @Override
                        public void onResponse(Void body, Response response) {
                            // The flag is cleared before the next call in the chain, because
                            // otherwise the guard at the top would reject that call and stop the
                            // chain.
                            isUploadingBodyStatus = false;
                            if (response.isSuccessful()) {
                                bodyStatus.setUpload(true);
                                bodyStatusModelDao.update(bodyStatus);

                                BodyStatusModel needUpload = bodyStatusModelDao.getNeedUpload();
                                if (needUpload == null) {
                                    LollypopEvent<UploadBodySuc> oEvent = new LollypopEvent<>(new UploadBodySuc(bodyStatus.getFamilyMemberId()));
                                    LollypopEventBus.post(oEvent);
                                    sendUploadFinishEvent();
                                } else {
                                    uploadBodyStatus(context);
                                }
                            } else {
                                // An unsuccessful response ends the chain and leaves the row
                                // pending, so a later call retries it first.
                                sendUploadFinishEvent();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            isUploadingBodyStatus = false;
                            sendUploadFinishEvent();
                        }
                    });
        }
    }

    private void sendUploadFinishEvent() {
        LollypopEventBus.post(new LollypopEvent<>(RefreshCode.UPLOAD_BODY_STATUS_FINISH));
    }

    /**
     * Converts every given model with the saved register time zone and sends them together with
     * oldFamilyId; local rows are not changed here.
     */
    public void changeFamilyId(Context context, int oldFamilyId, List<BodyStatusModel> bodyStatusModelList,
                               ICallback<Void> callback) {
        List<BodyStatus> bodyStatusList = new ArrayList<>();
        for (BodyStatusModel bodyStatusModel : bodyStatusModelList) {
            BodyStatus bodyStatus = this.storage.createServerBodyStatus(bodyStatusModel,
                    context.getSharedPreferences(REGISTER_TIME_ZONE, Context.MODE_PRIVATE).getString(REGISTER_TIME_ZONE, ""));
            bodyStatusList.add(bodyStatus);
        }

        bodystatusRestServer.changeFamilyId(context, oldFamilyId, bodyStatusList, callback);
    }

    /**
     * 获取某天的体征信息
     *
     * @param date 日期[0点,24点]
     */
    public BodyStatusModel getBodyStatus(int familyMemberId, Date date, BodyStatus.StatusType type) {
        // Moves the date back to the start of its day before the lookup, so any time within the
        // day finds the same row, matching the keys updateBodyStatus writes with makeZero.
        int timestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        return bodyStatusModelDao.get(timestamp, type.getValue(), familyMemberId);
    }

    /**
     * 从服务器上获取数据进行同步
     */
    public void syncDataWithServer(Context context, final Callback cb) {
        // endTime is 500 days after now, and interval is the distance from endTime back to a fixed
        // constant, so the start of the requested window does not move as endTime does.
        Calendar c = TimeUtil.addDays(System.currentTimeMillis(), 500);
        int endTime = TimeUtil.getTimestamp(c.getTimeInMillis());
        int interval = endTime - 915120000;
        bodystatusRestServer.getAllBodyStatusReport(context, endTime, interval, new ICallback<List<BodyStatus>>() {
            @Override
            public void onResponse(List<BodyStatus> body, Response response) {
                // Both an unsuccessful response and a transport failure report false with no list;
                // only a successful response goes on to replace the local table.
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                } else {
                    saveFromServer(body, cb);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, null);
                }
            }
        });

    }

    /**
     * Runs the database work on an io thread and delivers the result on the Android main thread. A
     * null server body reaches onNext as null, which RxJava's emitter turns into an error, so cb
     * is told the sync failed.
     */
    private void saveFromServer(final List<BodyStatus> body, final Callback cb) {
        Observable.create(new ObservableOnSubscribe<List<BodyStatus>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BodyStatus>> e) throws Exception {
                // Only onNext is emitted; the stream never completes, so onComplete is never
                // reached.
                e.onNext(body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                map(new Function<List<BodyStatus>, List<BodyStatusModel>>() {
                    @Override
                    public List<BodyStatusModel> apply(List<BodyStatus> list) throws Exception {
                        // Any exception thrown while merging or writing the table becomes an
                        // onError call on the main thread.
                        return saveFromServer(list);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<BodyStatusModel>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<BodyStatusModel> bodyStatusModelList) {
                // Gets the exact list that was inserted into the table, after local time-zone
                // calibration.
                cb.doCallback(true, bodyStatusModelList);
            }

            @Override
            public void onError(Throwable e) {
                // On error the failure is logged and cb is told the sync failed.
                Logger.i("saveFromServer error ===== " + e.getMessage());
                if (cb != null) {
                    cb.doCallback(false, null);
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * 获取所有需要上传的体征信息
     */
    public List<BodyStatusModel> getAllNeedUpload() {
        // Covers every family member, not just one, so both the batch upload and the server merge
        // see all pending rows.
        return bodyStatusModelDao.getAllNeedUpload();
    }

    /**
     * 根据类型和时间范围查询
     */
    public List<BodyStatusModel> getAll(int type, int start, int end, int familyMemberId) {
        return bodyStatusModelDao.getAll(type, start, end, familyMemberId);
    }

    public List<BodyStatusModel> getAll(int start, int end, int familyMemberId) {
        return bodyStatusModelDao.getAll(start, end, familyMemberId);
    }

    /**
     * 获取成员的所有数据
     */
    public List<BodyStatusModel> getAll(int familyMemberId) {
        return bodyStatusModelDao.getAll(familyMemberId);
    }

    public List<BodyStatusModel> getAllByUserId(int userId) {
        return bodyStatusModelDao.getAllByUserId(userId);
    }

    public List<BodyStatusModel> getAllByFamilyId(int familyId) {
        return bodyStatusModelDao.getAllByFamilyId(familyId);
    }

    public List<BodyStatusModel> getAllByType(int type, int familyMemberId) {
        return bodyStatusModelDao.getAllByType(type, familyMemberId);
    }

    /**
     * desc picks between the two DAO queries; both use the same type, member and end arguments.
     */
    public List<BodyStatusModel> getAllByType(int type, int familyMemberId, int end, boolean desc) {
        if (desc) {
            return bodyStatusModelDao.getAllByType(type, familyMemberId, end);
        } else {
            return bodyStatusModelDao.getAllByTypeAsc(type, familyMemberId, end);
        }
    }

    public void resetByType(int type, int familyMemberId, int start) {
        bodyStatusModelDao.resetByType(type, familyMemberId, start);
    }

    public void clearPregnantEnd(int familyMemberId, int timestamp) {
        bodyStatusModelDao.clearPregnantEnd(BodyStatus.StatusType.PREGNANT.getValue(), familyMemberId, timestamp);
    }

    public void clearPregnantStart(int familyMemberId, int timestamp) {
        bodyStatusModelDao.clearPregnantStart(BodyStatus.StatusType.PREGNANT.getValue(), familyMemberId, timestamp);
    }


    public void resetByType(int type, int familyMemberId, int start, int end) {
        bodyStatusModelDao.resetByType(type, familyMemberId, start, end);
    }


    public BodyStatusModel getByType(int type) {
        return bodyStatusModelDao.getByType(type);
    }

    public BodyStatusModel getLastingTrue(int type, int familyMemberId) {
        return bodyStatusModelDao.getLastingTrue(type, familyMemberId);
    }

    public BodyStatusModel getInProgressTrue(int type, int familyMemberId) {
        return bodyStatusModelDao.getInProgressTrue(type, familyMemberId);
    }

    public BodyStatusModel getLastBodyStatusByType(int familyMemberId, int type) {
        return bodyStatusModelDao.getLastBodyStatus(familyMemberId, type);
    }

    /**
     * The window start is the current timestamp minus days times 86400; for days = 7 that is
     * 604800 back from now.
     */
    public BodyStatusModel getLastGrowpInDays(int familyMemberId, int days) {
        int today = TimeUtil.getTimestamp(System.currentTimeMillis());
        int start = today - 86400 * days;
        List<BodyStatusModel> bodyList = bodyStatusModelDao.getLastHeightWeightList(familyMemberId, start);
        if ((bodyList == null) || (bodyList.size() == 0)) {
            return null;
        }

        // Returns the first row in the DAO's order that is either from a device or a manual entry
        // with a positive height or weight; a manual row with both at zero is skipped.
        for (BodyStatusModel bvalue : bodyList) {
            boolean bManualInputSet = bvalue.isManualInput();
            if (!bManualInputSet) {
                return bvalue;
            }

            // Manual rows are parsed as Growth only to check the values; device rows are returned
            // without being parsed.
            Growth growth = GsonUtil.getGson().fromJson(bvalue.getDetail(), Growth.class);
            if ((growth.getHeight() > 0) || (growth.getWeight() > 0)) {
                return bvalue;
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty query result; otherwise returns the first row with a valid
     * weight, or null if none has one.
     */
    public BodyStatusModel getLastWeightValidBetween(int familyMemberId, int from, int to) {
        List<BodyStatusModel> bodyList = bodyStatusModelDao.getLastWeightValidInTime(familyMemberId, from, to);
        if ((bodyList == null) || (bodyList.isEmpty())) {
            return null;
        }

        return filterValidWeightInfo(bodyList);
    }

    /**
     * 获取最新的有效体重数据
     */
    public BodyStatusModel getRecentlyWeight(int familyMemberId) {
        // The DAO result goes straight to the filter; an empty list yields null.
        List<BodyStatusModel> bodyList = bodyStatusModelDao.getWeightLastest(familyMemberId);

        return filterValidWeightInfo(bodyList);
    }

    /**
     * Keeps the DAO's order and returns the first row whose parsed weight is above zero and whose
     * unit value is above UNKNOWN; for example, a row with weight 0, or one with a known weight
     * but the UNKNOWN unit, is passed over.
     */
    private BodyStatusModel filterValidWeightInfo(List<BodyStatusModel> bodyList) {
        // 跳过体重不大于0或体重单位未知的数据
        BodyStatusModel bodystatusModel = null;
        for (BodyStatusModel bvalue : bodyList) {
            WeightInfo weight = GsonUtil.getGson().fromJson(bvalue.getDetail(), WeightInfo.class);
            if (weight.getWeight() > 0 && weight.getUnit() > WeightInfo.Unit.UNKNOWN.getValue()) {
                bodystatusModel = bvalue;
                break;
            }
        }

        return bodystatusModel;
    }

    public <T> T getBodyStatusDetail(Class<T> cls, int familyMemberId, BodyStatus.StatusType type) {
        // Uses the current time, so it reads the record for today.
        return getBodyStatusDetail(cls, familyMemberId, System.currentTimeMillis(), type);
    }

    /**
     * Never returns null when a record with a detail exists; with no record or an empty detail it
     * returns a new instance made through cls's no-argument constructor, and only if that instance
     * cannot be created does it print the error and return null.
     */
    public <T> T getBodyStatusDetail(Class<T> cls, int familyMemberId, long timestamp, BodyStatus.StatusType type) {
        T obj = null;
        final BodyStatusModel bodyStatusModel = getBodyStatus(familyMemberId, new Date(timestamp), type);
        if (bodyStatusModel != null && !TextUtils.isEmpty(bodyStatusModel.getDetail())) {
            obj = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), cls);
        } else {
            try {
                obj = cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    public <T> T getBodyStatusDetailCanNull(Class<T> cls, int familyMemberId, BodyStatus.StatusType type) {
        // Uses the current time, so it reads the record for today.
        return getBodyStatusDetailCanNull(cls, familyMemberId, System.currentTimeMillis(), type);
    }

    /**
     * Unlike getBodyStatusDetail, a missing record gives null instead of a default object; an
     * existing record is always parsed, whatever its detail.
     */
    public <T> T getBodyStatusDetailCanNull(Class<T> cls, int familyMemberId, long timestamp, BodyStatus.StatusType type) {
        T obj = null;
        final BodyStatusModel bodyStatusModel = getBodyStatus(familyMemberId, new Date(timestamp), type);
        if (bodyStatusModel == null) {
            obj = null;
        } else {
            obj = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), cls);
        }
        return obj;
    }

    /**
     * Returns null both when no record exists for that day and when the detail is not a valid JSON
     * array, since the parse error is caught and ignored.
     */
    public <T> List<T> getBodyStatusDetailList(Class<T> cls, int familyMemberId, long timestamp, BodyStatus.StatusType type) {
        List<T> list = null;
        final BodyStatusModel bodyStatusModel = getBodyStatus(familyMemberId, new Date(timestamp), type);
        if (bodyStatusModel != null) {
            try {
                list = GsonUtil.fromJsonArray(bodyStatusModel.getDetail(), cls);
            } catch (JsonSyntaxException e) {

            }
        }
        return list;
    }

    public List<BodyStatusModel> getAllMedicationInfoWithCustomTag() {
        return bodyStatusModelDao.getAllMedicationInfoWithCustomTag();
    }

    public int getMaxBodyStatusTimestamp(int familyMemberId) {
        return bodyStatusModelDao.getMaxBodyStatusTimestamp(familyMemberId);
    }

    public int getMinBodyStatusTimestamp(int familyMemberId) {
        return bodyStatusModelDao.getMinBodyStatusTimestamp(familyMemberId);
    }


    //=========== 数据处理=================


    public void deleteByFamilyId(int familyId) {
        bodyStatusModelDao.deleteByFamilyId(familyId);
    }

    /**
     * The DAO chooses rows for this user by the current default time-zone value; each one is
     * recalibrated through calibrateToLocale and all are written back in one update, so an empty
     * result writes nothing.
     */
    public void handleTimezone(int userId) {
        Logger.i("handleTimezone bodystatus data start");
        int realtimeTimezoneId = TimeUtil.getDefaultTimeZoneValue();
        List<BodyStatusModel> list = bodyStatusModelDao.getAllByTimezone(realtimeTimezoneId, userId);
        if (list != null && list.size() > 0) {
            for (BodyStatusModel bodyStatusModel : list) {
                this.storage.calibrateToLocale(bodyStatusModel);
            }
            bodyStatusModelDao.update(list.toArray(new BodyStatusModel[list.size()]));
            Logger.i("handleTimezone bodystatus data size : " + list.size());
        }

        Logger.i("handleTimezone bodystatus data end");
    }


    // 将bodystatusList保存到数据库中
    private List<BodyStatusModel> saveFromServer(List<BodyStatus> bodyStatusList) {
        // Server records are first turned into local models so that pending local edits can be
        // merged into them before the table is rewritten.
        List<BodyStatusModel> serverBodyStatusList = new ArrayList<>();
        for (BodyStatus bs : bodyStatusList) {
            BodyStatusModel blm = this.storage.fromServer(bs);
            serverBodyStatusList.add(blm);
        }

        // 保留本地未上传的数据
        List<BodyStatusModel> localBodyStatusList = getAllNeedUpload();
        // A pending local row matches a server row by type, timestamp and family member. The server row
        // then takes the local detail and is flagged not uploaded, so the next upload resends the
        // local version.
        for (BodyStatusModel bl : localBodyStatusList) {
            // Marks whether a server row with the same key was found; only a local row with no
            // match is added as a copy.
            boolean hasFindCounterpart = false;
            for (BodyStatusModel blm : serverBodyStatusList) {
                if (Objects.equals(blm.getType(), bl.getType()) && Objects.equals(blm.getTimestamp(), bl.getTimestamp())
                        && Objects.equals(blm.getFamilyMemberId(), bl.getFamilyMemberId())) {
                    blm.setDetail(bl.getDetail());
                    blm.setUpload(false);
                    hasFindCounterpart = true;
                    break;
                }
            }

            if (!hasFindCounterpart) {
                // A pending local row the server does not have is appended as a copy made by
                // generateModelCopy, so it survives the table wipe below and is uploaded later.
                serverBodyStatusList.add(this.storage.generateModelCopy(bl));
            }
        }


        // Pending rows must be read above before this runs, because deleteAll empties the table
        // for every member, and rows the server did not return and that were not pending are not
        // restored.
        bodyStatusModelDao.deleteAll();

        Logger.i("saveFromServer handleTimezone bodystatus data from server start");
        for (BodyStatusModel bs : serverBodyStatusList) {
            // Every row, whether from the server or a kept local copy, goes through
            // calibrateToLocale before the single bulk insert.
            this.storage.calibrateToLocale(bs);
        }
        bodyStatusModelDao.insert(serverBodyStatusList.toArray(new BodyStatusModel[serverBodyStatusList.size()]));
        Logger.i("saveFromServer handleTimezone bodystatus data from server size : " + serverBodyStatusList.size() + " end");
        // The returned list is what onNext passes to the sync callback.
        return serverBodyStatusList;
    }


}
