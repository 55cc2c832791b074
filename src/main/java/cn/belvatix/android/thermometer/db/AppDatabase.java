/*
 * Opens the app's one Room database file, belvatix.db, and hands out a data-access object for each
 * entity table. getDatabase builds a single shared instance on its first call, adding logging
 * callbacks and the upgrade chain from Migrations, and returns that same object on every later
 * call. Callers then reach tables through the abstract getters, whose bodies Room generates. The
 * declared version must equal the end version of the last migration step.
 */
package cn.belvatix.android.thermometer.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModelDao;
import cn.belvatix.android.thermometer.device.storage.DeviceActiveStatusModel;
import cn.belvatix.android.thermometer.device.storage.DeviceActiveStatusModelDao;
import cn.belvatix.android.thermometer.microclass.storage.MicroClassMessageModel;
import cn.belvatix.android.thermometer.microclass.storage.MicroClassMessageModelDao;
import cn.belvatix.android.thermometer.model.CacheModel;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.reminder.Reminder;
import cn.belvatix.android.thermometer.reminder.ReminderDao;
import cn.belvatix.android.thermometer.statistics.storage.PingbackInfoModel;
import cn.belvatix.android.thermometer.statistics.storage.PingbackInfoModelDao;
import cn.belvatix.android.thermometer.statistics.storage.PingbackPathInfoModel;
import cn.belvatix.android.thermometer.statistics.storage.PingbackPathInfoModelDao;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModelDao;
import cn.belvatix.android.thermometer.user.storage.FamilyMemberModel;
import cn.belvatix.android.thermometer.user.storage.FamilyMemberModelDao;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.user.storage.UserModelDao;
import cn.belvatix.android.thermometer.wallet.points.storage.PointTransactionModel;
import cn.belvatix.android.thermometer.wallet.points.storage.PointTransactionModelDao;

/**
 * Room checks the opened file's schema against these entity classes, so changing a field here
 * needs a higher version number and a matching step in Migrations that ends at it.
 */
@Database(
        entities = {
            CacheModel.class,
            Reminder.class,
            UserModel.class,
            FamilyMemberModel.class,
            BodyStatusModel.class,
            TemperatureModel.class,
            DeviceActiveStatusModel.class,
            PingbackInfoModel.class,
            PingbackPathInfoModel.class,
            PointTransactionModel.class,
            MicroClassMessageModel.class,
        },
        version = 51)
public abstract class AppDatabase extends RoomDatabase {

    private static final String TAG = "AppDatabase";
    // Null until the first getDatabase call, then kept for the life of the process and returned by
    // every later call.
    private static AppDatabase instance;

    // Room generates each getter's body at build time, and each one returns the DAO for its own
    // table.
    public abstract CacheModelDao getCacheModelDao();
    public abstract ReminderDao getReminderDao();
    public abstract UserModelDao getUserModelDao();
    public abstract FamilyMemberModelDao getFamilyMemberModelDao();
    public abstract BodyStatusModelDao getBodystatusModelDao();
    public abstract TemperatureModelDao getTemperatureModelDao();
    public abstract DeviceActiveStatusModelDao getDeviceDao();
    public abstract PingbackInfoModelDao getPingbackDao();
    public abstract PingbackPathInfoModelDao getPingbackPathDao();
    public abstract PointTransactionModelDao getPointDao();
    public abstract MicroClassMessageModelDao getMessageDao();

    // The context only matters on the first call, and later calls ignore it. Taking the
    // application context keeps the static field from holding on to an Activity passed in by a
    // caller.
    public static AppDatabase getDatabase(Context context) {
        if (instance == null) {
            // build does not open the file: Room opens it on first use, and that is when the
            // callbacks and any migrations run. allowMainThreadQueries turns off Room's check that
            // throws when a query runs on the main thread.
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class,
                    "belvatix.db")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // Runs only when the file is created fresh at version 51, and in that
                            // case no migration runs.
                            Log.d(TAG, "onCreate");
                        }

                        @Override
                        public void onOpen(@NonNull SupportSQLiteDatabase db) {
                            // Runs on every open, after a fresh creation or after the migration
                            // chain has finished.
                            Log.d(TAG, "onOpen");
                        }
                    })
                    .addMigrations(Migrations.getMigrations())
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
