/*
 * Turns boot and reminder-alarm broadcasts into notifications. On boot only the reminder manager
 * is initialised. On a reminder broadcast the manager is initialised and told to update the
 * reminder whose id came in the "id" extra, and that reminder is then loaded from the database.
 * Its type picks one of three builders; each wraps a target screen in a PendingIntent and passes
 * it to sendNotification, which posts one notification keyed by the reminder's model id.
 */
package com.bm.android.thermometer.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.db.AppDatabase;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity;
import com.orhanobut.logger.Logger;

public class ReminderReceiver extends BroadcastReceiver {
    public static final String TAG = ReminderReceiver.class.getSimpleName();
    /**
     * The request codes keep the three kinds of PendingIntent apart. With FLAG_UPDATE_CURRENT, all
     * reminders of one kind share a single PendingIntent whose extras are replaced by the latest
     * reminder's.
     */
    public static final int REQUEST_CODE_TEST_PAPER_REMINDER = 1;
    public static final int REQUEST_CODE_MICRO_CLASS_REMINDER = 2;
    public static final int REQUEST_CODE_OTHER = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Logger.i(TAG + ",receive boot completed broadcast.");
            ReminderManager.getInstance().init(context);
        } else if ("com.bm.android.thermometer.ACTION_REMINDER".equals(intent.getAction())) {
            Logger.i(TAG + ",receive reminder broadcast.");
            ReminderManager.getInstance().init(context);
            // A missing "id" extra yields 0, which is still passed to both the manager update and
            // the database lookup.
            long reminderId = intent.getLongExtra("id", 0);
            ReminderManager.getInstance().updateReminderById(reminderId);
            dealReminder(context, reminderId);
        }
    }

    private void dealReminder(Context context, long reminderId) {
        // If no reminder comes back, nothing is posted, but the manager update above has already
        // run.
        Reminder reminder = AppDatabase.getDatabase(context).getReminderDao().get(reminderId);
        if (reminder == null) {
            return;
        }

        Logger.i(TAG + ",deal reminder:" + GsonUtil.getGson().toJson(reminder));
        // Both ovulation test paper types (5 and 6) open the record screen and also post an event
        // on the bus. Type 4 opens the class page. Every other value, including ONCE, EVERY_DAY,
        // EVERY_WEEK and PRENATAL_SCHEDULE, opens the main screen.
        if (reminder.getType().intValue() == ReminderType.OVULATION_TEST_PAPER_WEAKLY.getValue()
                || reminder.getType().intValue() == ReminderType.OVULATION_TEST_PAPER_PEAK.getValue()) {
            setOvulationTestPaperNotification(context, reminder);
            LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.OVULATION_TEST_ALARM));
        } else if (reminder.getType().intValue() == ReminderType.MICRO_CLASS.getValue()) {
            setMicroClassNotification(context, reminder);
        } else {
            setOtherNotification(context, reminder);
        }
    }

    private void setOvulationTestPaperNotification(Context context, Reminder reminder) {
        Intent pendingIntent = new Intent(context, RecordActivity.class);
        // These extras open the record page on the ovulation test status, with record_type passed
        // as the number 1.
        pendingIntent.putExtra("record_type", 1);
        pendingIntent.putExtra("page_type", BodyStatus.StatusType.OVULATION_TEST.getValue());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adding the parent stack makes Back from the opened screen go to its declared parent
        // activity instead of leaving the app.
        stackBuilder.addParentStack(RecordActivity.class);
        stackBuilder.addNextIntent(pendingIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE_TEST_PAPER_REMINDER, PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(context, reminder, resultPendingIntent);
    }

    private void setMicroClassNotification(Context context, Reminder reminder) {
        Intent pendingIntent = new Intent(context, ClassIntroActivity.class);
        // The reminder's uri is sent as a string id; String.valueOf turns a null uri into the text
        // "null".
        pendingIntent.putExtra("MICRO_CLASS_INFO_ID", String.valueOf(reminder.getUri()));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ClassIntroActivity.class);
        stackBuilder.addNextIntent(pendingIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE_MICRO_CLASS_REMINDER, PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(context, reminder, resultPendingIntent);
    }

    private void setOtherNotification(Context context, Reminder reminder) {
        Intent intent = new Intent(context, MainActivity.class);
        // A plain getActivity builds no back stack, unlike the other two builders.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                REQUEST_CODE_OTHER,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(context, reminder, resultPendingIntent);
    }

    private void sendNotification(Context context, Reminder reminder, PendingIntent resultPendingIntent) {
        // Every notification uses one fixed channel id, the default sound, vibration and lights,
        // and is removed when tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "bongmi_femometer")
                        .setSmallIcon(R.drawable.icon_notification)
                        .setContentTitle(reminder.getTitle())
                        .setContentText(reminder.getMessage())
                        .setContentIntent(resultPendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true);
        // mNotificationId is a unique integer your app uses to identify the
        // notification. For example, to cancel the notification, you can pass its ID
        // number to NotificationManager.cancel().
        int mNotificationId = reminder.getModelId();
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != mNotifyMgr) {
            // notify replaces any notification already shown under the same model id, so reminders
            // sharing a model id do not stack. If the service lookup gave null, nothing is shown.
            mNotifyMgr.notify(mNotificationId, mBuilder.build());
        }
    }
}
