/*
 * Checks, under Robolectric, that the reminder manager singleton arms a repeating daily alarm for
 * an open reminder, with an intent that carries the id the manager returns. It then checks that
 * updating the same reminder as closed removes that alarm. The manager's alarm service is reached
 * by reflection, and its list is cleared first, so only this test's alarm is looked at.
 */
package com.bm.android.thermometer.reminder;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderManagerTest {

    @Test
    public void aDailyReminderIsArmedUnderItsStoredIdAndClosingItDisarmsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReminderManager manager = ReminderManager.getInstance();
        manager.init(app);
        // The singleton keeps the alarm service of the first application in this JVM; watch that one.
        Field field = ReminderManager.class.getDeclaredField("alarmManager");
        field.setAccessible(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) field.get(manager));
        // Without this, alarms left by earlier tests could be the one peekNextScheduledAlarm
        // returns, or could stop the final emptiness check from passing.
        alarms.getScheduledAlarms().clear();
        Reminder reminder = new Reminder();
        reminder.setType(ReminderType.EVERY_DAY.getValue());
        reminder.setHour(7);
        reminder.setMinute(30);
        reminder.setOpen(true);

        long id = manager.set(reminder);

        assertTrue(id > 0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The assertion holds at any time of day, so a 07:30 that has already passed today must
        // not be scheduled in the past.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The default of 0 can never equal the id, which was asserted positive, so a missing extra
        // fails here.
        assertEquals(id, fired.getLongExtra("id", 0));

        // Updates the same object, keeping its stored id, so the alarm armed under that id is the
        // one that must go.
        reminder.setOpen(false);
        manager.update(reminder);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
