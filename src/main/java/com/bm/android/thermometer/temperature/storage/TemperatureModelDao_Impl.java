/*
 * Stores and reads temperature records in the BasalBodyTemperatureModel SQLite table through Room,
 * implementing TemperatureModelDao on one RoomDatabase. The constructor builds four reusable
 * statement helpers: an insert adapter, an update adapter and two delete statements. The write
 * methods run these helpers inside begin, mark-successful and end transaction steps, so a failure
 * rolls the change back. Each read binds its int arguments into a pooled RoomSQLiteQuery and runs
 * it. It copies each row's 22 columns by name into a new TemperatureModel, or reads a single
 * count, then closes the cursor and releases the query in a finally block.
 */
package com.bm.android.thermometer.temperature.storage;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import java.lang.Boolean;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements TemperatureModelDao on a single RoomDatabase. The write helpers are created once per
 * instance and reused by each call to the matching method, while each read method builds its own
 * query object per call. The adapter fields are declared with raw types. Passing TemperatureModel
 * values to their insert and handle methods therefore produces unchecked-call warnings, and the
 * annotation silences them.
 */
@SuppressWarnings("unchecked")
public class TemperatureModelDao_Impl implements TemperatureModelDao {
  /**
   * Database that owns the connection. Each write here opens and ends a transaction on it, and
   * each read runs its query through it. The helpers below are bound to this same instance at
   * construction.
   */
  private final RoomDatabase __db;

