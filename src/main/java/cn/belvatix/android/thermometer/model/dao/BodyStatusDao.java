/*
 * Static ActiveAndroid queries over body status records, each identified by timestamp, type and
 * family member. Lookups cover single entries, per-type histories, time ranges, rows not yet
 * uploaded and the newest or oldest entry up to now, and deletes work by range or by member. Range
 * bounds differ: most methods include both ends, while getBodyStatuses excludes its end.
 * getUnuploadedDays counts pending rows by distinct UTC date.
 */
package cn.belvatix.android.thermometer.model.dao;

import android.database.Cursor;

import cn.belvatix.android.thermometer.model.BodyStatus;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.List;

public class BodyStatusDao {

    /**
     * Returns the one status with this exact timestamp, type and member, or null.
     */
    public static BodyStatus get(int timestamp, int type, int memberId) {

        return new Select().from(BodyStatus.class)
                           .where("timestamp = ? and type = ? and familyMemberId = ?", timestamp, type, memberId)
                           .executeSingle();
    }

    /**
     * Newest pending row by insertTime across all family members, not just one.
     */
    public static BodyStatus getNeedUpload() {
        return new Select().from(BodyStatus.class)
                           .where("isUpload = ?", false)
                           .orderBy("insertTime DESC")
                           .executeSingle();
    }

    /**
     * Pending rows of every member, newest inserted first.
     */
    public static List<BodyStatus> getAllNeedUpload() {
        return new Select().from(BodyStatus.class)
                           .where("isUpload = ?", false)
                           .orderBy("insertTime DESC")
                           .execute();
    }

    /**
     * Pending rows of one member only, newest inserted first.
     */
    public static List<BodyStatus> getAllNeedUpload(int memberId) {
        return new Select().from(BodyStatus.class)
                           .where("isUpload = ? and familyMemberId = ? ", 0, memberId)
                           .orderBy("insertTime DESC")
                           .execute();
    }

    /**
     * The member's full history for one type, newest timestamp first.
     */
    public static List<BodyStatus> getBodyStatusListByType(int memberId, int type) {
        return new Select().from(BodyStatus.class)
                           .where("familyMemberId = ? and type =?", memberId, type)
                           .orderBy("timestamp DESC")
                           .execute();
    }

    /**
     * Same as above, limited to sTime through eTime with both ends included.
     */
    public static List<BodyStatus> getBodyStatusListByType(int memberId, int type, int sTime, int eTime) {
        return new Select().from(BodyStatus.class)
                           .where("familyMemberId = ? and type =? and timestamp >= ? and timestamp <= ?", memberId, type, sTime,
                                  eTime)
                           .orderBy("timestamp DESC")
                           .execute();
    }

    /**
     * Every type recorded at this exact timestamp for the member, in no set order.
     */
    public static List<BodyStatus> getAll(int timestamp, int memberId) {
        return new Select().from(BodyStatus.class)
                           .where("timestamp = ? and familyMemberId = ?", timestamp, memberId)
                           .execute();
    }

    /**
     * All types in the inclusive range sTime through eTime, oldest first.
     */
    public static List<BodyStatus> getAllBodyStatus(int sTime, int eTime, int memberId) {
        return new Select().from(BodyStatus.class)
                           .where("timestamp >= ? and timestamp <= ? and familyMemberId = ? ", sTime, eTime, memberId)
                           .orderBy("timestamp ASC")
                           .execute();
    }

    /**
     * Newest entry at or before the current time, so future-dated entries are skipped.
     */
    public static BodyStatus getLast(int memberId) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        int timestamp = TimeUtil.getTimestamp(now);
        return new Select().from(BodyStatus.class)
                           .where("familyMemberId = ? and timestamp <= ?", memberId, timestamp)
                           .orderBy("timestamp DESC")
                           .executeSingle();
    }

    /**
     * Oldest entry at or before the current time.
     */
    public static BodyStatus getEarliest(int memberId) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        int timestamp = TimeUtil.getTimestamp(now);
        return new Select().from(BodyStatus.class)
                           .where("familyMemberId = ? and timestamp <= ?", memberId, timestamp)
                           .orderBy("timestamp ASC")
                           .executeSingle();
    }

    /**
     * The range is half-open: a row at endTimestamp is not returned, and results come in no set
     * order.
     */
    public static List<BodyStatus> getBodyStatuses(int startTimestamp, int endTimestamp, int familyMemberId, int bodyStatusType) {
        return new Select().from(BodyStatus.class)
                .where("timestamp >= ? and timestamp < ? and familyMemberId = ? and type = ?", startTimestamp, endTimestamp, familyMemberId, bodyStatusType)
                .execute();
    }

    /**
     * Both ends are included, so a row at endTimestamp is deleted even though getBodyStatuses
     * would not return it.
     */
    public static void delete(int startTimestamp, int endTimestamp, int memberId) {
        new Delete().from(BodyStatus.class)
                    .where("timestamp >= ? and timestamp <= ? and familyMemberId = ?", startTimestamp, endTimestamp, memberId)
                    .execute();
    }

    public static void deleteAll(int memberId) {
        new Delete().from(BodyStatus.class).where(" familyMemberId = ?", memberId)
                    .execute();
    }

    /**
     * Counts distinct UTC dates among the member's rows with isUpload 0; several pending entries
     * on one date count once.
     */
    public static int getUnuploadedDays(int familyMemberId) {
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(
                "select count(distinct(date(timestamp, 'unixepoch'))) from BodyStatus where familyMemberId = ? and isUpload = ? ",
                new String[] { familyMemberId + "", "0" });

        int res = 0;
        cursor.moveToFirst();
        // The aggregate query returns a single row, so the loop reads it once and res stays 0 only
        // for an empty cursor.
        while (!cursor.isAfterLast()) {
            res = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        Logger.i(res + " bodyStatus failed to upload");

        return res;
    }
}
