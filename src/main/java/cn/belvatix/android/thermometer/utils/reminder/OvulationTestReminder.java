/*
 * Keeps ovulation test paper reminders in step with a list of smart interactions. The public entry
 * first closes every weak and peak reminder. Then, for each interaction whose trigger type marks a
 * weak or peak result, it reopens that kind of reminder if the kind's preference flag is on.
 * Stored reminders are looked up for the family member; when none exist, default reminders are
 * built for the self member and the flag is reset to its default. All changes are written through
 * ReminderManager.update.
 */
package cn.belvatix.android.thermometer.utils.reminder;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.reminder.Reminder;
import cn.belvatix.android.thermometer.reminder.ReminderManager;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.SmartInteraction;

import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OvulationTestReminder {

    /**
     * Fallback for both preference flags when they are unset, and the value written back when a
     * kind has no stored reminders.
     */
    public static final boolean DEFAULT_REMINDER_STATUS = true;

    /**
     * 设置排卵试纸闹钟
     */
    public static void setOvulationTestAlarm(Context context, List<SmartInteraction> smartInteractions) {
        // A null list returns before cancelling, so existing reminders stay as they are; an empty
        // list closes them all.
        if (smartInteractions == null) {
            return;
        }
        //先取消之前排卵检测闹钟
        cancelAllOvulationTestAlarm(context);

        // Null entries and unknown trigger types are skipped, and a repeated type just reopens the
        // same reminders again. Example: a list with one not-reach-peak and one continue-peak
        // interaction reopens both the weak and the peak reminders.
        for (SmartInteraction smartInteraction : smartInteractions) {
            if (smartInteraction == null) {
                continue;
            }
            int TriggerType = smartInteraction.getTriggerType();
            if (TriggerType == SmartInteraction.TriggerType.OVULATION_TEST_NOT_REACH_PEAK.getValue()) {
                //处理弱阳闹钟
                setOvulationTestAlarm(context, Reminder.Type.OVULATION_TEST_PAPER_WEAKLY);
            } else if (TriggerType == SmartInteraction.TriggerType.OVULATION_TEST_REACH_PEAK.getValue() ||
                    TriggerType == SmartInteraction.TriggerType.OVULATION_TEST_CONTINUE_PEAK.getValue()) {
                //处理强阳闹钟
                setOvulationTestAlarm(context, Reminder.Type.OVULATION_TEST_PAPER_PEAK);
            }
        }
    }

    /**
     * Reads the on/off preference for the given kind and that kind's stored reminders. With none
     * stored, the preference is written as the default and a default list is built. Only when the
     * preference is on are the reminders marked open and passed to update; otherwise they stay
     * closed.
     */
    private static void setOvulationTestAlarm(Context context, Reminder.Type reminderType) {
        boolean isOpen = false;
        List<Reminder> reminderList = null;
        int familyMemberId = UserBusinessManager.getInstance().getFamilyMemberId();
        reminderList = ReminderManager.getInstance().getReminders(context, familyMemberId, Reminder.Type.OVULATION_TEST_PAPER_WEAKLY.getValue());
        if (reminderType == Reminder.Type.OVULATION_TEST_PAPER_WEAKLY) {
            isOpen = SharePrefsNoCacheUtil.getInstance().getBoolean("test_paper_weakly_reminder",
                    DEFAULT_REMINDER_STATUS);
            reminderList = ReminderManager.getInstance().getReminders(context, familyMemberId, Reminder.Type.OVULATION_TEST_PAPER_WEAKLY.getValue());
            if (reminderList == null || reminderList.size() == 0) {
                SharePrefsNoCacheUtil.getInstance().setBoolean("test_paper_weakly_reminder", DEFAULT_REMINDER_STATUS);
                reminderList = getWeaklyDefaultReminder(context);
            }
        } else if (reminderType == Reminder.Type.OVULATION_TEST_PAPER_PEAK) {
            isOpen = SharePrefsNoCacheUtil.getInstance().getBoolean("test_paper_peak_reminder",
                    DEFAULT_REMINDER_STATUS);
            reminderList = ReminderManager.getInstance().getReminders(context, familyMemberId, Reminder.Type.OVULATION_TEST_PAPER_PEAK.getValue());
            if (reminderList == null || reminderList.size() == 0) {
                SharePrefsNoCacheUtil.getInstance().setBoolean("test_paper_peak_reminder", DEFAULT_REMINDER_STATUS);
                reminderList = getPeakDefaultReminder(context);
            }
        }

        if (isOpen) {
            if (reminderList != null && reminderList.size() != 0) {
                for (Reminder reminder : reminderList) {
                    reminder.setOpen(true);
                    ReminderManager.getInstance().update(reminder);
                }
            }
        }
    }

    /**
     * Closes rather than deletes: each weak and peak reminder of the family member is marked not
     * open and written back, and a null list is skipped.
     */
    private static void cancelAllOvulationTestAlarm(Context context) {
        List<Reminder> reminderList;
        int familyMemberId = UserBusinessManager.getInstance().getFamilyMemberId();
        reminderList = ReminderManager.getInstance().getReminders(context, familyMemberId, Reminder.Type.OVULATION_TEST_PAPER_WEAKLY.getValue());
        if (reminderList != null) {
            for (Reminder reminder : reminderList) {
                reminder.setOpen(false);
                ReminderManager.getInstance().update(reminder);
            }
        }

        reminderList = ReminderManager.getInstance().getReminders(context, familyMemberId, Reminder.Type.OVULATION_TEST_PAPER_PEAK.getValue());
        if (reminderList != null) {
            for (Reminder reminder : reminderList) {
                reminder.setOpen(false);
                ReminderManager.getInstance().update(reminder);
            }
        }
    }

    /**
     * Builds, without storing, one closed weak reminder at hour 10 for the self member. The
     * Calendar starts at the current time and gets only its hour and minute set, then serves
     * solely to format the time shown in the message.
     */
    public static List<Reminder> getWeaklyDefaultReminder(Context context) {
        List<Reminder> defaultReminderList = new ArrayList<Reminder>();
        int selfMemberId = UserBusinessManager.getInstance().getSelfMemberId();
        Reminder morningReminder = new Reminder();
        morningReminder.setHour(10);
        defaultReminderList.add(morningReminder);
        Calendar cal = Calendar.getInstance();
        for (Reminder reminder : defaultReminderList) {
            reminder.setType(Reminder.Type.OVULATION_TEST_PAPER_WEAKLY.getValue());
            reminder.setOpen(false);
            reminder.setMemberId(selfMemberId);
            reminder.setTitle(context.getString(R.string.LH_alarm_title));
            cal.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            cal.set(Calendar.MINUTE, reminder.getMinute());
            reminder.setMessage(context.getString(R.string.reminder_message_ovulation_test_paper,
                    TimeUtil.showHourMinuteFormat(context, TimeUtil.getTimestamp(cal.getTimeInMillis()))));
        }
        return defaultReminderList;
    }

    /**
     * Works like the weak default but for peak results, with four reminders at hours 10, 14, 18
     * and 22. One Calendar is reused, and each pass overwrites its hour and minute before
     * formatting, so each message shows its own reminder's time.
     */
    public static List<Reminder> getPeakDefaultReminder(Context context) {
        List<Reminder> defaultReminderList = new ArrayList<Reminder>();
        int selfMemberId = UserBusinessManager.getInstance().getSelfMemberId();
        Reminder morningReminder = new Reminder();
        morningReminder.setHour(10);
        defaultReminderList.add(morningReminder);
        Reminder afternoonReminder = new Reminder();
        afternoonReminder.setHour(14);
        defaultReminderList.add(afternoonReminder);
        Reminder eveningReminder = new Reminder();
        eveningReminder.setHour(18);
        defaultReminderList.add(eveningReminder);
        Reminder nightReminder = new Reminder();
        nightReminder.setHour(22);
        defaultReminderList.add(nightReminder);
        Calendar calendar = Calendar.getInstance();
        for (Reminder reminder : defaultReminderList) {
            reminder.setType(Reminder.Type.OVULATION_TEST_PAPER_PEAK.getValue());
            reminder.setOpen(false);
            reminder.setMemberId(selfMemberId);
            reminder.setTitle(context.getString(R.string.LH_alarm_title));
            calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            calendar.set(Calendar.MINUTE, reminder.getMinute());
            reminder.setMessage(context.getString(R.string.reminder_message_ovulation_test_paper,
                    TimeUtil.showHourMinuteFormat(context, TimeUtil.getTimestamp(calendar.getTimeInMillis()))));
        }
        return defaultReminderList;
    }

}
