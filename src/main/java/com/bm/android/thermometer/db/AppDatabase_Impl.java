/*
 * Implements the app's Room database: it defines the SQLite schema for six tables, checks existing
 * tables against that schema after a migration, and hands out one lazily created DAO per table.
 * createOpenHelper wires a RoomOpenHelper delegate into the helper factory from the configuration.
 * Room then calls createAllTables on a fresh database, validateMigration after migrations run, and
 * onOpen each time the database opens; onOpen stores the handle and starts invalidation tracking.
 * createInvalidationTracker names the same six tables so change notifications cover them.
 * clearAllTables empties every table in one transaction and then compacts the file, while the DAO
 * getters share the instance as their lock.
 */
package com.bm.android.thermometer.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.bm.android.thermometer.bodystatus.storage.BodyStatusModelDao;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModelDao_Impl;
import com.bm.android.thermometer.device.storage.DeviceActiveStatusModelDao;
import com.bm.android.thermometer.device.storage.DeviceActiveStatusModelDao_Impl;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModelDao;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModelDao_Impl;
import com.bm.android.thermometer.reminder.ReminderDao;
import com.bm.android.thermometer.reminder.ReminderDao_Impl;
import com.bm.android.thermometer.temperature.storage.TemperatureModelDao;
import com.bm.android.thermometer.temperature.storage.TemperatureModelDao_Impl;
import com.bm.android.thermometer.wallet.points.storage.PointTransactionModelDao;
import com.bm.android.thermometer.wallet.points.storage.PointTransactionModelDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database behind AppDatabase: each abstract DAO getter is backed by a cached
 * implementation, and the schema hooks below feed Room's open helper.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Null until getReminderDao first runs; volatile so the unlocked fast-path read in the getter
  // sees an object fully built under the lock by another thread.
  private volatile ReminderDao reminderDao;

  // Filled once by getBodystatusModelDao, on the same lazy, locked path as reminderDao.
  private volatile BodyStatusModelDao bodyStatusModelDao;

  // Filled once by getTemperatureModelDao; that DAO serves the BasalBodyTemperatureModel table.
  private volatile TemperatureModelDao temperatureModelDao;

  // Filled once by getDeviceDao for the DeviceActiveStatusModel table.
  private volatile DeviceActiveStatusModelDao deviceActiveStatusModelDao;

  // Filled once by getPointDao for the PointTransactionModel table.
  private volatile PointTransactionModelDao pointTransactionModelDao;

  // Filled once by getMessageDao for the MicroClassMessageModel table.
  private volatile MicroClassMessageModelDao microClassMessageModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 59 is the schema version handed to the delegate. The first string after the delegate is the
    // identity hash RoomOpenHelper expects to find in room_master_table, and the second is a
    // legacy hash it also accepts for the same schema; a stored hash matching neither makes
    // opening fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(59) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column except Id is nullable, and Id is an AUTOINCREMENT primary key, so SQLite
        // never hands a deleted row's Id to a new row. IF NOT EXISTS leaves an existing table
        // untouched. The names and types here must stay in step with the TableInfo built for this
        // table in validateMigration, or opening after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeoReminder` (`memberId` INTEGER, `isOpen` INTEGER, `type` INTEGER, `weekdays` INTEGER, `hour` INTEGER, `minute` INTEGER, `second` INTEGER, `triggerTime` INTEGER, `title` TEXT, `messgae` TEXT, `uri` TEXT, `Id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BodyStatus` (`familyMemberId` INTEGER, `userId` INTEGER, `timestamp` INTEGER, `type` INTEGER, `value` INTEGER, `description` TEXT, `detail` TEXT, `insertTime` INTEGER, `timeZone` INTEGER, `isUpload` INTEGER, `appFlag` INTEGER, `tipsZh` TEXT, `tipsEn` TEXT, `tipsTr` TEXT, `flag` INTEGER, `Id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // originalResult is the only BLOB column in the schema, so raw bytes are stored as they
        // are; validateMigration expects the same BLOB type for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BasalBodyTemperatureModel` (`temperatureId` INTEGER, `userId` INTEGER, `familyMemberId` INTEGER, `timestamp` INTEGER, `specialDayStatus` INTEGER, `estimatedResult` INTEGER, `accurateResult` INTEGER, `realResult` INTEGER, `rapidEstimatedResult` INTEGER, `isUpload` INTEGER, `originalResult` BLOB, `sampleIntervalMs` INTEGER, `status` INTEGER, `timeZone` INTEGER, `insertTime` INTEGER, `appFlag` INTEGER, `tipsZh` TEXT, `tipsEn` TEXT, `tipsTr` TEXT, `unit` INTEGER, `displayTime` INTEGER, `Id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceActiveStatusModel` (`userId` INTEGER, `activeTime` INTEGER, `upload` INTEGER, `Id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PointTransactionModel` (`userId` INTEGER, `title` TEXT, `points` INTEGER, `type` INTEGER, `timestamp` INTEGER, `language` INTEGER, `Id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // Unlike the other tables, this one carries an index, which the next statement creates
        // right after the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MicroClassMessageModel` (`targetId` TEXT, `messageId` INTEGER, `senderUserId` TEXT, `receivedTime` INTEGER, `content` TEXT, `extra` TEXT, `myUId` TEXT, `newUId` TEXT, `likeCount` INTEGER, `like` INTEGER, `read` INTEGER, `viewType` INTEGER, `area` INTEGER, `familyMemberId` INTEGER, `audioCache` TEXT, `messageType` INTEGER, `voiceFilePath` TEXT, `messageSendingStatus` INTEGER, `downloadState` INTEGER, `hasUpload` INTEGER, `timeDisplayState` INTEGER, `Id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // The unique index rejects a second row with the same (newUId, familyMemberId) pair,
        // unless the DAO's insert uses another conflict strategy. SQLite treats NULLs as distinct
        // here, so two rows with newUId NULL and familyMemberId 3 do not conflict.
        _db.execSQL("CREATE UNIQUE INDEX `index_MicroClassMessageModel_newUId_familyMemberId` ON `MicroClassMessageModel` (`newUId`, `familyMemberId`)");
        // Room reads this bookkeeping table at open time to compare the stored identity hash with
        // the one it expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, overwriting any older hash. The
        // value must equal the identity hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"26023e343b613944e2c1a2cf35a225e8\")");
      }

      // RoomOpenHelper calls this when it rebuilds the schema without a migration path, then calls
      // createAllTables. room_master_table is not dropped here; createAllTables overwrites its
      // row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FeoReminder`");
        _db.execSQL("DROP TABLE IF EXISTS `BodyStatus`");
        _db.execSQL("DROP TABLE IF EXISTS `BasalBodyTemperatureModel`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceActiveStatusModel`");
        _db.execSQL("DROP TABLE IF EXISTS `PointTransactionModel`");
        _db.execSQL("DROP TABLE IF EXISTS `MicroClassMessageModel`");
      }

      // Runs after createAllTables on a brand-new database and forwards to each registered
      // callback in list order. The null check covers a configuration without a callbacks list.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before tracker setup and callbacks so that anything they trigger
        // through this database already sees the open connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before user callbacks run, so
        // writes those callbacks make can reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations: for each table in turn it builds the expected shape, reads the
      // live table, and throws IllegalStateException at the first mismatch. This stops the app
      // from running queries against a schema that differs from the entities. Later tables are not
      // checked once one fails.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 12 matches the twelve columns put below. Each Column takes name, SQL type,
        // notNull (false everywhere here) and primary-key position, which is 0 for ordinary
        // columns and 1 for Id as the single key column.
        final HashMap<String, TableInfo.Column> _columnsFeoReminder = new HashMap<String, TableInfo.Column>(12);
        _columnsFeoReminder.put("memberId", new TableInfo.Column("memberId", "INTEGER", false, 0));
        _columnsFeoReminder.put("isOpen", new TableInfo.Column("isOpen", "INTEGER", false, 0));
        _columnsFeoReminder.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsFeoReminder.put("weekdays", new TableInfo.Column("weekdays", "INTEGER", false, 0));
        _columnsFeoReminder.put("hour", new TableInfo.Column("hour", "INTEGER", false, 0));
        _columnsFeoReminder.put("minute", new TableInfo.Column("minute", "INTEGER", false, 0));
        _columnsFeoReminder.put("second", new TableInfo.Column("second", "INTEGER", false, 0));
        _columnsFeoReminder.put("triggerTime", new TableInfo.Column("triggerTime", "INTEGER", false, 0));
        _columnsFeoReminder.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        // The column name messgae is kept exactly as the CREATE TABLE spells it; the comparison is
        // by name, so changing only one of the two would fail validation.
        _columnsFeoReminder.put("messgae", new TableInfo.Column("messgae", "TEXT", false, 0));
        _columnsFeoReminder.put("uri", new TableInfo.Column("uri", "TEXT", false, 0));
        // notNull is false for Id because SQLite reports an INTEGER PRIMARY KEY without NOT NULL
        // as nullable in its table metadata; true here would never match the live table.
        _columnsFeoReminder.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        // Empty sets declare that this table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeoReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeoReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeoReminder = new TableInfo("FeoReminder", _columnsFeoReminder, _foreignKeysFeoReminder, _indicesFeoReminder);
        // Reads the live table's columns, foreign keys and indices from the open database, so the
        // check reflects what the migration actually left on disk.
        final TableInfo _existingFeoReminder = TableInfo.read(_db, "FeoReminder");
        // A missing or extra column, a changed type, or a different key position makes the two
        // TableInfo objects unequal.
        if (! _infoFeoReminder.equals(_existingFeoReminder)) {
          // The message names the entity class in parentheses and prints both shapes, so the
          // differing column can be found by comparing Expected with Found.
          throw new IllegalStateException("Migration didn't properly handle FeoReminder(com.bm.android.thermometer.reminder.Reminder).\n"
                  + " Expected:\n" + _infoFeoReminder + "\n"
                  + " Found:\n" + _existingFeoReminder);
        }
        // Sixteen columns, built the same way; flag and the three tips text columns must exist
        // even though no index or key refers to them.
        final HashMap<String, TableInfo.Column> _columnsBodyStatus = new HashMap<String, TableInfo.Column>(16);
        _columnsBodyStatus.put("familyMemberId", new TableInfo.Column("familyMemberId", "INTEGER", false, 0));
        _columnsBodyStatus.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
        _columnsBodyStatus.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsBodyStatus.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsBodyStatus.put("value", new TableInfo.Column("value", "INTEGER", false, 0));
        _columnsBodyStatus.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsBodyStatus.put("detail", new TableInfo.Column("detail", "TEXT", false, 0));
        _columnsBodyStatus.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", false, 0));
        _columnsBodyStatus.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", false, 0));
        _columnsBodyStatus.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", false, 0));
        _columnsBodyStatus.put("appFlag", new TableInfo.Column("appFlag", "INTEGER", false, 0));
        _columnsBodyStatus.put("tipsZh", new TableInfo.Column("tipsZh", "TEXT", false, 0));
        _columnsBodyStatus.put("tipsEn", new TableInfo.Column("tipsEn", "TEXT", false, 0));
        _columnsBodyStatus.put("tipsTr", new TableInfo.Column("tipsTr", "TEXT", false, 0));
        _columnsBodyStatus.put("flag", new TableInfo.Column("flag", "INTEGER", false, 0));
        _columnsBodyStatus.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBodyStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBodyStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBodyStatus = new TableInfo("BodyStatus", _columnsBodyStatus, _foreignKeysBodyStatus, _indicesBodyStatus);
        final TableInfo _existingBodyStatus = TableInfo.read(_db, "BodyStatus");
        if (! _infoBodyStatus.equals(_existingBodyStatus)) {
          throw new IllegalStateException("Migration didn't properly handle BodyStatus(com.bm.android.thermometer.bodystatus.storage.BodyStatusModel).\n"
                  + " Expected:\n" + _infoBodyStatus + "\n"
                  + " Found:\n" + _existingBodyStatus);
        }
        // Twenty-two columns, including the BLOB column originalResult, whose expected type must
        // stay BLOB to match the CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsBasalBodyTemperatureModel = new HashMap<String, TableInfo.Column>(22);
        _columnsBasalBodyTemperatureModel.put("temperatureId", new TableInfo.Column("temperatureId", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("familyMemberId", new TableInfo.Column("familyMemberId", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("specialDayStatus", new TableInfo.Column("specialDayStatus", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("estimatedResult", new TableInfo.Column("estimatedResult", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("accurateResult", new TableInfo.Column("accurateResult", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("realResult", new TableInfo.Column("realResult", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("rapidEstimatedResult", new TableInfo.Column("rapidEstimatedResult", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("originalResult", new TableInfo.Column("originalResult", "BLOB", false, 0));
        _columnsBasalBodyTemperatureModel.put("sampleIntervalMs", new TableInfo.Column("sampleIntervalMs", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("appFlag", new TableInfo.Column("appFlag", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("tipsZh", new TableInfo.Column("tipsZh", "TEXT", false, 0));
        _columnsBasalBodyTemperatureModel.put("tipsEn", new TableInfo.Column("tipsEn", "TEXT", false, 0));
        _columnsBasalBodyTemperatureModel.put("tipsTr", new TableInfo.Column("tipsTr", "TEXT", false, 0));
        _columnsBasalBodyTemperatureModel.put("unit", new TableInfo.Column("unit", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("displayTime", new TableInfo.Column("displayTime", "INTEGER", false, 0));
        _columnsBasalBodyTemperatureModel.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBasalBodyTemperatureModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBasalBodyTemperatureModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBasalBodyTemperatureModel = new TableInfo("BasalBodyTemperatureModel", _columnsBasalBodyTemperatureModel, _foreignKeysBasalBodyTemperatureModel, _indicesBasalBodyTemperatureModel);
        final TableInfo _existingBasalBodyTemperatureModel = TableInfo.read(_db, "BasalBodyTemperatureModel");
        if (! _infoBasalBodyTemperatureModel.equals(_existingBasalBodyTemperatureModel)) {
          throw new IllegalStateException("Migration didn't properly handle BasalBodyTemperatureModel(com.bm.android.thermometer.temperature.storage.TemperatureModel).\n"
                  + " Expected:\n" + _infoBasalBodyTemperatureModel + "\n"
                  + " Found:\n" + _existingBasalBodyTemperatureModel);
        }
        // Smallest table: three nullable data columns plus Id.
        final HashMap<String, TableInfo.Column> _columnsDeviceActiveStatusModel = new HashMap<String, TableInfo.Column>(4);
        _columnsDeviceActiveStatusModel.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
        _columnsDeviceActiveStatusModel.put("activeTime", new TableInfo.Column("activeTime", "INTEGER", false, 0));
        _columnsDeviceActiveStatusModel.put("upload", new TableInfo.Column("upload", "INTEGER", false, 0));
        _columnsDeviceActiveStatusModel.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceActiveStatusModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceActiveStatusModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceActiveStatusModel = new TableInfo("DeviceActiveStatusModel", _columnsDeviceActiveStatusModel, _foreignKeysDeviceActiveStatusModel, _indicesDeviceActiveStatusModel);
        final TableInfo _existingDeviceActiveStatusModel = TableInfo.read(_db, "DeviceActiveStatusModel");
        if (! _infoDeviceActiveStatusModel.equals(_existingDeviceActiveStatusModel)) {
          throw new IllegalStateException("Migration didn't properly handle DeviceActiveStatusModel(com.bm.android.thermometer.device.storage.DeviceActiveStatusModel).\n"
                  + " Expected:\n" + _infoDeviceActiveStatusModel + "\n"
                  + " Found:\n" + _existingDeviceActiveStatusModel);
        }
        // Seven columns; title is the only TEXT column here.
        final HashMap<String, TableInfo.Column> _columnsPointTransactionModel = new HashMap<String, TableInfo.Column>(7);
        _columnsPointTransactionModel.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
        _columnsPointTransactionModel.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPointTransactionModel.put("points", new TableInfo.Column("points", "INTEGER", false, 0));
        _columnsPointTransactionModel.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsPointTransactionModel.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsPointTransactionModel.put("language", new TableInfo.Column("language", "INTEGER", false, 0));
        _columnsPointTransactionModel.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPointTransactionModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPointTransactionModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPointTransactionModel = new TableInfo("PointTransactionModel", _columnsPointTransactionModel, _foreignKeysPointTransactionModel, _indicesPointTransactionModel);
        final TableInfo _existingPointTransactionModel = TableInfo.read(_db, "PointTransactionModel");
        if (! _infoPointTransactionModel.equals(_existingPointTransactionModel)) {
          throw new IllegalStateException("Migration didn't properly handle PointTransactionModel(com.bm.android.thermometer.wallet.points.storage.PointTransactionModel).\n"
                  + " Expected:\n" + _infoPointTransactionModel + "\n"
                  + " Found:\n" + _existingPointTransactionModel);
        }
        // Twenty-two columns; this is the only table whose check includes an index.
        final HashMap<String, TableInfo.Column> _columnsMicroClassMessageModel = new HashMap<String, TableInfo.Column>(22);
        _columnsMicroClassMessageModel.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0));
        _columnsMicroClassMessageModel.put("messageId", new TableInfo.Column("messageId", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("senderUserId", new TableInfo.Column("senderUserId", "TEXT", false, 0));
        _columnsMicroClassMessageModel.put("receivedTime", new TableInfo.Column("receivedTime", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsMicroClassMessageModel.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
        _columnsMicroClassMessageModel.put("myUId", new TableInfo.Column("myUId", "TEXT", false, 0));
        _columnsMicroClassMessageModel.put("newUId", new TableInfo.Column("newUId", "TEXT", false, 0));
        _columnsMicroClassMessageModel.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("like", new TableInfo.Column("like", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("read", new TableInfo.Column("read", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("viewType", new TableInfo.Column("viewType", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("area", new TableInfo.Column("area", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("familyMemberId", new TableInfo.Column("familyMemberId", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("audioCache", new TableInfo.Column("audioCache", "TEXT", false, 0));
        _columnsMicroClassMessageModel.put("messageType", new TableInfo.Column("messageType", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("voiceFilePath", new TableInfo.Column("voiceFilePath", "TEXT", false, 0));
        _columnsMicroClassMessageModel.put("messageSendingStatus", new TableInfo.Column("messageSendingStatus", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("hasUpload", new TableInfo.Column("hasUpload", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("timeDisplayState", new TableInfo.Column("timeDisplayState", "INTEGER", false, 0));
        _columnsMicroClassMessageModel.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMicroClassMessageModel = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 for the single unique index. Its flag must be true and its column order
        // newUId then familyMemberId, as in the CREATE UNIQUE INDEX statement, or validation fails
        // even when the columns match.
        final HashSet<TableInfo.Index> _indicesMicroClassMessageModel = new HashSet<TableInfo.Index>(1);
        _indicesMicroClassMessageModel.add(new TableInfo.Index("index_MicroClassMessageModel_newUId_familyMemberId", true, Arrays.asList("newUId","familyMemberId")));
        final TableInfo _infoMicroClassMessageModel = new TableInfo("MicroClassMessageModel", _columnsMicroClassMessageModel, _foreignKeysMicroClassMessageModel, _indicesMicroClassMessageModel);
        final TableInfo _existingMicroClassMessageModel = TableInfo.read(_db, "MicroClassMessageModel");
        if (! _infoMicroClassMessageModel.equals(_existingMicroClassMessageModel)) {
          throw new IllegalStateException("Migration didn't properly handle MicroClassMessageModel(com.bm.android.thermometer.microclass.storage.MicroClassMessageModel).\n"
                  + " Expected:\n" + _infoMicroClassMessageModel + "\n"
                  + " Found:\n" + _existingMicroClassMessageModel);
        }
      }
    }, "26023e343b613944e2c1a2cf35a225e8", "6b4cb769784868dd03f99b383be05e83");
    // The context, the database file name and the open callback go into the helper configuration;
    // the callback is what routes create, open and migration events to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory chooses the concrete helper class; the returned helper opens the
    // file only when a database is first requested, and the delegate methods run at that point.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created in createAllTables; a table left out here would
    // not notify observers when its rows change.
    return new InvalidationTracker(this, "FeoReminder","BodyStatus","BasalBodyTemperatureModel","DeviceActiveStatusModel","PointTransactionModel","MicroClassMessageModel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    // Gets the writable handle first so that the finally block below can reach it for the
    // checkpoint and VACUUM.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes run in one transaction, so either every table is emptied or none is. No
      // foreign keys are declared, so the delete order carries no constraint.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FeoReminder`");
      _db.execSQL("DELETE FROM `BodyStatus`");
      _db.execSQL("DELETE FROM `BasalBodyTemperatureModel`");
      _db.execSQL("DELETE FROM `DeviceActiveStatusModel`");
      _db.execSQL("DELETE FROM `PointTransactionModel`");
      _db.execSQL("DELETE FROM `MicroClassMessageModel`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a DELETE threw; without setTransactionSuccessful having run, ending the
      // transaction rolls back all the deletes.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log pages into the main file; the cursor is closed at
      // once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called from within an outer
      // transaction, endTransaction only closed the inner level, so inTransaction stays true and
      // compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the common path reads the volatile field without a lock. Only when it
  // is null does the getter lock on this, check again and create the DAO, so two racing threads
  // still get the same instance.
  @Override
  public ReminderDao getReminderDao() {
    if (reminderDao != null) {
      return reminderDao;
    } else {
      synchronized(this) {
        if(reminderDao == null) {
          // The DAO receives this database, so its queries use the shared open helper,
          // transactions and invalidation tracker.
          reminderDao = new ReminderDao_Impl(this);
        }
        return reminderDao;
      }
    }
  }

  // Same pattern as getReminderDao. All six getters lock on this, so creating one DAO briefly
  // blocks creation of another, but once cached no getter takes the lock again.
  @Override
  public BodyStatusModelDao getBodystatusModelDao() {
    if (bodyStatusModelDao != null) {
      return bodyStatusModelDao;
    } else {
      synchronized(this) {
        if(bodyStatusModelDao == null) {
          bodyStatusModelDao = new BodyStatusModelDao_Impl(this);
        }
        return bodyStatusModelDao;
      }
    }
  }

  // The returned DAO reads and writes the BasalBodyTemperatureModel table, the table name the
  // validation message pairs with TemperatureModel.
  @Override
  public TemperatureModelDao getTemperatureModelDao() {
    if (temperatureModelDao != null) {
      return temperatureModelDao;
    } else {
      synchronized(this) {
        if(temperatureModelDao == null) {
          temperatureModelDao = new TemperatureModelDao_Impl(this);
        }
        return temperatureModelDao;
      }
    }
  }

  // Backs the DeviceActiveStatusModel table; the instance is created at most once per database
  // object.
  @Override
  public DeviceActiveStatusModelDao getDeviceDao() {
    if (deviceActiveStatusModelDao != null) {
      return deviceActiveStatusModelDao;
    } else {
      synchronized(this) {
        if(deviceActiveStatusModelDao == null) {
          deviceActiveStatusModelDao = new DeviceActiveStatusModelDao_Impl(this);
        }
        return deviceActiveStatusModelDao;
      }
    }
  }

  // Backs the PointTransactionModel table, through the same cached, locked creation path.
  @Override
  public PointTransactionModelDao getPointDao() {
    if (pointTransactionModelDao != null) {
      return pointTransactionModelDao;
    } else {
      synchronized(this) {
        if(pointTransactionModelDao == null) {
          pointTransactionModelDao = new PointTransactionModelDao_Impl(this);
        }
        return pointTransactionModelDao;
      }
    }
  }

  // Backs MicroClassMessageModel, whose inserts must respect the unique (newUId, familyMemberId)
  // index created in createAllTables.
  @Override
  public MicroClassMessageModelDao getMessageDao() {
    if (microClassMessageModelDao != null) {
      return microClassMessageModelDao;
    } else {
      synchronized(this) {
        if(microClassMessageModelDao == null) {
          microClassMessageModelDao = new MicroClassMessageModelDao_Impl(this);
        }
        return microClassMessageModelDao;
      }
    }
  }
}
