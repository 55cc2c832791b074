package com.bm.android.thermometer.temperature.controller;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.be.model.AppFlag;
import cn.belvatix.be.model.Temperature;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.temperature.RefreshCode;
import com.bm.android.thermometer.temperature.network.ITemperatureRestServer;
import com.bm.android.thermometer.temperature.network.TemperatureRestServerImpl;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.temperature.storage.TemperatureModelDao;
import com.orhanobut.logger.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The user's basal body temperatures: readings from the thermometer and typed in by hand, stored
 * through Room and kept in step with the server. Timestamps are whole seconds; a row's timestamp
 * is a wall-clock time in the zone of its timeZone (minutes east of UTC), and the server keeps
 * them in the zone the user registered in.
 */
public class TemperatureManager {
    private static final String REGISTER_TIME_ZONE = "TemperatureManager_REGISTER_TIME_ZONE";
    private static final int DELETED = Temperature.Flag.TEMPERATURE_FLAG_DELETED.getValue();
    private static final int MANUAL_INPUT = Temperature.Flag.TEMPERATURE_FLAG_MANUAL_INPUT.getValue();
    /**
     * Start of the time that a full sync asks the server for.
     */
    private static final int SYNC_START = 915120000;

    private static final TemperatureManager ourInstance = new TemperatureManager();
    private final ITemperatureRestServer temperatureRestServer = new TemperatureRestServerImpl();
    private TemperatureModelDao temperatureModelDao;
    private boolean isUploading;
    /**
     * The samples of the last measurement, in hundredths of a degree.
     */
    private short[] originalData = new short[0];

    public static TemperatureManager getInstance() {
        return ourInstance;
    }

    private TemperatureManager() {
    }

    public void init(TemperatureModelDao temperatureModelDao) {
        this.temperatureModelDao = temperatureModelDao;
    }

    /**
     * True until init has supplied the DAO.
     */
    public boolean isGC() {
        return temperatureModelDao == null;
    }

    public void setUserRegisterTimezone(Context context, String registerTimezone) {
        context.getSharedPreferences(REGISTER_TIME_ZONE, Context.MODE_PRIVATE).edit()
                .putString(REGISTER_TIME_ZONE, registerTimezone).apply();
    }

    private String getRegisterTimezone(Context context) {
        return context.getSharedPreferences(REGISTER_TIME_ZONE, Context.MODE_PRIVATE).getString(REGISTER_TIME_ZONE, "");
    }

    /**
     * A new reading, not yet stored, in this phone's time zone. Results are in hundredths.
     */
    public TemperatureModel createTemperature(int userId, int familyMemberId, int timestamp, int accurateResult, int realResult) {
        TemperatureModel model = new TemperatureModel();
        model.setUserId(userId);
        model.setFamilyMemberId(familyMemberId);
        model.setTimestamp(timestamp);
        model.setAccurateResult(accurateResult);
        model.setRealResult(realResult);
        model.setTimeZone(TimeUtil.getDefaultTimeZoneValue());
        model.setCreateTime(TimeUtil.getTimestamp(System.currentTimeMillis()));
        model.setUpload(false);
        return model;
    }

    /**
     * Stores a reading that the thermometer sent.
     */
    public TemperatureModel analyzeTemperatureFromDevice(int userId, int familyMemberId, AppFlag appFlag,
                                                         com.bm.android.thermometer.ble.model.Temperature temperature, int unit) {
        TemperatureModel model = createTemperature(userId, familyMemberId, temperature.getMeasureTimestamp(), temperature.getTemperatureInt(), 0);
        model.setAppFlag(appFlag.getValue());
        model.setUnit(unit);
        model.setDisplayTime(temperature.getMeasureTimestamp());
        temperatureModelDao.insert(model);
        return model;
    }

    /**
     * Keeps the samples of the measurement just taken (little-endian shorts, in hundredths) with
     * the member's latest reading, then tells that they are complete.
     */
    public void analyzeOriginalData(int familyMemberId, byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
        short[] samples = new short[buffer.remaining() / 2];
        buffer.asShortBuffer().get(samples);
        originalData = samples;
        TemperatureModel last = temperatureModelDao.getLast(familyMemberId, TimeUtil.getTimestamp(System.currentTimeMillis()));
        if (last != null && !last.isManualInput()) {
            last.setOriginalResult(data);
            last.setUpload(false);
            temperatureModelDao.update(last);
        }
        LollypopEventBus.post(new LollypopEvent<>(RefreshCode.MEASURE_SAMPLE_GET_COMPLETE));
    }

