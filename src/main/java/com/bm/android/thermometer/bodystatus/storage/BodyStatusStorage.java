package com.bm.android.thermometer.bodystatus.storage;

import android.text.TextUtils;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.util.TimeUtil;

import java.util.TimeZone;

/**
 * Turns body records between the local rows and the server's form. Local timestamps are wall-clock
 * times in the zone of the row's timeZone (minutes east of UTC); the server keeps them in the
 * zone the user registered in, so a day stays the same day wherever the phone travels.
 */
public class BodyStatusStorage {

    /**
     * The server form of a row, with its timestamp moved into the register zone.
     */
    public BodyStatus createServerBodyStatus(BodyStatusModel model, String registerTimezone) {
        BodyStatus bodyStatus = new BodyStatus();
        bodyStatus.setType(BodyStatus.StatusType.fromValue(model.getType()));
        bodyStatus.setTimestamp(model.getTimestamp());
        bodyStatus.setDetail(model.getDetail());
        bodyStatus.setFamilyMemberId(model.getFamilyMemberId());
        bodyStatus.setUserId(model.getUserId());
        bodyStatus.setCreateTime(model.getCreateTime());
        bodyStatus.setAppFlag(model.getAppFlag());
        bodyStatus.setFlag(model.getFlag());
        bodyStatus.setTimeZone(model.getTimeZone());
        calibrateToRegister(bodyStatus, registerTimezone);
        return bodyStatus;
    }

    /**
     * Moves a local record's timestamp to the same wall-clock time in the register zone. An empty
     * register zone leaves it in the local zone.
     */
    public void calibrateToRegister(BodyStatus bodyStatus, String registerTimezone) {
        if (TextUtils.isEmpty(registerTimezone)) {
            return;
        }
        int localTimestamp = bodyStatus.getTimestamp() + (bodyStatus.getTimeZone() - TimeUtil.getDefaultTimeZoneValue()) * 60;
        int timestamp = TimeUtil.getTimeByTimeZone(TimeUtil.getDefaultTimeZoneId(), registerTimezone, localTimestamp);
        bodyStatus.setTimestamp(timestamp);
        bodyStatus.setTimeZone(TimeZone.getTimeZone(registerTimezone).getOffset(TimeUtil.getTimeInMillis(timestamp)) / 60000);
    }

    /**
     * A new, not yet stored row from a server record; calibrateToLocale moves it into this zone.
     */
    public BodyStatusModel fromServer(BodyStatus bodyStatus) {
        BodyStatusModel model = new BodyStatusModel();
        model.setType(bodyStatus.getType().getValue());
        model.setTimestamp(bodyStatus.getTimestamp());
        model.setDetail(bodyStatus.getDetail());
        model.setFamilyMemberId(bodyStatus.getFamilyMemberId());
        model.setUserId(bodyStatus.getUserId());
        model.setCreateTime(bodyStatus.getCreateTime());
        model.setAppFlag(bodyStatus.getAppFlag());
        model.setFlag(bodyStatus.getFlag());
        model.setTimeZone(bodyStatus.getTimeZone());
        model.setUpload(true);
        return model;
    }

    /**
     * Moves a row's timestamp from the zone it was written in to the same wall-clock time in the
     * phone's zone. Example: a day start at UTC+8 (timeZone 480) becomes the same day's start at
     * UTC (timeZone 0) by adding 8 hours.
     */
    public void calibrateToLocale(BodyStatusModel model) {
        int local = TimeUtil.getDefaultTimeZoneValue();
        model.setTimestamp(model.getTimestamp() + (model.getTimeZone() - local) * 60);
        model.setTimeZone(local);
    }

    /**
     * A copy of a row with no id, so it can be inserted as a new row.
     */
    public BodyStatusModel generateModelCopy(BodyStatusModel model) {
        BodyStatusModel copy = new BodyStatusModel();
        copy.setFamilyMemberId(model.getFamilyMemberId());
        copy.setUserId(model.getUserId());
        copy.setTimestamp(model.getTimestamp());
        copy.setType(model.getType());
        copy.setValue(model.getValue());
        copy.setDescription(model.getDescription());
        copy.setDetail(model.getDetail());
        copy.setCreateTime(model.getCreateTime());
        copy.setTimeZone(model.getTimeZone());
        copy.setUpload(model.getUpload());
        copy.setAppFlag(model.getAppFlag());
        copy.setTipsZh(model.getTipsZh());
        copy.setTipsEn(model.getTipsEn());
        copy.setTipsTr(model.getTipsTr());
        copy.setFlag(model.getFlag());
        return copy;
    }
}
