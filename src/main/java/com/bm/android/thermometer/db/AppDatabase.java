/*
 * Keeps one Room database for the app, holding six entity tables, and hands out the data access
 * objects that read and write them. getDatabase builds it on first call with logging callbacks and
 * the migration chain from Migrations, then runs one reminder query to force the file open and the
 * migrations to run. If the database is still not open after that, it drops two tables, resets the
 * stored version to 1 and rebuilds with destructive fallback, losing stored rows.
 */
package com.bm.android.thermometer.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModelDao;
import com.bm.android.thermometer.device.storage.DeviceActiveStatusModel;
import com.bm.android.thermometer.device.storage.DeviceActiveStatusModelDao;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModelDao;
import com.bm.android.thermometer.reminder.Reminder;
import com.bm.android.thermometer.reminder.ReminderDao;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.temperature.storage.TemperatureModelDao;
import com.bm.android.thermometer.wallet.points.storage.PointTransactionModel;
import com.bm.android.thermometer.wallet.points.storage.PointTransactionModelDao;
import com.orhanobut.logger.Logger;

/**
 * Room 数据库
 */
@Database(entities = {Reminder.class, BodyStatusModel.class, TemperatureModel.class,
        DeviceActiveStatusModel.class, PointTransactionModel.class, MicroClassMessageModel.class}, version = AppDatabase.VERSION)
public abstract class AppDatabase extends RoomDatabase {
    /**
     * 数据库版本
     */
    static final int VERSION = 59;

    /**
     * 数据库名称
     */
    private static final String NAME = "belvatix.db";

    // Shared by every caller; set on the first getDatabase call and replaced only by the reset
    // path below.
    private static AppDatabase instance;

    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, NAME)
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            Logger.i("AppDatabase onCreate");
                        }

                        @Override
                        public void onOpen(@NonNull SupportSQLiteDatabase db) {
                            Logger.i("AppDatabase onOpen");
                        }

                    }).addMigrations(Migrations.getMigrations()).allowMainThreadQueries().build();
            try {
                Logger.i("AppDatabase try dao");
                // Room opens the file lazily, so this lookup is what triggers opening and
                // migrating; its result is discarded, and any failure is only logged so that the
                // isOpen check decides whether to reset.
                instance.getReminderDao().get(1L);
            } catch (Exception e) {
                Logger.i("AppDatabase try dao error");
                Logger.e(e.getMessage());
            }

            if (!instance.isOpen()) {
                Logger.e("AppDatabase build error");
                MyDbHelper appDatabase = new MyDbHelper(context, NAME, VERSION);
                appDatabase.getWritableDatabase().execSQL("DROP TABLE IF EXISTS FeoReminder");
                appDatabase.getWritableDatabase().execSQL("DROP TABLE IF EXISTS MicroClassMessageModel");
                // With the stored version at 1 and no migrations on the replacement builder, Room
                // has no path to VERSION and, through fallbackToDestructiveMigration, drops and
                // recreates every table on first use.
                appDatabase.getWritableDatabase().setVersion(1);
                appDatabase.close();
                instance.close();
                // The replacement carries no logging callback, so onCreate and onOpen are not
                // logged after a reset.
                instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, NAME)
                        .allowMainThreadQueries().fallbackToDestructiveMigration().build();
            }
        }
        return instance;
    }

    public abstract ReminderDao getReminderDao();

    public abstract BodyStatusModelDao getBodystatusModelDao();

    public abstract TemperatureModelDao getTemperatureModelDao();

    public abstract DeviceActiveStatusModelDao getDeviceDao();

    public abstract PointTransactionModelDao getPointDao();

    public abstract MicroClassMessageModelDao getMessageDao();
}
