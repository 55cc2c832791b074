/*
 * Schedules prenatal test reminders: setReminder deletes the existing prenatal reminders and
 * creates one open reminder per test spec, fired at 20:00 on the evening before the test.
 */
package cn.belvatix.android.thermometer.utils.reminder;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.reminder.Reminder;
import cn.belvatix.android.thermometer.reminder.ReminderManager;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.PrenatalTestSpec;

import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.List;

public class PrenatalScheduleReminder {

    public static void setReminder(Context context, List<PrenatalTestSpec> prenatalTestSpecList) {
        // A null list leaves existing reminders untouched; an empty list only deletes them.
        if (prenatalTestSpecList == null) {
            return;
        }
        //先取消之前提醒
        cancelReminder(context);
        for (PrenatalTestSpec prenatalTestSpec : prenatalTestSpecList) {
            Reminder reminder = new Reminder();
            reminder.setMemberId(UserBusinessManager.getInstance().getSelfMemberId());
            reminder.setType(Reminder.Type.PRENATAL_SCHEDULE.getValue());
            reminder.setTriggerTime(prenatalTestSpec.getTimestamp());
            reminder.setOpen(true);
            reminder.setTitle(context.getString(R.string.common_reminder_title));
            String yesTip = context.getString(R.string.prenatal_test_permission_yes);
            String noTip = context.getString(R.string.prenatal_test_permission_no);
            reminder.setMessage(context.getString(R.string.reminder_prenatal_content,prenatalTestSpec.getName(),
                    prenatalTestSpec.isFasting()?yesTip:noTip));
            // Replaces the trigger time set above. Example: a test at 09:30 on some day fires at
            // 20:00:00 the day before, and Calendar rolls back the month and year when the test
            // falls on the first.
            Calendar scheduleDateCalendar = Calendar.getInstance();
            scheduleDateCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(prenatalTestSpec.getTimestamp()));
            scheduleDateCalendar.add(Calendar.DATE,-1);
            scheduleDateCalendar.set(Calendar.HOUR_OF_DAY, 20);
            scheduleDateCalendar.set(Calendar.MINUTE, 0);
            scheduleDateCalendar.set(Calendar.SECOND, 0);
            reminder.setTriggerTime(scheduleDateCalendar.getTimeInMillis());
            ReminderManager.getInstance().set(reminder);
        }
    }

    /**
     * Deletes, not just closes, every prenatal reminder stored for the family member; a null list
     * does nothing.
     */
    public static void cancelReminder(Context context) {
        List<Reminder> list = ReminderManager.getInstance().getReminders(context,
                UserBusinessManager.getInstance().getFamilyMemberId(), Reminder.Type.PRENATAL_SCHEDULE.getValue());
        if (list != null) {
            for (Reminder r : list) {
                ReminderManager.getInstance().delete(r);
            }
        }
    }

    /**
     * True when at least one prenatal reminder is stored, whatever each reminder's open flag is.
     */
    public static boolean isOpen(Context context) {
        List<Reminder> list = ReminderManager.getInstance().getReminders(context,
                UserBusinessManager.getInstance().getFamilyMemberId(), Reminder.Type.PRENATAL_SCHEDULE.getValue());
        return list != null && list.size() > 0;
    }
}
