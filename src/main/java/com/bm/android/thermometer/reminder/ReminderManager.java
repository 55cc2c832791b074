/*
 * Schedules stored reminders as repeating AlarmManager wake-up alarms and keeps the database and
 * the alarms in step. The eager singleton must be initialised first, because scheduling and the
 * set, update and delete methods all use the context and AlarmManager that init stores. The first
 * init also enables ReminderReceiver and schedules every open reminder of the user's own member.
 * Writes go to the reminder DAO first; setReminder then cancels and re-arms the alarm, whose
 * PendingIntent is keyed by the reminder id, choosing the first trigger and the repeat period by
 * reminder type with the day and week helpers.
 */
package com.bm.android.thermometer.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.belvatix.be.model.User;

import com.bm.android.thermometer.db.AppDatabase;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.Calendar;
import java.util.List;

public class ReminderManager {

    private static final String TAG = ReminderManager.class.getSimpleName();
    /**
     * Guards the one-time setup in init. The context is refreshed on every call, but the
     * AlarmManager and user model are read only once.
     */
    private boolean hasInit;
    private Context context;
    private AlarmManager alarmManager;
    private User userModel;
    private static ReminderManager instance = new ReminderManager();

    private ReminderManager() {}

    public static ReminderManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Storing the application context keeps the static instance from holding an Activity.
        this.context = context.getApplicationContext();
        if (!hasInit) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            userModel = UserBusinessManager.getInstance().getUserModel(context);
            enableAlarmReceiver(context);
            loadAllReminder();
            hasInit = true;
        }
    }

    public List<Reminder> getReminders(Context context, int memberId, int type) {
        return AppDatabase.getDatabase(context).getReminderDao().get(memberId, type);
    }

    /**
     * Enabling ReminderReceiver with DONT_KILL_APP lets it receive broadcasts such as boot
     * completion without the app being restarted.
     */
    private void enableAlarmReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, ReminderReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void loadAllReminder() {
        // Without a user model nothing is scheduled. Reminders that are not open are skipped.
        if (userModel == null) {
            return;
        }

        List<Reminder> alarmList = AppDatabase.getDatabase(context).getReminderDao().getAll(userModel.getSelfMemberId());
        if (alarmList == null || alarmList.size() == 0) {
            return;
        }

        for (Reminder alarm : alarmList) {
            if (alarm.getOpen()) {
                setReminder(alarm);
            }
        }
    }

    public long set(Reminder reminder) {
        // A reminder is tied to the user's self member when a user is loaded. A positive id means
        // an existing row, which is updated. Otherwise the inserted row id is cast to int and
        // stored, so the alarm is scheduled and returned under the new id.
        if (userModel != null) {
            reminder.setMemberId(userModel.getSelfMemberId());
        }
        if (reminder.getModelId() > 0) {
            AppDatabase.getDatabase(context).getReminderDao().update(reminder);
        } else {
            reminder.setId((int) AppDatabase.getDatabase(context).getReminderDao().insert(reminder));
        }
        Log.d(TAG, "reminder id = " + reminder.getModelId());
        setReminder(reminder);

        return reminder.getModelId();
    }

    public void delete(Reminder reminder) {
        // Cancels the alarm by rebuilding its PendingIntent from the id, then removes the row.
        cancelAlarm(reminder);
        AppDatabase.getDatabase(context).getReminderDao().delete(reminder);
    }

    /**
     * Does the same insert-or-update as set, but leaves the member id unchanged and returns
     * nothing.
     */
    public void update(Reminder reminder) {
        if (reminder.getModelId() > 0) {
            AppDatabase.getDatabase(context).getReminderDao().update(reminder);
        } else {
            reminder.setId((int) AppDatabase.getDatabase(context).getReminderDao().insert(reminder));
        }

        setReminder(reminder);
    }

    void updateReminderById(long id) {
        // Re-reads the row so the alarm uses the stored values. A missing row gives null, which
        // setReminder ignores.
        setReminder(AppDatabase.getDatabase(context).getReminderDao().get(id));
    }

    private void setReminder(Reminder reminder) {
        if (reminder != null) {
            // Any existing alarm is cancelled first, so a closed reminder ends with no alarm and
            // an open one is never armed twice.
            PendingIntent pi = getAlarmPendingIntent(reminder.getModelId());
            alarmManager.cancel(pi);
            if (!reminder.getOpen()) {
                Log.d(TAG, "setReminder,reminder id = " + reminder.getModelId() + ";this reminder has closed");
                return;
            }
            // The interval starts as the current epoch time in milliseconds. ONCE,
            // PRENATAL_SCHEDULE, MICRO_CLASS and unmatched types keep a value of that kind as
            // their repeat period.
            long interval = System.currentTimeMillis();

            // Today's date at the reminder's hour, minute and second; the millisecond field keeps
            // its current value.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            calendar.set(Calendar.MINUTE, reminder.getMinute());
            calendar.set(Calendar.SECOND, reminder.getSecond());

            long reminderId = reminder.getModelId();
            ReminderType type = ReminderType.fromValue(reminder.getType());

            Log.d(TAG, "setReminder,reminder id = " + reminderId + ";闹钟类型 = " + type);

            switch (type) {
                case ONCE:
                case PRENATAL_SCHEDULE:
                    // Fixed-time types replace the whole calendar with the stored trigger time, so
                    // the hour, minute and second set above no longer apply.
                    calendar.setTimeInMillis(reminder.getTriggerTime());
                    interval = System.currentTimeMillis();
                    break;
                case MICRO_CLASS:
                    calendar.setTimeInMillis(reminder.getTriggerTime());
                    break;
                case EVERY_DAY:
                case OVULATION_TEST_PAPER_PEAK:
                case OVULATION_TEST_PAPER_WEAKLY:
                    interval = getIntervalDay(reminder);
                    break;
                case EVERY_WEEK:
                    // A result of 0 means none of the chosen weekdays still lies ahead this week,
                    // so the first chosen day is used instead. That day falls earlier in the week,
                    // and the past-time check below moves it on by the weekly interval.
                    int day = getAlarmDayInCurrentWeek(reminder);
                    Log.d(TAG, "setReminder,reminder id = " + reminderId + ";getAlarmDayInCurrentWeek = " + day);
                    if (day == 0) {
                        day = getFirstAlarmDayInWeek(reminder.getWeekdays());
                        Log.d(TAG, "setReminder,reminder id = " + reminderId + ";getFirstAlarmDayInWeek = " + day);
                    }
                    calendar.set(Calendar.DAY_OF_WEEK, day);
                    interval = getIntervalWeek(reminder);
                    break;
                default:
                    break;
            }

            long triggerTime = calendar.getTimeInMillis();
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // A trigger that has already passed moves forward by exactly one interval. For
            // example, a daily 08:00 reminder set at 09:00 gives today 08:00 < now, so 86,400,000
            // ms is added and it first fires tomorrow at 08:00.
            if (triggerTime < currentTime) {
                triggerTime += interval;
                Log.d(TAG, "setReminder,reminder id = " + reminderId + ";skip to next triggerTime.");
            }

            Log.d(TAG, "setReminder,reminder id = " + reminderId
                    + ";triggerTime = " + triggerTime
                    + ";currentTime = " + Calendar.getInstance().getTimeInMillis()
                    + ";interval = " + interval);

            // RTC_WAKEUP wakes the device at the wall-clock time, and the alarm then repeats every
            // interval until it is cancelled through an equal PendingIntent.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    triggerTime,
                    interval,
                    pi);
        }
    }


    /**
     * Returns the length of the day that starts today at the reminder's time: 86,400,000 ms
     * normally, but an hour less or more across a daylight-saving change, because add keeps the
     * wall-clock time.
     */
    private long getIntervalDay(Reminder reminder) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
        calendar.set(Calendar.MINUTE, reminder.getMinute());
        calendar.set(Calendar.SECOND, reminder.getSecond());
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);
        long end = calendar.getTimeInMillis();
        return end - start;
    }

    /**
     * Picks the same day as the weekly case in setReminder and returns the span of the following
     * seven calendar days, normally 604,800,000 ms.
     */
    private long getIntervalWeek(Reminder reminder) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
        calendar.set(Calendar.MINUTE, reminder.getMinute());
        calendar.set(Calendar.SECOND, reminder.getSecond());
        int firstAlarmDay = getAlarmDayInCurrentWeek(reminder);
        if (firstAlarmDay == 0) {
            firstAlarmDay = getFirstAlarmDayInWeek(reminder.getWeekdays());
        }
        calendar.set(Calendar.DAY_OF_WEEK, firstAlarmDay);

        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 7);
        long end = calendar.getTimeInMillis();
        return end - start;
    }

    /**
     * Walks ReminderWeek in declaration order and returns the first chosen weekday whose date this
     * week, at the reminder's time, is not before now. Returns 0 if there is none.
     */
    private int getAlarmDayInCurrentWeek(Reminder alarm) {
        int alarmDay = 0;

        int value = alarm.getWeekdays();
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        calendar.set(Calendar.MINUTE, alarm.getMinute());
        calendar.set(Calendar.SECOND, alarm.getSecond());

        for (ReminderWeek weekDay : ReminderWeek.values()) {
            if ((weekDay.getValue() & value) == weekDay.getValue()) {
                // Each flag is treated as a power of two whose exponent is the Calendar
                // DAY_OF_WEEK. For example, a flag of 4 gives log2(4) = 2, which is
                // Calendar.MONDAY.
                int day = (int) (Math.log(weekDay.getValue()) / Math.log(2));
                // Setting DAY_OF_WEEK moves within the calendar's current week, so a chosen day
                // earlier than today compares as past.
                calendar.set(Calendar.DAY_OF_WEEK, day);
                if (calendar.getTimeInMillis() >= Calendar.getInstance().getTimeInMillis()) {
                    alarmDay = calendar.get(Calendar.DAY_OF_WEEK);
                    break;
                }
            }
        }
        return alarmDay;
    }

    /**
     * Returns the day number of the first flag set in value, in ReminderWeek order, using the same
     * log2 mapping. When no flag matches, it falls back to the value of ReminderWeek.UNKNOWN.
     */
    private int getFirstAlarmDayInWeek(int value) {
        ReminderWeek alarmWeekDay = ReminderWeek.UNKNOWN;
        for (ReminderWeek weekDay : ReminderWeek.values()) {
            if ((weekDay.getValue() & value) == weekDay.getValue()) {
                alarmWeekDay = weekDay;
                break;
            }
        }

        return (int) (Math.log(alarmWeekDay.getValue()) / Math.log(2));
    }

    private void cancelAlarm(Reminder alarm) {
        // AlarmManager cancels by matching an equal PendingIntent, so rebuilding it from the id is
        // enough.
        PendingIntent sender = getAlarmPendingIntent(alarm.getModelId());

        alarmManager.cancel(sender);
    }

    private PendingIntent getAlarmPendingIntent(long modelId) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction("com.bm.android.thermometer.ACTION_REMINDER");
        intent.putExtra("id", modelId);

        // The request code is the id cast to int, which gives each reminder its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras when that PendingIntent already exists.
        return PendingIntent.getBroadcast(context, (int) modelId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
