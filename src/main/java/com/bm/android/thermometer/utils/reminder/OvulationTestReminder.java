/*
 * Switches the current member's ovulation-test reminders on or off from a list of smart
 * interactions. The public entry closes every weakly and peak reminder first. Then, for each
 * interaction, a not-reaching-peak trigger opens the weakly reminders, and a reach-peak or
 * continue-peak trigger opens the peak reminders. Each kind of reminder is gated by its own
 * preference flag. When no reminders of a kind are stored, the flag is set to true and a default
 * set is built: one at 10:00 for weakly, and four at 10, 14, 18 and 22 for peak.
 */
package com.bm.android.thermometer.utils.reminder;

import android.content.Context;

import cn.belvatix.be.model.SmartInteraction;

import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.reminder.Reminder;
import com.bm.android.thermometer.reminder.ReminderManager;
import com.bm.android.thermometer.reminder.ReminderType;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OvulationTestReminder {

    /**
     * Used as the flag value when the weakly or peak preference key has never been written.
     */
    public static final boolean DEFAULT_REMINDER_STATUS = true;



    public static void setOvulationTestAlarm(Context context, List<SmartInteraction> smartInteractionList) {
        if(smartInteractionList != null){

            // Closing both kinds first means a reminder opened for an earlier interaction list
            // stays closed unless the new list asks for it again; a null list leaves all reminders
            // untouched.
            cancelAllOvulationTestAlarm(context);

            // Several matching interactions of the same kind just repeat the same open-and-update
            // pass, so duplicates change nothing further.
            for (SmartInteraction interaction : smartInteractionList) {
                if(interaction != null){

                    int triggerType = interaction.getTriggerType();
                    if(triggerType == SmartInteraction.TriggerType.OVULATION_TEST_NOT_REACH_PEAK.getValue()){
                        setOvulationTestAlarm(context, ReminderType.OVULATION_TEST_PAPER_WEAKLY);
                    } else if(triggerType == SmartInteraction.TriggerType.OVULATION_TEST_REACH_PEAK.getValue()
               || triggerType == SmartInteraction.TriggerType.OVULATION_TEST_CONTINUE_PEAK.getValue()){
                        setOvulationTestAlarm(context, ReminderType.OVULATION_TEST_PAPER_PEAK);
                    }
                }
            }
        }
    }

    /**
     * Opens the stored reminders of the given kind when that kind's flag is on. For any other
     * reminder type the flag stays false and nothing is opened.
     */
    private static void setOvulationTestAlarm(Context context, ReminderType reminderType) {
        int memberId = UserBusinessManager.getInstance().getSelfMemberId(context);
        boolean onReminder = false;
        // This weakly lookup is replaced in both branches below, so it only survives for a type
        // that matches neither branch.
        List<Reminder> reminderList = ReminderManager.getInstance().getReminders(context, memberId, ReminderType.OVULATION_TEST_PAPER_WEAKLY.getValue());
        if(reminderType == ReminderType.OVULATION_TEST_PAPER_WEAKLY){
            // The flag is read before the write below, so this call uses the old value: if it was
            // false and nothing was stored, the flag becomes true but the new defaults are not
            // opened until a later call.
            onReminder = SharePrefsNoCacheUtil.getInstance().getBoolean("test_paper_weakly_reminder", DEFAULT_REMINDER_STATUS);

            reminderList = ReminderManager.getInstance().getReminders(context, memberId, ReminderType.OVULATION_TEST_PAPER_WEAKLY.getValue());
            if(reminderList == null || reminderList.size() == 0){
                SharePrefsNoCacheUtil.getInstance().setBoolean("test_paper_weakly_reminder", true);
                reminderList = getWeaklyDefaultReminder(context);
            }

        } else if(reminderType == ReminderType.OVULATION_TEST_PAPER_PEAK){
            onReminder = SharePrefsNoCacheUtil.getInstance().getBoolean("test_paper_peak_reminder", DEFAULT_REMINDER_STATUS);

            reminderList = ReminderManager.getInstance().getReminders(context, memberId, ReminderType.OVULATION_TEST_PAPER_PEAK.getValue());
            if(reminderList == null || reminderList.size() == 0){
                SharePrefsNoCacheUtil.getInstance().setBoolean("test_paper_peak_reminder", true);
                reminderList = getPeakDefaultReminder(context);
            }
        }

        // Each reminder is marked open and passed to update one at a time; an empty list does
        // nothing.
        if(onReminder && reminderList != null && reminderList.size() != 0){
            for (Reminder reminder : reminderList) {
                reminder.setOpen(true);
                ReminderManager.getInstance().update(reminder);
            }

        }
    }

    /**
     * Keeps the reminder records and only sets each one's open flag to false, for both the weakly
     * and the peak kind.
     */
    private static void cancelAllOvulationTestAlarm(Context context) {
        int memberId = UserBusinessManager.getInstance().getSelfMemberId(context);
        List<Reminder> reminderList;
        reminderList = ReminderManager.getInstance().getReminders(context, memberId, ReminderType.OVULATION_TEST_PAPER_WEAKLY.getValue());
        if (reminderList != null) {
            for (Reminder reminder : reminderList) {
                reminder.setOpen(false);
                ReminderManager.getInstance().update(reminder);
            }
        }

        reminderList = ReminderManager.getInstance().getReminders(context, memberId, ReminderType.OVULATION_TEST_PAPER_PEAK.getValue());
        if (reminderList != null) {
            for (Reminder reminder : reminderList) {
                reminder.setOpen(false);
                ReminderManager.getInstance().update(reminder);
            }
        }

    }



    /**
     * Builds, but does not store, a single closed weakly reminder for the current member with its
     * hour set to 10.
     */
    public static List<Reminder> getWeaklyDefaultReminder(Context context) {
        List<Reminder> reminders = new ArrayList<Reminder>();

        int memberId = UserBusinessManager.getInstance().getSelfMemberId(context);

        Reminder morningReminder = new Reminder();
        morningReminder.setHour(10);
        reminders.add(morningReminder);

        // One Calendar is reused; it keeps today's date and takes only the hour and minute from
        // each reminder, just to format the time shown in the message.
        Calendar calendar = Calendar.getInstance();
        for (Reminder reminder : reminders) {
            reminder.setType(ReminderType.OVULATION_TEST_PAPER_WEAKLY.getValue());
            reminder.setOpen(false);
            reminder.setMemberId(memberId);
            reminder.setTitle(context.getString(R.string.LH_alarm_title));
            calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            calendar.set(Calendar.MINUTE, reminder.getMinute());
            reminder.setMessage(context.getString(R.string.reminder_message_ovulation_test_paper, TimeUtil.showHourMinuteFormat(context, TimeUtil.getTimestamp(calendar.getTimeInMillis()))));
        }

        return reminders;
    }


    /**
     * Builds four closed peak reminders with hours 10, 14, 18 and 22, in that order, without
     * storing them.
     */
    public static List<Reminder> getPeakDefaultReminder(Context context) {
        List<Reminder> reminders = new ArrayList<Reminder>();

        int memberId = UserBusinessManager.getInstance().getSelfMemberId(context);

        Reminder morningReminder = new Reminder();
        morningReminder.setHour(10);
        reminders.add(morningReminder);

        Reminder afternoonReminder = new Reminder();
        afternoonReminder.setHour(14);
        reminders.add(afternoonReminder);

        Reminder eveningReminder = new Reminder();
        eveningReminder.setHour(18);
        reminders.add(eveningReminder);

        Reminder nightReminder = new Reminder();
        nightReminder.setHour(22);
        reminders.add(nightReminder);

        Calendar calendar = Calendar.getInstance();
        // Same filling as the weakly defaults. For the 14 o'clock entry, for example, the message
        // gets today's date at hour 14, formatted as an hour-minute string.
        for (Reminder reminder : reminders) {
            reminder.setType(ReminderType.OVULATION_TEST_PAPER_PEAK.getValue());
            reminder.setOpen(false);
            reminder.setMemberId(memberId);
            reminder.setTitle(context.getString(R.string.LH_alarm_title));
            calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            calendar.set(Calendar.MINUTE, reminder.getMinute());
            reminder.setMessage(context.getString(R.string.reminder_message_ovulation_test_paper, TimeUtil.showHourMinuteFormat(context, TimeUtil.getTimestamp(calendar.getTimeInMillis()))));
        }

        return reminders;
    }

}
