/*
 * Turns system and reminder broadcasts into user-visible notifications. On boot it only asks the
 * ReminderManager singleton to initialise. On the reminder action it initialises, reschedules the
 * reminder named by the "id" extra, then loads that reminder from the database and picks a
 * notification target by its type. Each target builds a PendingIntent with its own request code
 * and hands it to sendNotification, which posts the notification under the reminder's id.
 */
package cn.belvatix.android.thermometer.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.db.AppDatabase;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.MainActivity;
import cn.belvatix.android.thermometer.module.calendar.RecordActivity;
import cn.belvatix.android.thermometer.module.discovery.activity.ClassIntroActivity;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.GsonUtil;
import com.orhanobut.logger.Logger;

public class ReminderReceiver extends BroadcastReceiver {
    public static final String TAG = ReminderReceiver.class.getSimpleName();
    /**
     * Each kind of target gets its own request code, so test-paper, micro-class and other
     * PendingIntents don't overwrite one another; FLAG_UPDATE_CURRENT only refreshes the extras of
     * an intent that has the same code.
     */
    public static final int REQUEST_CODE_TEST_PAPER_REMINDER = 1;
    public static final int REQUEST_CODE_MICRO_CLASS_REMINDER = 2;
    public static final int REQUEST_CODE_OTHER = 3;

    public ReminderReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Logger.i(TAG + ",receive boot completed broadcast.");
            ReminderManager.getInstance().init(context);
        } else if ("cn.belvatix.android.thermometer.ACTION_REMINDER".equals(intent.getAction())) {
            Logger.i(TAG + ",receive reminder broadcast.");
            ReminderManager.getInstance().init(context);

            // A missing "id" extra yields 0. The reminder is rescheduled before its notification
            // is shown.
            long id = intent.getLongExtra("id", 0);
            ReminderManager.getInstance().updateReminderById(id);
            dealReminder(context, id);
        }
    }

    /**
     * 处理闹钟，做通知展示
     */
    private void dealReminder(Context context, long reminderId) {
        // When no row has this id, nothing is posted. Types are compared against Reminder.Type
        // values.
        Reminder reminder = AppDatabase.getDatabase(context).getReminderDao().get(reminderId);
        if (reminder != null) {
            Logger.i(TAG + ",deal reminder:" + GsonUtil.getGson().toJson(reminder));
            // Both ovulation test paper types share one notification, and they also post
            // OVULATION_TEST_ALARM on the event bus; any other unmatched type falls through to the
            // MainActivity notification.
            if ((reminder.getType() == Reminder.Type.OVULATION_TEST_PAPER_WEAKLY.getValue())
                    || (reminder.getType() == Reminder.Type.OVULATION_TEST_PAPER_PEAK.getValue())) {
                setOvulationTestPaperNotification(context, reminder);
                LollypopEventBus.post(new LollypopEvent(FemometerEvent.OVULATION_TEST_ALARM));
            } else if ((reminder.getType() == Reminder.Type.MICRO_CLASS.getValue())) {
                setMicroClassNotification(context, reminder);
            } else {
                setOtherNotification(context, reminder);
            }
        }
    }

    /**
     * 排卵试纸
     */
    private void setOvulationTestPaperNotification(Context context, Reminder reminder) {
        Intent resultIntent = new Intent(context, RecordActivity.class);
        resultIntent.putExtra("record_type", 1);
        resultIntent.putExtra("page_type", BodyStatus.StatusType.OVULATION_TEST.getValue());
        // addParentStack places RecordActivity's declared parent chain beneath it, so pressing
        // Back from the notification leads into the app rather than out of it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(RecordActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE_TEST_PAPER_REMINDER, PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(context, reminder, pendingIntent);
    }

    /**
     * 微课
     */
    private void setMicroClassNotification(Context context, Reminder reminder) {
        Intent resultIntent = new Intent(context, ClassIntroActivity.class);
        // The reminder's uri is passed as a string under the micro class id key.
        resultIntent.putExtra("MICRO_CLASS_INFO_ID", String.valueOf(reminder.getUri()));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ClassIntroActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE_MICRO_CLASS_REMINDER, PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(context, reminder, pendingIntent);
    }

    /**
     * 闹钟其他类型
     */
    private void setOtherNotification(Context context, Reminder reminder) {
        // Other types simply open MainActivity, with no synthetic back stack.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_OTHER, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(context, reminder, pendingIntent);
    }

    /**
     * 发送通知
     */
    private void sendNotification(Context context, Reminder reminder, PendingIntent pendingIntent) {
        // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel removes
        // the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(reminder.getTitle())
                .setContentText(reminder.getMessage())
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        // 设置id，发出通知
        int notifyId = reminder.getModelId();
        // Using the reminder's id as the notification id means a later firing of the same reminder
        // replaces its earlier notification instead of stacking. If getSystemService returns null,
        // nothing is posted.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(notifyId, builder.build());
        }
    }
}
