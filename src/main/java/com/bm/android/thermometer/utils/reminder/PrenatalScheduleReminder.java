/*
 * Replaces all of the current member's prenatal schedule reminders with one open reminder per test
 * spec. Each new reminder fires at 20:00:00 on the day before its test. cancelReminder deletes the
 * stored ones, and isOpen only checks whether any are stored.
 */
package com.bm.android.thermometer.utils.reminder;

import android.content.Context;

import cn.belvatix.be.model.PrenatalTestSpec;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.reminder.Reminder;
import com.bm.android.thermometer.reminder.ReminderManager;
import com.bm.android.thermometer.reminder.ReminderType;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.Calendar;
import java.util.List;

public class PrenatalScheduleReminder {

    public static void setReminder(Context context, List<PrenatalTestSpec> prenatalTestSpecList) {
        if (prenatalTestSpecList != null) {
            // Deleting first keeps repeated calls from piling up duplicates; a null list leaves
            // the existing reminders in place.
            cancelReminder(context);

            for (PrenatalTestSpec spec : prenatalTestSpecList) {
                Reminder reminder = new Reminder();
                reminder.setMemberId(UserBusinessManager.getInstance().getSelfMemberId(context));
                reminder.setType(ReminderType.PRENATAL_SCHEDULE.getValue());
                long timestamp = spec.getTimestamp();
                // This raw test time is overwritten by the computed day-before time further down.
                reminder.setTriggerTime(timestamp);
                reminder.setOpen(true);
                reminder.setTitle(context.getString(R.string.common_reminder_title));
                String isFasting = context.getString(R.string.prenatal_test_permission_yes);
                String notFasting = context.getString(R.string.prenatal_test_permission_no);
                // The second format argument is the localized yes or no string, chosen by whether
                // the test needs fasting.
                reminder.setMessage(context.getString(R.string.reminder_prenatal_content, spec.getName(), spec.isFasting() ? isFasting : notFasting));

                Calendar calendar = Calendar.getInstance();
                // Example: a test at 09:30 on the 1st gives a reminder at 20:00:00 on the last day
                // of the previous month, because Calendar.add rolls the month. Milliseconds are
                // kept from the test time.
                calendar.setTimeInMillis(TimeUtil.getTimeInMillis(spec.getTimestamp()));
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                reminder.setTriggerTime(calendar.getTimeInMillis());
                ReminderManager.getInstance().set(reminder);
            }
        }
    }

    public static void cancelReminder(Context context){
        List<Reminder> reminders = ReminderManager.getInstance().getReminders(context, UserBusinessManager.getInstance().getSelfMemberId(context), ReminderType.PRENATAL_SCHEDULE.getValue());
        if(reminders != null){
            for (Reminder reminder : reminders) ReminderManager.getInstance().delete(reminder);
        }
    }

    /**
     * Returns true when at least one prenatal reminder is stored, whatever its open flag.
     */
    public static boolean isOpen(Context context){
        List<Reminder> reminders = ReminderManager.getInstance().getReminders(context, UserBusinessManager.getInstance().getSelfMemberId(context), ReminderType.PRENATAL_SCHEDULE.getValue());
        if(reminders != null && reminders.size() > 0) return true;
        return false;
    }
}