  /**
   * Writes one row per TemperatureModel using the INSERT defined in the constructor. Both insert
   * overloads use it and wrap it in a transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTemperatureModel;

  /**
   * Rewrites an existing row selected by Id, and both update overloads share it. Despite the
   * Deletion in its type name, the SQL it runs is the UPDATE defined below.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTemperatureModel;

  /**
   * Cached statement for deleteAll. It has no parameters, so each acquire can execute it without
   * binding anything.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Cached statement for deleteByFamilyId with one parameter, the family member id, which each
   * call binds again before executing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFamilyId;

  /**
   * Only stores the database and wires the four helpers to it. The SQL text is supplied later
   * through each helper's createQuery, and nothing is executed here, so construction does not
   * touch the table.
   */
  public TemperatureModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert helper. createQuery supplies the SQL, and bind copies one model into its 22
    // parameters; the helper runs that pair once for each model handed to insert.
    this.__insertionAdapterOfTemperatureModel = new EntityInsertionAdapter<TemperatureModel>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes parameter positions 1 to 22, and bind below must follow them
        // exactly. Most columns are integers, so a misordered bind would store values in the wrong
        // column without any error. OR ABORT makes a constraint violation abort this statement and
        // raise an exception. The insert methods let that exception escape, so their transaction
        // rolls back.
        return "INSERT OR ABORT INTO `BasalBodyTemperatureModel`(`temperatureId`,`userId`,`familyMemberId`,`timestamp`,`specialDayStatus`,`estimatedResult`,`accurateResult`,`realResult`,`rapidEstimatedResult`,`isUpload`,`originalResult`,`sampleIntervalMs`,`status`,`timeZone`,`insertTime`,`appFlag`,`tipsZh`,`tipsEn`,`tipsTr`,`unit`,`displayTime`,`Id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemperatureModel value) {
        // Position 1 is temperatureId. Example: a model with temperatureId 7 and a null userId
        // binds 7 at position 1 and NULL at position 2.
        if (value.getTemperatureId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTemperatureId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        if (value.getFamilyMemberId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFamilyMemberId());
        }
        // Position 4 is the timestamp column, which most reads filter or sort on. A null timestamp
        // makes the row fail every equality or range test on timestamp in the queries below. It
        // still appears in the plain family and user listings.
        if (value.getTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTimestamp());
        }
        if (value.getSpecialDayStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSpecialDayStatus());
        }
        if (value.getEstimatedResult() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEstimatedResult());
        }
        if (value.getAccurateResult() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAccurateResult());
        }
        if (value.getRealResult() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getRealResult());
        }
        if (value.getRapidEstimatedResult() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getRapidEstimatedResult());
        }
        final Integer _tmp;
        // The Boolean is stored as an integer: true becomes 1, false becomes 0, and null stays
        // null, so position 10 (isUpload) gets NULL. Reads and deletes test isUpload = 0 or
        // isUpload = 1, so a row saved with a null flag matches neither.
        _tmp = value.getUpload() == null ? null : (value.getUpload() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        // originalResult is bound as raw bytes at position 11. The array is handed to the
        // statement without any encoding step.
        if (value.getOriginalResult() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindBlob(11, value.getOriginalResult());
        }
        if (value.getSampleIntervalMs() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSampleIntervalMs());
        }
        // getFlag feeds the status column at position 13. The read paths map status back through
        // setFlag, and the bit-mask queries below test this same column.
        if (value.getFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFlag());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getTimeZone());
        }
        // getCreateTime feeds the insertTime column at position 15. The names differ, but the
        // pairing is fixed by position here and by column name on read.
        if (value.getCreateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCreateTime());
        }
        if (value.getAppFlag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAppFlag());
        }
        // The three tip texts at positions 17 to 19 are the only string columns, and each is bound
        // with bindString or left NULL.
        if (value.getTipsZh() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTipsZh());
        }
        if (value.getTipsEn() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTipsEn());
        }
        if (value.getTipsTr() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTipsTr());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getUnit());
        }
        if (value.getDisplayTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getDisplayTime());
        }
        // Id is bound last, at position 22, matching the last name in the column list.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
      }
    };
    // Update helper. It binds the same 22 values as the insert helper, plus the Id again for the
    // WHERE clause. The two bind bodies must stay in step with their column lists.
    this.__updateAdapterOfTemperatureModel = new EntityDeletionOrUpdateAdapter<TemperatureModel>(__db) {
      @Override
      public String createQuery() {
        // The statement overwrites every column, Id included, and chooses the row by the WHERE Id
        // at parameter 23. Example: a model with Id 5 binds 5 at both 22 and 23, so the row with
        // Id 5 takes all 22 new values and keeps Id 5. OR ABORT turns a constraint conflict into
        // an exception that rolls back the caller's transaction.
        return "UPDATE OR ABORT `BasalBodyTemperatureModel` SET `temperatureId` = ?,`userId` = ?,`familyMemberId` = ?,`timestamp` = ?,`specialDayStatus` = ?,`estimatedResult` = ?,`accurateResult` = ?,`realResult` = ?,`rapidEstimatedResult` = ?,`isUpload` = ?,`originalResult` = ?,`sampleIntervalMs` = ?,`status` = ?,`timeZone` = ?,`insertTime` = ?,`appFlag` = ?,`tipsZh` = ?,`tipsEn` = ?,`tipsTr` = ?,`unit` = ?,`displayTime` = ?,`Id` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemperatureModel value) {
        if (value.getTemperatureId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTemperatureId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        if (value.getFamilyMemberId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFamilyMemberId());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTimestamp());
        }
        if (value.getSpecialDayStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSpecialDayStatus());
        }
        if (value.getEstimatedResult() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEstimatedResult());
        }
        if (value.getAccurateResult() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAccurateResult());
        }
        if (value.getRealResult() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getRealResult());
        }
        if (value.getRapidEstimatedResult() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getRapidEstimatedResult());
        }
        final Integer _tmp;
        // Uses the same Boolean mapping as on insert: true 1, false 0, null NULL at position 10.
        _tmp = value.getUpload() == null ? null : (value.getUpload() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getOriginalResult() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindBlob(11, value.getOriginalResult());
        }
        if (value.getSampleIntervalMs() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSampleIntervalMs());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getFlag());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getTimeZone());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCreateTime());
        }
        if (value.getAppFlag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAppFlag());
        }
        if (value.getTipsZh() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTipsZh());
        }
        if (value.getTipsEn() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTipsEn());
        }
        if (value.getTipsTr() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTipsTr());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getUnit());
        }
        if (value.getDisplayTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getDisplayTime());
        }
        // Writes Id into the SET list at position 22. It carries the same value as the WHERE key,
        // so the key itself stays unchanged.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
        // The WHERE key at position 23 comes from the same getter. A null Id binds NULL, and Id =
        // NULL is never true in SQL, so such an update changes no row and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getId());
        }
      }
    };
    // Statement for deleteAll. It removes only rows whose isUpload is 1; rows holding 0 or NULL in
    // isUpload survive the call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholders, so deleteAll acquires and executes it without binding anything.
        final String _query = "delete from BasalBodyTemperatureModel where isUpload = 1";
        return _query;
      }
    };
    // Statement for deleteByFamilyId, whose single placeholder is the family member id.
    this.__preparedStmtOfDeleteByFamilyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of one family member whatever its upload state, unlike deleteAll,
        // which keys on isUpload.
        final String _query = "delete from BasalBodyTemperatureModel where familyMemberId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one model in its own transaction. setTransactionSuccessful is reached only when the
   * insert returns normally. endTransaction in finally then commits, or rolls back if an exception
   * skipped the marking, and that exception still reaches the caller.
   */
  @Override
  public void insert(TemperatureModel temperatureModel) {
    __db.beginTransaction();
    try {
      // Binds the model through the insertion adapter's bind and executes the INSERT OR ABORT
      // defined above.
      __insertionAdapterOfTemperatureModel.insert(temperatureModel);
      __db.setTransactionSuccessful();
    } finally {
      // Must run on every path; skipping it would leave the transaction open on the database.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole array in one transaction, one row per element, in array order. If any
   * element fails, the exception skips setTransactionSuccessful and all earlier rows are rolled
   * back too. For example, if the second of three elements breaks a constraint, none of the three
   * is stored.
   */
  @Override
  public void insert(TemperatureModel[] temperatureModel) {
    __db.beginTransaction();
    try {
      // The adapter walks the array and rebinds its one compiled statement for each element before
      // executing it.
      __insertionAdapterOfTemperatureModel.insert(temperatureModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row whose Id equals the model's Id, inside its own transaction. A model whose Id
   * matches no row leaves the table unchanged, and nothing reports the miss.
   */
  @Override
  public void update(TemperatureModel temperatureModel) {
    __db.beginTransaction();
    try {
      // handle binds the model, runs the UPDATE and returns the number of changed rows. That count
      // is dropped here, so callers cannot tell a hit from a miss.
      __updateAdapterOfTemperatureModel.handle(temperatureModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each element by its own Id within one transaction. Elements whose Id matches nothing
   * are skipped silently. An exception on any element rolls back the updates already made in this
   * call.
   */
  @Override
  public void update(TemperatureModel[] temperatureModel) {
    __db.beginTransaction();
    try {
      // handleMultiple applies the UPDATE to each array element in order and returns a total of
      // changed rows, which this method discards.
      __updateAdapterOfTemperatureModel.handleMultiple(temperatureModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes only rows whose isUpload is 1, in one transaction. Rows still pending (isUpload 0) and
   * rows with NULL in isUpload stay in the table.
   */
  @Override
  public void deleteAll() {
    // The cached statement is acquired before the transaction and released in finally after
    // endTransaction. This returns it to its holder even when the delete throws, so the next call
    // can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs on success and failure alike, so a thrown delete does not leave the shared statement
      // marked as in use.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes all rows of one family member, uploaded or not, in one transaction. A family id with
   * no rows deletes nothing and is not an error.
   */
  @Override
  public void deleteByFamilyId(int familyMemberId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFamilyId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The single placeholder takes the id at position 1. Binding on each call replaces whatever
      // value the reused statement last carried.
      _stmt.bindLong(_argIndex, familyMemberId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the statement back on both success and failure so the next deleteByFamilyId can
      // reuse it.
      __preparedStmtOfDeleteByFamilyId.release(_stmt);
    }
  }

  /**
   * Lists one family member's rows, newest first by timestamp. An id with no rows yields an empty
   * list, not null. Rows with a NULL timestamp come last, since SQLite treats NULL as smaller than
   * any value.
   */
  @Override
  public List<TemperatureModel> findAllByFamilyId(int familyMemberId) {
    // select * returns every table column. The mapping below finds each column by name, so the
    // table's column order does not matter, but every named column must exist.
    final String _sql = "select * from BasalBodyTemperatureModel where familyMemberId = ? order by timestamp desc";
    // Takes a query object from Room's pool sized for one argument. The count must equal the
    // placeholders in the SQL, and release in the finally block returns the object to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int family id is bound as a long at position 1.
    _statement.bindLong(_argIndex, familyMemberId);
    // Runs the read without an explicit transaction. The returned cursor must be closed, which the
    // finally block guarantees.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once per call and reused for every row.
      // getColumnIndexOrThrow raises IllegalArgumentException if a name is absent, so renaming a
      // table column without updating these strings makes each read fail.
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      // isUpload maps to the Upload property, status to Flag and insertTime to CreateTime; the
      // other columns share their property names.
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Presized to the cursor's row count so the list does not have to grow while filling.
      final List<TemperatureModel> _result = new ArrayList<TemperatureModel>(_cursor.getCount());
      // A new cursor sits before the first row, so moveToNext visits each row once. A fresh
      // TemperatureModel is filled per row, and none is reused.
      while(_cursor.moveToNext()) {
        final TemperatureModel _item;
        _item = new TemperatureModel();
        final Integer _tmpTemperatureId;
        // Checking isNull before getInt keeps a NULL column as a null Integer instead of a number
        // read out of it. The same test guards each Integer column below.
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _item.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _item.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _item.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _item.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _item.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _item.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Rebuilds Upload from the stored integer: NULL stays null, 0 becomes false, and any other
        // number becomes true, so 1 and 2 both read back as true. A model saved with true
        // therefore returns with true.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        // The blob, like the three tip strings further down, is read without an isNull test. A
        // NULL value is passed on in whatever form the cursor returns for it.
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _item.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _item.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _item.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _item.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _item.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _item.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _item.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _item.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // The list is empty, never null, when no row matches.
      return _result;
    } finally {
      // Closes the cursor first, then returns the query object to the pool. Both steps run even if
      // the mapping threw, so a failed read holds on to neither.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same selection as findAllByFamilyId but sorts oldest first. Rows with a NULL
   * timestamp therefore come first here.
   */
  @Override
  public List<TemperatureModel> findAllByFamilyIdAsc(int familyMemberId) {
    // Only the ORDER BY differs from the descending query. Keep the two mappings identical when
    // the entity changes.
    final String _sql = "select * from BasalBodyTemperatureModel where familyMemberId = ? order by timestamp asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Position 1 takes the family member id.
    _statement.bindLong(_argIndex, familyMemberId);
    // Executes the query here. The column lookups sit inside the try, so a missing column still
    // closes the cursor and releases the query.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      // Looks up isUpload under its column name, although the model property it fills is Upload.
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // One slot is reserved per returned row, and one model is added per loop pass.
      final List<TemperatureModel> _result = new ArrayList<TemperatureModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemperatureModel _item;
        _item = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _item.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _item.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _item.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _item.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _item.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _item.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Applies the same integer-to-Boolean rule as the other reads: 0 gives false, nonzero
        // gives true, and NULL gives null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _item.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _item.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _item.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _item.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _item.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _item.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _item.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _item.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Rows come back oldest first; an empty list means the family member has no rows.
      return _result;
    } finally {
      // Closes the cursor, then releases the query object, on every exit path including
      // exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every row of one user across all of that user's family members, newest first by
   * timestamp.
   */
  @Override
  public List<TemperatureModel> findAllData(int userId) {
    // The lower-case table name reaches the same table as BasalBodyTemperatureModel, because
    // SQLite matches table names regardless of case. The filter here is userId rather than
    // familyMemberId.
    final String _sql = "select * from basalbodytemperaturemodel where userId = ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userId is bound at the single placeholder.
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Presized from the row count, with one model per row.
      final List<TemperatureModel> _result = new ArrayList<TemperatureModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemperatureModel _item;
        _item = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _item.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _item.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _item.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _item.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _item.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _item.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // A stored 0 becomes false, nonzero becomes true, and NULL stays null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _item.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _item.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _item.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _item.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _item.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _item.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _item.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _item.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Returns an empty list when the user has no rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row still waiting for upload (isUpload = 0), or null when none exists. Rows
   * whose isUpload is NULL never qualify.
   */
  @Override
  public TemperatureModel getNeedUploadData() {
    // LIMIT 1 after ORDER BY timestamp DESC keeps the row with the largest timestamp. When several
    // rows share that timestamp, which one comes first is left to SQLite.
    final String _sql = "select * from BasalBodyTemperatureModel where isUpload = 0 order by timestamp desc limit 1";
    // Zero arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final TemperatureModel _result;
      // moveToFirst is false on an empty result, which leads to the null return below; otherwise
      // only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _result.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _result.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _result.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _result.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _result.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _result.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Because the query filters on isUpload = 0, a returned model carries Upload false.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _result.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _result.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _result.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _result.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _result.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _result.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _result.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _result.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // When no row matches, callers receive null rather than an empty model.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists all rows with isUpload = 0, newest first, for every user and family member alike. It is
   * the list form of getNeedUploadData.
   */
  @Override
  public List<TemperatureModel> findNeedUploadData() {
    // Has no userId or family filter, so pending rows of all users and family members come back
    // together in one list.
    final String _sql = "select * from BasalBodyTemperatureModel where isUpload = 0 order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // One model is built for each pending row.
      final List<TemperatureModel> _result = new ArrayList<TemperatureModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemperatureModel _item;
        _item = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _item.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _item.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _item.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _item.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _item.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _item.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Each model in this list reads back with Upload false because of the isUpload = 0 filter.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _item.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _item.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _item.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _item.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _item.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _item.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _item.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _item.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Empty when nothing is pending.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the latest row at or before a timestamp, ignoring user and family member. It returns
   * null when every row is later or the table is empty.
   */
  @Override
  public TemperatureModel getLast(int timestamp) {
    // Example with rows at timestamps 100, 200 and 300: an argument of 250 returns the 200 row. An
    // argument of 300 returns the 300 row because the bound is inclusive, and 50 returns null.
    final String _sql = "select * from BasalBodyTemperatureModel where timestamp <= ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The timestamp is the only argument, bound at position 1.
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final TemperatureModel _result;
      // Maps only the first row of the one-row result.
      if(_cursor.moveToFirst()) {
        _result = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _result.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _result.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _result.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _result.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _result.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _result.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _result.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _result.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _result.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _result.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _result.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _result.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _result.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _result.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Returns null when no row lies at or before the timestamp.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like getLast(int) but limited to one family member. It returns that member's newest row
   * whose timestamp is at or before the given one, or null.
   */
  @Override
  public TemperatureModel getLast(int familyMemberId, int timestamp) {
    // Example: member 3 has rows at 100 and 200, and member 4 has one at 150. Asking for member 3
    // with 180 returns the 100 row, even though member 4's 150 is closer.
    final String _sql = "select * from BasalBodyTemperatureModel where familyMemberId = ? and timestamp <= ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are filled in SQL order, family id at 1 and timestamp at 2. Both are int, so
    // swapping them would compile and quietly select the wrong rows.
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final TemperatureModel _result;
      // Maps the first and only row when one exists.
      if(_cursor.moveToFirst()) {
        _result = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _result.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _result.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _result.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _result.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _result.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _result.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _result.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _result.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _result.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _result.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _result.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _result.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _result.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _result.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Returns null when the member has no row at or before the timestamp.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one family member's rows inside a half-open timestamp window, oldest first. It keeps
   * only rows whose status has none of the bits in the status argument set.
   */
  @Override
  public List<TemperatureModel> findNormal(int startDate, int endDate, int familyMemberId,
      int status) {
    // The window is timestamp >= start and < end, so a row exactly at endDate belongs to the next
    // window. (status & mask) = 0 keeps a row only if it shares no bit with the mask. With mask 4,
    // status 3 passes (3 & 4 = 0) and status 5 fails (5 & 4 = 4).
    final String _sql = "select * from BasalBodyTemperatureModel where timestamp >= ? and timestamp < ? and familyMemberId = ? and (status & ?) = 0 order by timestamp asc";
    // Four placeholders, bound below in the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 4;
    // The mask goes last. A mask of 0 lets every non-NULL status pass the bit test. A row with
    // NULL status fails it for any mask, because NULL & x is NULL.
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Presized from the cursor count, with one model per qualifying row.
      final List<TemperatureModel> _result = new ArrayList<TemperatureModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemperatureModel _item;
        _item = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _item.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _item.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _item.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _item.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _item.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _item.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _item.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _item.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          // Reads status into Flag; it is the same column the mask just tested.
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _item.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _item.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _item.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _item.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _item.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _item.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Empty when the window holds no qualifying row, which includes every call where startDate
      // is not below endDate.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like findNormal without the status test: every row of the family member inside the
   * window, oldest first.
   */
  @Override
  public List<TemperatureModel> getAllByTimestamp(int startDate, int endDate, int familyMemberId) {
    // Example with startDate 100 and endDate 200: timestamps 100 and 199 are returned, 200 is not.
    // Windows that meet end to start therefore never return a row twice.
    final String _sql = "select * from BasalBodyTemperatureModel where timestamp >= ? and timestamp < ? and familyMemberId = ? order by timestamp asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    _argIndex = 3;
    // Arguments go to positions 1 to 3 in the order start, end, family id, matching the SQL.
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // One model per row in the window.
      final List<TemperatureModel> _result = new ArrayList<TemperatureModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemperatureModel _item;
        _item = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _item.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _item.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _item.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _item.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _item.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _item.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _item.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _item.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _item.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _item.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _item.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _item.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _item.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _item.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Empty when the window is empty or startDate is not below endDate.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row by Id and returns it, or null if no row has that Id.
   */
  @Override
  public TemperatureModel get(int id) {
    // There is no LIMIT; if more than one row shared an Id, only the first row the cursor returns
    // would be mapped.
    final String _sql = "select * from BasalBodyTemperatureModel where Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound at the single placeholder.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final TemperatureModel _result;
      // Only the first row is read; the rest of the cursor is ignored.
      if(_cursor.moveToFirst()) {
        _result = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _result.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _result.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _result.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _result.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _result.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _result.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _result.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _result.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _result.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _result.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _result.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _result.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _result.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _result.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Returns null when the Id is not in the table.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one row of a family member at an exact timestamp, or null.
   */
  @Override
  public TemperatureModel get(int familyMemberId, int timestamp) {
    // The timestamp test is an equality, so a row one unit off does not match. With duplicates at
    // that timestamp, LIMIT 1 without ORDER BY leaves the choice of row to SQLite.
    final String _sql = "select * from BasalBodyTemperatureModel where familyMemberId = ? and timestamp = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 2;
    // Family id goes to position 1 and timestamp to position 2.
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final TemperatureModel _result;
      // Maps the first matching row.
      if(_cursor.moveToFirst()) {
        _result = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _result.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _result.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _result.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _result.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _result.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _result.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _result.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _result.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _result.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _result.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _result.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _result.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _result.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _result.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Returns null when the member has no row at that timestamp.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows with exactly this timestamp across all users and family members.
   */
  @Override
  public int count(int timestamp) {
    // Has no family or user filter, so rows of different members at the same timestamp all add to
    // the count.
    final String _sql = "select count(*) from BasalBodyTemperatureModel where timestamp = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) without GROUP BY yields one row even on an empty table, so this branch normally
      // reads the count. The 0 covers a cursor with no row.
      if(_cursor.moveToFirst()) {
        // The count is the only column, at index 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists a user's rows whose timeZone differs from the given value, newest first.
   */
  @Override
  public List<TemperatureModel> getAllByTimezone(int userId, int timezone) {
    // timeZone != ? is not true for a NULL timeZone, so rows stored without a time zone are left
    // out along with the matching ones. Example with timezone 8: rows with 0 and 9 come back,
    // while rows with 8 or NULL do not.
    final String _sql = "select * from basalbodytemperaturemodel where userId = ? and timeZone != ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // userId goes to position 1 and the time zone to exclude to position 2.
    _statement.bindLong(_argIndex, timezone);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // One model per row that passes both filters.
      final List<TemperatureModel> _result = new ArrayList<TemperatureModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemperatureModel _item;
        _item = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _item.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _item.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _item.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _item.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _item.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _item.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _item.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _item.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _item.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _item.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _item.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _item.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _item.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _item.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Empty when every row of the user has the given time zone or none.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts a user's rows whose status does not contain every bit of the given mask.
   */
  @Override
  public int getCountDelete(int userId, int delete) {
    // SQLite applies & before !=, so the test reads (status & mask) != mask. With mask 2, status 6
    // is not counted (6 & 2 = 2) and status 1 is (1 & 2 = 0). A mask of 0 counts nothing, since 0
    // != 0 is false, and a NULL status is never counted.
    final String _sql = "select count(*) from basalbodytemperaturemodel where userId = ? and status&? != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, delete);
    _argIndex = 3;
    // The mask fills two placeholders, positions 2 and 3: one inside the AND and one as the
    // comparison value.
    _statement.bindLong(_argIndex, delete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Aggregate query, so the single row holds the count at index 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts a user's rows whose status lacks at least one bit of the first mask and at least one
   * bit of the second.
   */
  @Override
  public int getCountDeleteManual(int userId, int delete, int manual) {
    // Each mask gets its own (status & m) != m test, joined by AND. Example with masks 1 and 4:
    // status 0 and status 2 count, status 1 fails the first test and status 4 fails the second.
    final String _sql = "select count(*) from basalbodytemperaturemodel where userId = ? and status&? != ? and status&? != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, delete);
    _argIndex = 3;
    _statement.bindLong(_argIndex, delete);
    _argIndex = 4;
    _statement.bindLong(_argIndex, manual);
    _argIndex = 5;
    // Binding follows the SQL: user at 1, first mask at 2 and 3, second mask at 4 and 5.
    _statement.bindLong(_argIndex, manual);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The count sits in column 0 of the single aggregate row.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns, rather than counts, one row of the member at an exact timestamp whose status has
   * every bit of the mask set, or null.
   */
  @Override
  public TemperatureModel getCountManualToday(int memberId, int timestamp, int manual) {
    // status & mask = mask requires all mask bits. With mask 4, status 6 matches and status 2 does
    // not. A mask of 0 matches any non-NULL status, and LIMIT 1 keeps just one row.
    final String _sql = "select * from basalbodytemperaturemodel where familyMemberId = ? and status&? = ? and timestamp = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, manual);
    _argIndex = 3;
    _statement.bindLong(_argIndex, manual);
    _argIndex = 4;
    // The timestamp is the method's second parameter but the fourth placeholder, so binding
    // follows SQL order, not parameter order.
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final TemperatureModel _result;
      // Maps the first matching row if the cursor has one.
      if(_cursor.moveToFirst()) {
        _result = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _result.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _result.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _result.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _result.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _result.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _result.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _result.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _result.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _result.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _result.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _result.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _result.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _result.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _result.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Returns null when no row at that timestamp carries all the mask bits.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row of a member whose timestamp lies after start and up to end, skipping
   * rows whose status shares any bit with the mask. Returns null if no row qualifies.
   */
  @Override
  public TemperatureModel getTodayLastTemperature(int memberId, int start, int end, int delete) {
    // The window is open at start and closed at end, the reverse of findNormal. Example with start
    // 100 and end 200: a row at 100 is excluded, while a row at 200 is included and comes first if
    // it passes the mask.
    final String _sql = "select * from basalbodytemperaturemodel where familyMemberId = ? and timestamp > ? and timestamp <= ? and (status&?)=0 order by timestamp DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    _argIndex = 4;
    // The mask is bound last, at position 4. As in findNormal, a NULL status fails (status & mask)
    // = 0.
    _statement.bindLong(_argIndex, delete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemperatureId = _cursor.getColumnIndexOrThrow("temperatureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfSpecialDayStatus = _cursor.getColumnIndexOrThrow("specialDayStatus");
      final int _cursorIndexOfEstimatedResult = _cursor.getColumnIndexOrThrow("estimatedResult");
      final int _cursorIndexOfAccurateResult = _cursor.getColumnIndexOrThrow("accurateResult");
      final int _cursorIndexOfRealResult = _cursor.getColumnIndexOrThrow("realResult");
      final int _cursorIndexOfRapidEstimatedResult = _cursor.getColumnIndexOrThrow("rapidEstimatedResult");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfOriginalResult = _cursor.getColumnIndexOrThrow("originalResult");
      final int _cursorIndexOfSampleIntervalMs = _cursor.getColumnIndexOrThrow("sampleIntervalMs");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDisplayTime = _cursor.getColumnIndexOrThrow("displayTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final TemperatureModel _result;
      // Reads only the first row, which has the largest timestamp in the window.
      if(_cursor.moveToFirst()) {
        _result = new TemperatureModel();
        final Integer _tmpTemperatureId;
        if (_cursor.isNull(_cursorIndexOfTemperatureId)) {
          _tmpTemperatureId = null;
        } else {
          _tmpTemperatureId = _cursor.getInt(_cursorIndexOfTemperatureId);
        }
        _result.setTemperatureId(_tmpTemperatureId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpSpecialDayStatus;
        if (_cursor.isNull(_cursorIndexOfSpecialDayStatus)) {
          _tmpSpecialDayStatus = null;
        } else {
          _tmpSpecialDayStatus = _cursor.getInt(_cursorIndexOfSpecialDayStatus);
        }
        _result.setSpecialDayStatus(_tmpSpecialDayStatus);
        final Integer _tmpEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfEstimatedResult)) {
          _tmpEstimatedResult = null;
        } else {
          _tmpEstimatedResult = _cursor.getInt(_cursorIndexOfEstimatedResult);
        }
        _result.setEstimatedResult(_tmpEstimatedResult);
        final Integer _tmpAccurateResult;
        if (_cursor.isNull(_cursorIndexOfAccurateResult)) {
          _tmpAccurateResult = null;
        } else {
          _tmpAccurateResult = _cursor.getInt(_cursorIndexOfAccurateResult);
        }
        _result.setAccurateResult(_tmpAccurateResult);
        final Integer _tmpRealResult;
        if (_cursor.isNull(_cursorIndexOfRealResult)) {
          _tmpRealResult = null;
        } else {
          _tmpRealResult = _cursor.getInt(_cursorIndexOfRealResult);
        }
        _result.setRealResult(_tmpRealResult);
        final Integer _tmpRapidEstimatedResult;
        if (_cursor.isNull(_cursorIndexOfRapidEstimatedResult)) {
          _tmpRapidEstimatedResult = null;
        } else {
          _tmpRapidEstimatedResult = _cursor.getInt(_cursorIndexOfRapidEstimatedResult);
        }
        _result.setRapidEstimatedResult(_tmpRapidEstimatedResult);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
        final byte[] _tmpOriginalResult;
        _tmpOriginalResult = _cursor.getBlob(_cursorIndexOfOriginalResult);
        _result.setOriginalResult(_tmpOriginalResult);
        final Integer _tmpSampleIntervalMs;
        if (_cursor.isNull(_cursorIndexOfSampleIntervalMs)) {
          _tmpSampleIntervalMs = null;
        } else {
          _tmpSampleIntervalMs = _cursor.getInt(_cursorIndexOfSampleIntervalMs);
        }
        _result.setSampleIntervalMs(_tmpSampleIntervalMs);
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpAppFlag;
        if (_cursor.isNull(_cursorIndexOfAppFlag)) {
          _tmpAppFlag = null;
        } else {
          _tmpAppFlag = _cursor.getInt(_cursorIndexOfAppFlag);
        }
        _result.setAppFlag(_tmpAppFlag);
        final String _tmpTipsZh;
        _tmpTipsZh = _cursor.getString(_cursorIndexOfTipsZh);
        _result.setTipsZh(_tmpTipsZh);
        final String _tmpTipsEn;
        _tmpTipsEn = _cursor.getString(_cursorIndexOfTipsEn);
        _result.setTipsEn(_tmpTipsEn);
        final String _tmpTipsTr;
        _tmpTipsTr = _cursor.getString(_cursorIndexOfTipsTr);
        _result.setTipsTr(_tmpTipsTr);
        final Integer _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        }
        _result.setUnit(_tmpUnit);
        final Integer _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getInt(_cursorIndexOfDisplayTime);
        }
        _result.setDisplayTime(_tmpDisplayTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Returns null when the window has no row that passes the mask.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts all rows of a user, whatever the family member, upload state or status.
   */
  @Override
  public int getTemperatureCount(int userId) {
    // Filters on userId only; rows of every family member under that user are counted.
    final String _sql = "SELECT count(*) FROM basalbodytemperaturemodel WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Aggregate result, so one row with the count at index 0, and 0 as the fallback.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the distinct calendar days on which a family member has rows not yet uploaded.
   */
  @Override
  public int getUnUploadedDays(int familyMemberId) {
    // date(timestamp, 'unixepoch') reads timestamp as seconds since the Unix epoch and yields the
    // UTC date. Example: timestamps 0 and 3600 fall on the same day and 86400 on the next, so
    // those three rows count as 2 days. count(distinct) ignores NULL dates, and rows with NULL
    // isUpload are excluded.
    final String _sql = "select count(distinct(date(timestamp, 'unixepoch'))) from BasalBodyTemperatureModel where familyMemberId = ? and isUpload = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The family member id is the only argument.
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The aggregate yields one row, so this reads the day count; the 0 covers a cursor with no
      // row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
