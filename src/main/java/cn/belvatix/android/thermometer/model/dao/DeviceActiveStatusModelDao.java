/*
 * Reads and clears a user's device activation records through ActiveAndroid. getList and getFirst
 * return only rows not yet uploaded, oldest activeTime first, while getToday matches a row whose
 * activeTime equals the start of the current day.
 */
package cn.belvatix.android.thermometer.model.dao;

import cn.belvatix.android.thermometer.model.DeviceActiveStatusModel;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.List;

public class DeviceActiveStatusModelDao {

    public static List<DeviceActiveStatusModel> getList(int userId) {
        return new Select().from(DeviceActiveStatusModel.class)
                .where("userId = ? and upload = ?", userId, false)
                .orderBy("activeTime ASC")
                .execute();
    }

    public static DeviceActiveStatusModel getFirst(int userId) {
        return new Select().from(DeviceActiveStatusModel.class)
                .where("userId = ? and upload = ?", userId, false)
                .orderBy("activeTime ASC")
                .executeSingle();
    }

    /**
     * Finds a row only if its activeTime was stored as exactly TimeUtil's day-start timestamp for
     * today; a time later in the day won't match.
     */
    public static DeviceActiveStatusModel getToday(int userId) {
        Calendar cal = Calendar.getInstance();
        long timeInMillis = cal.getTimeInMillis();
        long end = TimeUtil.getDateBeginTimeInMillis(timeInMillis);
        return new Select().from(DeviceActiveStatusModel.class)
                .where("userId = ? and activeTime = ?", userId, TimeUtil.getTimestamp(end))
                .orderBy("activeTime ASC")
                .executeSingle();
    }

    public static void deleteAll(int userId) {
        // Removes every row for the user, uploaded or not.
        ActiveAndroid.execSQL("DELETE FROM DeviceActiveStatusModel WHERE userId=" + userId);
    }
}
