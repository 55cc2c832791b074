/*
 * Shows a reminder notification when an alarm broadcast arrives. The intent's action must equal
 * this receiver's class name, and its extra identifies a reminder time. The time and its parent
 * reminder are loaded through ReminderDao, and a notification is posted only if the reminder
 * exists and is switched on. The activity it opens depends on whether the application has a
 * current user, and the user's sound and vibration preferences are applied.
 */
package cn.belvatix.android.thermometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.belvatix.android.thermometer.ThermometerApplication;
import cn.belvatix.android.thermometer.model.Reminder;
import cn.belvatix.android.thermometer.model.ReminderTime;
import cn.belvatix.android.thermometer.model.dao.ReminderDao;
import cn.belvatix.android.thermometer.res.Drawable;
import cn.belvatix.android.thermometer.res.Id;
import cn.belvatix.android.thermometer.res.NotificationPrefs;

import com.basic.util.NotifyUtil;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AlarmReceiver.class.getName())) {
            //时间设置到期
            ReminderTime time = ReminderDao.getTime(intent.getIntExtra(ReminderTime.class.getSimpleName(),-1));
            // A missing extra gives id -1, which is still passed to the lookup; processing
            // continues only when a time record comes back.
            if(time != null) {
                Reminder reminder = ReminderDao.get(time.getReminderId());
                // A reminder that is switched off is skipped without any notification, even though
                // its alarm fired.
                if(reminder != null && reminder.isOn()) {
                    ThermometerApplication application = (ThermometerApplication) context.getApplicationContext();
                    Intent notificationIntent = null;
                    // A current user opens the main screen, otherwise the welcome screen
                    if (application.getCurrentUser() != null) {
                        try {
                            // Activity classes are looked up by name from config properties. If
                            // the class cannot be found, notificationIntent stays null and no
                            // notification is shown.
                            Class<?> mainActivity = Class.forName(application.getConfigProperty("MainActivity"));
                            notificationIntent = new Intent(context, mainActivity);
                            // Puts the measurement tab id under the key change_tag for the opened
                            // activity; the welcome-screen intent carries no such extra.
                            notificationIntent.putExtra("change_tag", Id.tabMeasurement);

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Class<?> welcomeActivity = Class.forName(application.getConfigProperty("WelcomeActivity"));
                            notificationIntent = new Intent(context, welcomeActivity);

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if(notificationIntent != null) {
                        // The reminder title is passed twice and the note once; the two icons come
                        // from the Drawable resource holder.
                        NotifyUtil.show(context, Drawable.push, Drawable.ic_launcher, reminder.getTitle(),
                                NotificationPrefs.getSoundPref(context), NotificationPrefs.getVibratePref(context),
                                reminder.getTitle(), reminder.getNote(), notificationIntent);
                    }

                }
            }

        }
    }
}
