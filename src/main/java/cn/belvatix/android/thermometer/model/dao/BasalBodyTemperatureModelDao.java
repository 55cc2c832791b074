/*
 * Static ActiveAndroid queries over stored basal body temperature records, keyed by family member
 * and an int timestamp built with TimeUtil. The "normal" queries drop rows whose status has the
 * deleted flag bit set by testing (status & flag) = 0, while the others return every row.
 * saveMannualInputTemperature merges a manual reading into any row at the same member and
 * timestamp and resets its upload state, which the upload queries and getUnuploadedDays read back.
 * Single-row lookups return null when nothing matches.
 */
package cn.belvatix.android.thermometer.model.dao;

import android.database.Cursor;

import cn.belvatix.android.thermometer.model.BasalBodyTemperatureModel;
import cn.belvatix.be.model.Temperature.Flag;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.List;

public class BasalBodyTemperatureModelDao {
    /**
     * Returns the non-deleted readings of the day containing timestamp, oldest first, using the
     * range [start of that day, start of the next day).
     */
    public static List<BasalBodyTemperatureModel> findTemperatures(int timestamp, int memberId) {
        // 查出按timestamp排列的一天全部正常的温度记录
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));

        long startTime = TimeUtil.getDateBeginTimeInMillis(cal.getTimeInMillis());
        int nDateStart = TimeUtil.getTimestamp(startTime);
        // The end bound is the start of the following date, so a reading exactly at the next day's
        // start belongs to the next day.
        cal.add(Calendar.DATE, 1);
        long endTime = TimeUtil.getDateBeginTimeInMillis(cal.getTimeInMillis());
        int nDateEnd = TimeUtil.getTimestamp(endTime);
        // Despite its name, normal holds the deleted flag's bit; the where clause keeps rows where
        // that bit is clear.
        int normal = Flag.TEMPERATURE_FLAG_DELETED.getValue();
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("timestamp >= ? and timestamp < ? and familyMemberId = ? and (status & ?)= 0 ", nDateStart, nDateEnd,
                                  memberId, normal)
                           .orderBy("timestamp ASC")
                           .execute();
    }

    // 只查所有的温度记录,按照timestamp排列
    public static List<BasalBodyTemperatureModel> findAllBBTM(int startDate, int endDate, int memberId) {
        // Includes deleted rows; startDate is inclusive and endDate exclusive.
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("timestamp >= ? and timestamp < ? and familyMemberId = ? ", startDate, endDate, memberId)
                           .orderBy("timestamp ASC")
                           .execute();
    }

    // 只查正常的温度,按照timestamp排列
    public static List<BasalBodyTemperatureModel> findAllNormalBBTM(int startDate, int endDate, int memberId) {
        // Same half-open range as findAllBBTM, but rows with the deleted bit set are left out.
        int normal = Flag.TEMPERATURE_FLAG_DELETED.getValue();
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("timestamp >= ? and timestamp < ? and familyMemberId = ? and (status & ?)= 0 ", startDate, endDate,
                                  memberId, normal)
                           .orderBy("timestamp ASC")
                           .execute();
    }

    /**
     * Returns the row at this exact member and timestamp, or null.
     */
    public static BasalBodyTemperatureModel get(int memberId, int timestamp) {
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("familyMemberId = ? and timestamp = ?", memberId, timestamp)
                           .executeSingle();
    }

    /**
     * Runs the same query as get, so it matches any row at that member and timestamp, manual or
     * not.
     */
    public static BasalBodyTemperatureModel getMannualInput(int memberId, int timestamp) {
        return new Select().from(BasalBodyTemperatureModel.class)
                .where("familyMemberId = ? and timestamp = ?", memberId, timestamp)
                .executeSingle();
    }

    /**
     * If no row exists at the member and timestamp, the given model is saved as a new row;
     * otherwise only realResult is copied onto the existing row, which then has clearFlag called,
     * is marked manual and not uploaded, and is saved, while the passed model itself is not saved.
     */
    public static void saveMannualInputTemperature(BasalBodyTemperatureModel temperatureModel) {
        BasalBodyTemperatureModel temp = getMannualInput(temperatureModel.getFamilyMemberId(), temperatureModel.getTimestamp());
        if (temp == null) {
            temperatureModel.save();
        } else {
            temp.setRealResult(temperatureModel.getRealResult());
            temp.clearFlag();
            temp.setManualInput(true);
            temp.setUpload(false);
            temp.save();
        }
    }

    /**
     * Counts rows at this exact timestamp across all family members.
     */
    public static int count(int timestamp) {
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("timestamp = ?", timestamp)
                           .count();
    }

    /**
     * Removes rows at this timestamp for every family member, not just one.
     */
    public static void delete(int timestamp) {
        new Delete().from(BasalBodyTemperatureModel.class)
                    .where("timestamp = ?", timestamp)
                    .execute();
    }

    public static void deleteAll(int memberId) {
        new Delete().from(BasalBodyTemperatureModel.class)
                    .where("familyMemberId = ?", memberId)
                    .execute();
    }

    /**
     * Returns the newest row whose isUpload equals needUploaded; passing false gives the latest
     * pending row.
     */
    public static BasalBodyTemperatureModel getNeedUploadData(int memberId, boolean needUploaded) {
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("familyMemberId = ? and isUpload = ?", memberId, needUploaded)
                           .orderBy("timestamp DESC")
                           .executeSingle();
    }

    /**
     * All rows for the member with isUpload false, newest first.
     */
    public static List<BasalBodyTemperatureModel> getAllNeedUploadData(int memberId) {
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("familyMemberId = ? and isUpload = ?", memberId, false)
                           .orderBy("timestamp DESC")
                           .execute();
    }

    /**
     * Newest row at or before the current time, so future-dated rows are skipped; deleted rows are
     * included.
     */
    public static BasalBodyTemperatureModel getLast(int memberId) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        int timestamp = TimeUtil.getTimestamp(now);
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("familyMemberId = ? and timestamp <= ?", memberId, timestamp)
                           .orderBy("timestamp DESC")
                           .executeSingle();
    }

    /**
     * Like getLast, but skips rows with the deleted bit set.
     */
    public static BasalBodyTemperatureModel getLastNormal(int memberId) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        int timestamp = TimeUtil.getTimestamp(now);
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("familyMemberId = ? and timestamp <= ? and (status & ?)= 0", memberId, timestamp,
                                  Flag.TEMPERATURE_FLAG_DELETED.getValue())
                           .orderBy("timestamp DESC")
                           .executeSingle();
    }

    /**
     * Oldest row at or before the current time, deleted rows included.
     */
    public static BasalBodyTemperatureModel getEarliest(int memberId) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        int timestamp = TimeUtil.getTimestamp(now);
        return new Select().from(BasalBodyTemperatureModel.class)
                           .where("familyMemberId = ? and timestamp <= ?", memberId, timestamp)
                           .orderBy("timestamp ASC")
                           .executeSingle();
    }

    /**
     * Counts distinct dates among the member's rows with isUpload 0. SQLite's date(timestamp,
     * 'unixepoch') reads timestamp as Unix seconds and gives a UTC date, so readings at 08:00 and
     * 20:00 UTC on one day plus one on the next day give 2.
     */
    public static int getUnuploadedDays(int familyMemberId) {
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(
                "select count(distinct(date(timestamp, 'unixepoch'))) from BasalBodyTemperatureModel where familyMemberId = ? and isUpload = ? ",
                new String[] { familyMemberId + "", "0" });

        int res = 0;
        cursor.moveToFirst();
        // The aggregate query yields one row, so the loop reads it once; res stays 0 only if the
        // cursor is empty.
        while (!cursor.isAfterLast()) {
            res = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        Logger.i(res + " temperatures failed to upload");

        return res;
    }
}