    public short[] getOriginalData() {
        return originalData;
    }

    /**
     * Stores a reading typed in by hand. It replaces the manual reading of the same member and
     * day, so there is at most one a day; the stored row is returned.
     */
    public TemperatureModel saveManualInputCover(TemperatureModel model) {
        model.setManualInput(true);
        model.setUpload(false);
        TemperatureModel existing = temperatureModelDao.getCountManualToday(model.getFamilyMemberId(), model.getTimestamp(), MANUAL_INPUT);
        if (existing != null) {
            model.setId(existing.getId());
            model.setTemperatureId(existing.getTemperatureId());
            temperatureModelDao.update(model);
        } else {
            temperatureModelDao.insert(model);
            TemperatureModel stored = temperatureModelDao.getCountManualToday(model.getFamilyMemberId(), model.getTimestamp(), MANUAL_INPUT);
            if (stored != null) {
                model.setId(stored.getId());
            }
        }
        return model;
    }

    public void updateTemperature(TemperatureModel model) {
        temperatureModelDao.update(model);
    }

    public TemperatureModel getTodayManualTemperature(int familyMemberId) {
        return getManualTemperature(TimeUtil.getTimestamp(System.currentTimeMillis()), familyMemberId);
    }

    /**
     * The manual reading of the day that timestamp falls on.
     */
    public TemperatureModel getManualTemperature(int timestamp, int familyMemberId) {
        int dayStart = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(timestamp)));
        return temperatureModelDao.getCountManualToday(familyMemberId, dayStart, MANUAL_INPUT);
    }

    /**
     * The member's manual reading stored for the day that starts at dayStart.
     */
    public TemperatureModel getCountManualToday(int familyMemberId, int dayStart) {
        return temperatureModelDao.getCountManualToday(familyMemberId, dayStart, MANUAL_INPUT);
    }

    /**
     * The member's readings from start (inclusive) to end (exclusive), oldest first, deleted
     * readings left out.
     */
    public List<TemperatureModel> getTemperatures(int start, int end, int familyMemberId) {
        return temperatureModelDao.findNormal(start, end, familyMemberId, DELETED);
    }

    public List<TemperatureModel> getAllData(int userId) {
        return temperatureModelDao.findAllData(userId);
    }

    public List<TemperatureModel> getNeedUploadData() {
        return temperatureModelDao.findNeedUploadData();
    }

    /**
     * Readings that are not deleted: with measured, only those the thermometer took.
     */
    public int getTemperatureCount(int userId, boolean measured) {
        return measured ? temperatureModelDao.getCountDeleteManual(userId, DELETED, MANUAL_INPUT)
                : temperatureModelDao.getCountDelete(userId, DELETED);
    }

    /**
     * Whether the user ever kept a reading from the thermometer.
     */
    public boolean hasMeasuredInputInHistory(int userId) {
        return getTemperatureCount(userId, true) > 0;
    }

    /**
     * One reading a day from start (inclusive) to end (exclusive), oldest first, deleted readings
     * left out: the one the user chose, else the day's last.
     */
    public List<TemperatureModel> getChartShowData(Context context, int start, int end, int familyMemberId) {
        List<TemperatureModel> list = temperatureModelDao.findNormal(start, end, familyMemberId, DELETED);
        return onePerDay(list);
    }

    static List<TemperatureModel> onePerDay(List<TemperatureModel> ascending) {
        List<TemperatureModel> result = new ArrayList<>();
        if (ascending == null) {
            return result;
        }
        long currentDay = -1;
        for (TemperatureModel model : ascending) {
            long day = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(model.getTimestamp()));
            if (day != currentDay) {
                result.add(model);
                currentDay = day;
            } else if (!result.get(result.size() - 1).isUserSelected()) {
                result.set(result.size() - 1, model);
            }
        }
        return result;
    }

    /**
     * Moves the user's readings written in another time zone to the same wall-clock time here.
     */
    public void handleTimezone(int userId) {
        int local = TimeUtil.getDefaultTimeZoneValue();
        List<TemperatureModel> list = temperatureModelDao.getAllByTimezone(userId, local);
        if (list != null && !list.isEmpty()) {
            for (TemperatureModel model : list) {
                calibrateToLocale(model);
            }
            temperatureModelDao.update(list.toArray(new TemperatureModel[list.size()]));
        }
    }

    private static void calibrateToLocale(TemperatureModel model) {
        int local = TimeUtil.getDefaultTimeZoneValue();
        int shift = (model.getTimeZone() - local) * 60;
        model.setTimestamp(model.getTimestamp() + shift);
        if (model.getDisplayTime() > 0) {
            model.setDisplayTime(model.getDisplayTime() + shift);
        }
        model.setTimeZone(local);
    }

    /**
     * Uploads the readings not on the server yet. On success they are marked uploaded, take the
     * server's ids, and UPLOAD_TEMPERATURE_SUC is posted. Overlapping calls are skipped.
     */
    public void uploadTemperature(final Context context) {
        if (isUploading) {
            return;
        }
        List<TemperatureModel> pending = temperatureModelDao.findNeedUploadData();
        if (pending == null || pending.isEmpty()) {
            return;
        }
        isUploading = true;
        // one family member a request; the others follow once it succeeds
        final int familyMemberId = pending.get(0).getFamilyMemberId();
        final List<TemperatureModel> models = new ArrayList<>();
        String registerTimezone = getRegisterTimezone(context);
        List<Temperature> list = new ArrayList<>();
        for (TemperatureModel model : pending) {
            if (model.getFamilyMemberId() == familyMemberId) {
                models.add(model);
                list.add(toServer(model, registerTimezone));
            }
        }
        temperatureRestServer.uploadTemperatureList(context, familyMemberId, list, new ICallback<List<Temperature>>() {
            @Override
            public void onResponse(List<Temperature> stored, Response response) {
                isUploading = false;
                if (response.isSuccessful()) {
                    for (int i = 0; i < models.size(); i++) {
                        models.get(i).setUpload(true);
                        if (stored != null && i < stored.size()) {
                            models.get(i).setTemperatureId(stored.get(i).getId());
                        }
                    }
                    temperatureModelDao.update(models.toArray(new TemperatureModel[models.size()]));
                    LollypopEventBus.post(new LollypopEvent<>(RefreshCode.UPLOAD_TEMPERATURE_SUC));
                    uploadTemperature(context);
                } else {
                    Logger.i("upload temperature failed: " + response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                isUploading = false;
            }
        });
    }

    /**
     * Replaces the stored readings with the server's, keeping readings not uploaded yet. cb gets
     * true when the server answered.
     */
    public void syncDataWithServer(final Context context, final Callback cb) {
        int end = TimeUtil.getTimestamp(TimeUtil.addDays(System.currentTimeMillis(), 500).getTimeInMillis());
        temperatureRestServer.getAllTemperature(context, end, end - SYNC_START, new ICallback<List<Temperature>>() {
            @Override
            public void onResponse(List<Temperature> body, Response response) {
                if (response.isSuccessful()) {
                    saveFromServer(body);
                }
                if (cb != null) {
                    cb.doCallback(response.isSuccessful(), null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t.getMessage());
                }
            }
        });
    }

    void saveFromServer(List<Temperature> serverList) {
        List<TemperatureModel> pending = temperatureModelDao.findNeedUploadData();
        temperatureModelDao.deleteAll();
        List<TemperatureModel> models = new ArrayList<>();
        if (serverList != null) {
            for (Temperature temperature : serverList) {
                TemperatureModel model = fromServer(temperature);
                boolean replaced = false;
                for (TemperatureModel local : pending == null ? new ArrayList<TemperatureModel>() : pending) {
                    if (local.getTemperatureId() != 0 && local.getTemperatureId().equals(model.getTemperatureId())) {
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    models.add(model);
                }
            }
        }
        if (!models.isEmpty()) {
            temperatureModelDao.insert(models.toArray(new TemperatureModel[models.size()]));
        }
    }

    /**
     * The server's readings of a member, one a day and oldest first, without storing them. cb
     * gets true with the list, or false.
     */
    public void getTemperatureModelFromServer(Context context, int familyMemberId, int timestamp, int interval, int flag,
                                              boolean smoothed, final Callback cb) {
        temperatureRestServer.getTemperatureList(context, familyMemberId, timestamp, interval, flag, smoothed, new ICallback<List<Temperature>>() {
            @Override
            public void onResponse(List<Temperature> body, Response response) {
                if (!response.isSuccessful() || body == null) {
                    cb.doCallback(false, response.getMessage());
                    return;
                }
                List<TemperatureModel> models = new ArrayList<>();
                for (Temperature temperature : body) {
                    TemperatureModel model = fromServer(temperature);
                    if (!model.isDeleted()) {
                        models.add(model);
                    }
                }
                cb.doCallback(true, onePerDay(models));
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, t.getMessage());
            }
        });
    }

    /**
     * The server form of a reading, its times moved into the register zone.
     */
    static Temperature toServer(TemperatureModel model, String registerTimezone) {
        Temperature temperature = new Temperature();
        temperature.setId(model.getTemperatureId());
        temperature.setUserId(model.getUserId());
        temperature.setFamilyMemberId(model.getFamilyMemberId());
        temperature.setTimestamp(model.getTimestamp());
        temperature.setDisplayTime(model.getDisplayTime());
        temperature.setTimeZone(model.getTimeZone());
        if (!TextUtils.isEmpty(registerTimezone)) {
            int shift = (model.getTimeZone() - TimeUtil.getDefaultTimeZoneValue()) * 60;
            temperature.setTimestamp(TimeUtil.getTimeByTimeZone(TimeUtil.getDefaultTimeZoneId(), registerTimezone, model.getTimestamp() + shift));
            if (model.getDisplayTime() > 0) {
                temperature.setDisplayTime(TimeUtil.getTimeByTimeZone(TimeUtil.getDefaultTimeZoneId(), registerTimezone, model.getDisplayTime() + shift));
            }
            temperature.setTimeZone(TimeZone.getTimeZone(registerTimezone).getOffset(TimeUtil.getTimeInMillis(temperature.getTimestamp())) / 60000);
        }
        temperature.setSpecialDayStatus(model.getSpecialDayStatus().shortValue());
        temperature.setEstimatedResult(model.getEstimatedResult().shortValue());
        temperature.setAccurateResult(model.getAccurateResult().shortValue());
        temperature.setRealResult(model.getRealResult().shortValue());
        temperature.setRapidEstimatedResult(model.getRapidEstimatedResult().shortValue());
        temperature.setSampleIntervalMs(model.getSampleIntervalMs().shortValue());
        if (model.getOriginalResult() != null) {
            short[] samples = new short[model.getOriginalResult().length / 2];
            ByteBuffer.wrap(model.getOriginalResult()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            temperature.setOriginalResult(samples);
        }
        temperature.setFlag(model.getFlag());
        temperature.setInsertTime(model.getCreateTime());
        temperature.setCreateTime(model.getCreateTime());
        temperature.setAppFlag(model.getAppFlag());
        temperature.setUnit(model.getUnit());
        return temperature;
    }

    /**
     * A stored, uploaded reading from the server's form, moved into this phone's zone.
     */
    static TemperatureModel fromServer(Temperature temperature) {
        TemperatureModel model = new TemperatureModel();
        model.setTemperatureId(temperature.getId());
        model.setUserId(temperature.getUserId());
        model.setFamilyMemberId(temperature.getFamilyMemberId());
        model.setTimestamp(temperature.getTimestamp());
        model.setDisplayTime(temperature.getDisplayTime());
        model.setTimeZone(temperature.getTimeZone());
        model.setSpecialDayStatus((int) temperature.getSpecialDayStatus());
        model.setEstimatedResult((int) temperature.getEstimatedResult());
        model.setAccurateResult((int) temperature.getAccurateResult());
        model.setRealResult((int) temperature.getRealResult());
        model.setRapidEstimatedResult((int) temperature.getRapidEstimatedResult());
        model.setSampleIntervalMs((int) temperature.getSampleIntervalMs());
        if (temperature.getOriginalResult() != null) {
            ByteBuffer buffer = ByteBuffer.allocate(temperature.getOriginalResult().length * 2).order(ByteOrder.LITTLE_ENDIAN);
            buffer.asShortBuffer().put(temperature.getOriginalResult());
            model.setOriginalResult(buffer.array());
        }
        model.setFlag(temperature.getFlag());
        model.setCreateTime(temperature.getCreateTime());
        model.setAppFlag(temperature.getAppFlag());
        model.setUnit(temperature.getUnit());
        model.setUpload(true);
        calibrateToLocale(model);
        return model;
    }
}
