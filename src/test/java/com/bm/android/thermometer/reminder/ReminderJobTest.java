/*
 * Tests that ReminderManager arms alarms for reminders and that a reminder which goes off is shown
 * and armed again. The tests reach the manager's AlarmManager through its private field, then find
 * a reminder's alarm by the id extra in its PendingIntent. The daily test fires that PendingIntent
 * itself and checks the notification it leads to. The weekly test sets reminders for today, three
 * days ahead and six days ahead, then checks when each alarm triggers. Each reminder is deleted at
 * the end, because the manager is a singleton shared across tests.
 */
package com.bm.android.thermometer.reminder;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reminders that fire: the application starts ReminderManager; a reminder that is set arms an
 * alarm, and when the alarm goes off ReminderReceiver shows the reminder's notification and arms
 * it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void aReminderThatGoesOffNotifiesAndIsArmedAgain() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "reminders@example.com");
        // The alarm shadow comes from the manager's own AlarmManager, because the singleton may
        // hold a different application than this test's.
        ShadowAlarmManager alarms = managersAlarms();
        Reminder reminder = new Reminder();
        reminder.setType(ReminderType.EVERY_DAY.getValue());
        reminder.setHour(8);
        reminder.setTitle("Time to measure");
        reminder.setMessage("Take your temperature before you get up.");
        reminder.setOpen(true);
        // set returns the id that the armed alarm's intent carries, and alarmOf matches on it.
        long id = ReminderManager.getInstance().set(reminder);

        // Sending the PendingIntent stands for the alarm going off, and idle(100) gives the
        // receiver time to run.
        alarmOf(alarms, id).operation.send();
        JobTestSupport.idle(100);

        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's channel must exist in the notification manager, and exactly one
        // notification may be shown.
        assertNotNull("the channel that it shows on", notifications.getNotificationChannel(shown.get(0).getChannelId()));
        assertEquals("Time to measure", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Take your temperature before you get up.", shadowOf(shown.get(0)).getContentText().toString());
        // Firing the alarm must leave an alarm with the same id scheduled again.
        assertNotNull("armed again after it went off", alarmOf(alarms, id));
        ReminderManager.getInstance().delete(reminder);
    }

    @Test
    public void aWeeklyReminderIsArmedForItsNextChosenDay() throws Exception {
        ShadowAlarmManager alarms = managersAlarms();
        // ahead takes the values 0, 3 and 6, so today, three days ahead and six days ahead are
        // each checked.
        for (int ahead = 0; ahead < 7; ahead += 3) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, ahead);
            Reminder reminder = new Reminder();
            reminder.setType(ReminderType.EVERY_WEEK.getValue());
            // The bit is shifted by Calendar's DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
            // Saturday. Wednesday, for example, sets bit 4.
            reminder.setWeekdays(1 << day.get(Calendar.DAY_OF_WEEK));
            // Today's hour has begun, so today's reminder goes off a week later.
            reminder.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(alarms, ReminderManager.getInstance().set(reminder));
            Calendar trigger = Calendar.getInstance();
            trigger.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(day.get(Calendar.DAY_OF_WEEK), trigger.get(Calendar.DAY_OF_WEEK));
            long wait = alarm.triggerAtTime - System.currentTimeMillis();
            // Each trigger must be in the future and at most seven days away.
            assertTrue(wait > 0 && wait <= 7 * AlarmManager.INTERVAL_DAY);
            // A wait of over six days is allowed only for today's reminder. Three days ahead must
            // trigger within that span.
            assertEquals(ahead == 0, wait > 6 * AlarmManager.INTERVAL_DAY);
            ReminderManager.getInstance().delete(reminder);
        }
    }

    /** The alarm service that the manager holds: the singleton keeps the first application's of this JVM. */
    private static ShadowAlarmManager managersAlarms() throws ReflectiveOperationException {
        Field field = ReminderManager.class.getDeclaredField("alarmManager");
        field.setAccessible(true);
        // The private field is read from the singleton instance, and its AlarmManager is wrapped
        // in its Robolectric shadow.
        return shadowOf((AlarmManager) field.get(ReminderManager.getInstance()));
    }

    /** The alarm armed for the reminder of the id, or null. */
    private static ShadowAlarmManager.ScheduledAlarm alarmOf(ShadowAlarmManager alarms, long id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each scheduled alarm's saved intent is read for its id extra, which defaults to 0
            // when the extra is missing.
            if (shadowOf(alarm.operation).getSavedIntent().getLongExtra("id", 0) == id) {
                return alarm;
            }
        }
        return null;
    }
}
