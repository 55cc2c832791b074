/*
 * Implements BodyStatusModelDao on a RoomDatabase for the BodyStatus table. The constructor sets
 * up one insertion adapter, one update adapter and six reusable write statements; each write runs
 * in its own transaction that commits only when the statement returns without an exception. Each
 * read binds its arguments to a pooled RoomSQLiteQuery, walks the cursor and copies every column
 * into a new BodyStatusModel, then closes the cursor and releases the query in a finally block.
 * List reads give an empty list when nothing matches, and single-record reads give null.
 */
package com.bm.android.thermometer.bodystatus.storage;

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
 * The adapters below are held as raw types, so passing a BodyStatusModel to them raises unchecked
 * warnings, which this silences for the whole class.
 */
@SuppressWarnings("unchecked")
public class BodyStatusModelDao_Impl implements BodyStatusModelDao {
  /**
   * Supplies transactions, cursors and compiled statements; every method here goes through it and
   * nothing reassigns it after construction.
   */
  private final RoomDatabase __db;

  /**
   * Binds a model into the 16-column INSERT; both insert overloads share it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBodyStatusModel;

  /**
   * Binds a model into the UPDATE keyed by Id; both update overloads share it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBodyStatusModel;

  /**
   * Each shared statement holds one fixed SQL text; acquire hands out a compiled copy and release
   * returns it, so the text is compiled once and reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared DELETE for one family member, bound with the member id on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFamilyId;

  /**
   * Shared reset for one type and member from a start timestamp onward.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetByType;

  /**
   * Shared reset for one type and member between two inclusive timestamps.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetByType_1;

  /**
   * Shared reset limited to rows whose detail carries the statusType 1 marker.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPregnantStart;

  /**
   * Shared reset limited to rows whose detail carries the statusType 2 marker.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPregnantEnd;

  /**
   * Only stores the database and builds the adapters and statements; no SQL is compiled here,
   * since each adapter and shared statement compiles its createQuery text the first time it is
   * acquired.
   */
  public BodyStatusModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter acquires and releases its compiled INSERT per call, so two threads
    // inserting at once each get their own bound statement.
    this.__insertionAdapterOfBodyStatusModel = new EntityInsertionAdapter<BodyStatusModel>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind positions 1 to 16 used in bind below, with Id last. OR
        // ABORT makes any constraint failure throw and undo this one statement, after which insert
        // rolls back its whole transaction.
        return "INSERT OR ABORT INTO `BodyStatus`(`familyMemberId`,`userId`,`timestamp`,`type`,`value`,`description`,`detail`,`insertTime`,`timeZone`,`isUpload`,`appFlag`,`tipsZh`,`tipsEn`,`tipsTr`,`flag`,`Id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BodyStatusModel value) {
        // The Integer and Boolean getters of BodyStatusModel never return null, so these null
        // tests can take the NULL branch only for the five String columns and possibly Id; a model
        // whose familyMemberId was set to null is stored as 0.
        if (value.getFamilyMemberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFamilyMemberId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimestamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getValue());
        }
        // description, detail and the three tips texts have no default, so a model that never had
        // them set stores NULL in those columns.
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetail());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreateTime());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTimeZone());
        }
        final Integer _tmp;
        // SQLite has no boolean type, so upload is stored as 1 for true and 0 for false; because
        // getUpload never returns null, column 10 always receives 0 or 1.
        _tmp = value.getUpload() == null ? null : (value.getUpload() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getAppFlag() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getAppFlag());
        }
        if (value.getTipsZh() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTipsZh());
        }
        if (value.getTipsEn() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTipsEn());
        }
        if (value.getTipsTr() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTipsTr());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getFlag());
        }
        // A null Id is bound as SQL NULL; any row id SQLite assigns is not copied back into the
        // model.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getId());
        }
      }
    };
    // handle on this adapter returns how many rows changed, but the update methods below drop that
    // count.
    this.__updateAdapterOfBodyStatusModel = new EntityDeletionOrUpdateAdapter<BodyStatusModel>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all 16 columns, Id included with its own value, for the row whose Id equals the
        // model's. A model whose Id matches no row changes nothing and raises no error; OR ABORT
        // makes a constraint failure throw and undo this statement.
        return "UPDATE OR ABORT `BodyStatus` SET `familyMemberId` = ?,`userId` = ?,`timestamp` = ?,`type` = ?,`value` = ?,`description` = ?,`detail` = ?,`insertTime` = ?,`timeZone` = ?,`isUpload` = ?,`appFlag` = ?,`tipsZh` = ?,`tipsEn` = ?,`tipsTr` = ?,`flag` = ?,`Id` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BodyStatusModel value) {
        // Positions 1 to 16 are bound exactly as in the insertion adapter, so a change to the
        // column list must be made in both SQL texts and both bind methods.
        if (value.getFamilyMemberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFamilyMemberId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimestamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getValue());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetail());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreateTime());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTimeZone());
        }
        final Integer _tmp;
        _tmp = value.getUpload() == null ? null : (value.getUpload() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getAppFlag() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getAppFlag());
        }
        if (value.getTipsZh() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTipsZh());
        }
        if (value.getTipsEn() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTipsEn());
        }
        if (value.getTipsTr() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTipsTr());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getFlag());
        }
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getId());
        }
        // Position 17 feeds WHERE Id = ?; with a null Id the test Id = NULL is never true in SQL,
        // so the update touches no row.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase bodystatus still names the BodyStatus table because SQLite compares table
        // and column names without regard to case. There is no WHERE clause, so rows of every user
        // and member go, sent or not.
        final String _query = "delete from bodystatus";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFamilyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one member regardless of type or upload state, so records still
        // waiting for the server are removed too.
        final String _query = "delete from bodystatus where familyMemberId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears instead of deleting: matched rows keep Id, type and timestamp but get an empty
        // detail and isUpload 0, which returns them to getAllNeedUpload and hides them from the
        // getLastBodyStatus overload that requires length(detail) > 0. The bound is inclusive:
        // with start 1000, rows at 1000 and 1500 change and a row at 999 stays.
        final String _query = "update bodystatus set detail = '' , isUpload = 0 where type = ? and familyMemberId = ? and timestamp >= ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetByType_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same reset with both bounds inclusive: for start 1000 and end 2000, rows at 1000 and
        // 2000 change and a row at 2001 stays. When start is greater than end no row matches.
        final String _query = "update bodystatus set detail = '' , isUpload = 0 where type = ? and familyMemberId = ? and timestamp >= ? and timestamp <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPregnantStart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Also requires detail to contain the text "statusType":1 somewhere. LIKE here is a plain
        // substring test that ignores ASCII case, so it only finds the marker when the JSON has no
        // space after the colon, and a value such as 12 that begins with 1 matches as well.
        final String _query = "update bodystatus set detail = '' , isUpload = 0 where type = ? and familyMemberId = ? and timestamp >= ? and detail like '%\"statusType\":1%'";
        return _query;
      }
    };
    this.__preparedStmtOfClearPregnantEnd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the statement above but looks for "statusType":2. Since a cleared row's detail
        // becomes the empty string, running either statement a second time changes nothing.
        final String _query = "update bodystatus set detail = '' , isUpload = 0 where type = ? and familyMemberId = ? and timestamp >= ? and detail like '%\"statusType\":2%'";
        return _query;
      }
    };
  }

  /**
   * Runs the single insert inside a transaction; if the insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back. Room refuses to begin a transaction on the main thread
   * unless the database was built to allow main-thread queries.
   */
  @Override
  public void insert(BodyStatusModel bodyStatusModel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBodyStatusModel.insert(bodyStatusModel);
      // Must stay after the insert and before endTransaction; marking success first would commit
      // even a half-finished write path.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally either commits or rolls back, and always ends the transaction
      // begun above.
      __db.endTransaction();
    }
  }

  /**
   * All elements go in one transaction in array order, so if any element fails, rows from earlier
   * elements of the same call are rolled back as well. An empty array commits an empty
   * transaction.
   */
  @Override
  public void insert(BodyStatusModel[] bodyStatusModel) {
    __db.beginTransaction();
    try {
      // The adapter loops over the array, rebinding the same compiled INSERT for each element.
      __insertionAdapterOfBodyStatusModel.insert(bodyStatusModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the model and runs the UPDATE once; the changed-row count is dropped, so a caller cannot
   * tell whether a row with that Id existed.
   */
  @Override
  public void update(BodyStatusModel bodyStatusModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBodyStatusModel.handle(bodyStatusModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the UPDATE once per element inside one transaction, so either every element's change is
   * kept or, on an exception, none is.
   */
  @Override
  public void update(BodyStatusModel[] bodyStatusModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBodyStatusModel.handleMultiple(bodyStatusModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction begins and released only after
   * endTransaction, in finally, so it is handed back even when executeUpdateDelete throws.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows that executeUpdateDelete returns is not passed on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes one member's rows in a transaction; the statement is rebound on each call, so the
   * value left by the previous call is overwritten.
   */
  @Override
  public void deleteByFamilyId(int familyMemberId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFamilyId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, familyMemberId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction lets the next caller reuse the compiled DELETE.
      __preparedStmtOfDeleteByFamilyId.release(_stmt);
    }
  }

  /**
   * Binds in placeholder order type, familyMemberId, start. No row count comes back, so a call
   * that matches nothing looks the same to the caller as one that resets many rows.
   */
  @Override
  public void resetByType(int type, int familyMemberId, int start) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetByType.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, type);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, familyMemberId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, start);
      // All matched rows change in one statement inside the transaction, so either all of them are
      // reset or none.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetByType.release(_stmt);
    }
  }

  /**
   * Adds end as placeholder 4, so the reset covers start through end inclusive for one type and
   * one member.
   */
  @Override
  public void resetByType(int type, int familyMemberId, int start, int end) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetByType_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, type);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, familyMemberId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, start);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, end);
      // Like the open-ended reset, the count of changed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetByType_1.release(_stmt);
    }
  }

  /**
   * Resets rows of the given type and member from start onward only when their detail holds the
   * statusType 1 marker; rows in that range without the marker keep their detail and upload state.
   */
  @Override
  public void clearPregnantStart(int type, int familyMemberId, int start) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPregnantStart.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, type);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, familyMemberId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, start);
      // A row whose detail is NULL never matches the LIKE test and is left unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPregnantStart.release(_stmt);
    }
  }

  /**
   * Counterpart for the statusType 2 marker; the two clear methods can be called in either order
   * since each only touches rows carrying its own marker.
   */
  @Override
  public void clearPregnantEnd(int type, int familyMemberId, int start) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPregnantEnd.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, type);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, familyMemberId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, start);
      // Matched rows become pending again with isUpload 0, so the next upload pass sends their
      // empty detail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPregnantEnd.release(_stmt);
    }
  }

  /**
   * Returns every record of one member at exactly this timestamp, of any type. There is no ORDER
   * BY, so the list order is whatever SQLite produces and must not be relied on; an empty list,
   * not null, comes back when nothing matches.
   */
  @Override
  public List<BodyStatusModel> getAll(int timestamp, int familyMemberId) {
    final String _sql = "select * from bodystatus where timestamp = ? and familyMemberId = ?";
    // acquire takes a pooled query object sized for two arguments; it has to be released after
    // use, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Positions follow the placeholders: timestamp first, then familyMemberId.
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, familyMemberId);
    // The query runs on the calling thread and is read through the cursor below; Room rejects it
    // on the main thread unless the database allows main-thread queries.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop, and getColumnIndexOrThrow
      // throws IllegalArgumentException if a name is missing. The insertTime column feeds the
      // createTime field.
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // getCount sizes the list to the number of rows, so it does not grow while rows are copied.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        // Each row becomes a new model, so a caller can change the returned objects without
        // touching the table until it calls update.
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        // Each numeric column is tested with isNull first because getInt alone would turn NULL
        // into 0; a NULL is passed on as null, and the model's getter then reports it as 0.
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        // getString already gives null for a NULL column, so the String columns need no isNull
        // test.
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Any nonzero integer reads as true and 0 as false, the reverse of the 1 and 0 written on
        // insert; NULL stays null and getUpload then reports false.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // Id is read last, matching the entity's column order, and set through the accessor
        // BodyStatusModel inherits.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists one user's records, across all family members, whose timeZone differs from the given
   * one, newest timestamp first. A row with a NULL timeZone is not returned because NULL != x is
   * never true in SQL; rows written through this DAO never hold NULL there, since getTimeZone
   * returns 0 in place of null.
   */
  @Override
  public List<BodyStatusModel> getAllByTimezone(int timezone, int userId) {
    // With timezone 480, rows stored with 0 or -300 come back and rows stored with 480 do not.
    final String _sql = "select * from bodystatus where timeZone != ? and userId = ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // timezone fills the first placeholder and userId the second, matching their order in the
    // WHERE clause.
    _statement.bindLong(_argIndex, timezone);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // An empty list is returned, not null, when every one of the user's rows already has this
      // time zone.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        // value is copied exactly like the other numeric columns; NULL is kept as null and later
        // read as 0 through getValue.
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // The isUpload column is converted back to a Boolean here, so a caller can see which of
        // these records are still pending.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are freed here in every case, including when getColumnIndexOrThrow
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every record stored for one user id, for all family members and types, newest first;
   * records with equal timestamps come in no set order.
   */
  @Override
  public List<BodyStatusModel> getAllByUserId(int userId) {
    // Filters on userId only, so records of several family members of the same user are mixed in
    // one list.
    final String _sql = "select * from bodystatus where userId = ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The only placeholder takes userId.
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // The list holds exactly the cursor's rows in cursor order, so the newest-first order of the
      // SQL is kept.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // A stored 1 gives true, marking a record already uploaded.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Freed here so the pooled query can be reused by the next read.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same SQL as getAllByFamilyId, so both return the same rows in the same order: every
   * type for one member, newest first.
   */
  @Override
  public List<BodyStatusModel> getAll(int familyMemberId) {
    final String _sql = "select * from bodystatus where familyMemberId = ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // familyMemberId is the only argument.
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Empty when the member has no records at all.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // NULL isUpload maps to null, which getUpload then reports as false.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup in finally runs whether the method returns or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the record of one type for one member at an exact timestamp. LIMIT 1 without ORDER BY
   * means that if several rows share timestamp, type and member, which one comes back is not
   * defined; null comes back when none matches.
   */
  @Override
  public BodyStatusModel get(int timestamp, int type, int familyMemberId) {
    final String _sql = "select * from bodystatus where timestamp = ? and type = ? and familyMemberId = ? limit 1";
    // Three arguments, bound as timestamp, type, familyMemberId in the order the SQL names them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final BodyStatusModel _result;
      // moveToFirst is false for an empty result, which leads to the null return below; otherwise
      // only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // The id set here is what update later uses in its WHERE clause, so a model from this
        // method can be changed and saved back.
        _result.setId(_tmpId);
      } else {
        // Callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every record of one member, all types, newest first; the same SQL as the single-argument
   * getAll.
   */
  @Override
  public List<BodyStatusModel> getAllByFamilyId(int familyMemberId) {
    // No type or time filter, so the list can be long for a member with much history.
    final String _sql = "select * from bodystatus where familyMemberId = ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // An empty list, not null, when the member has no records.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Nonzero means uploaded, 0 means pending.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs in finally so an exception in the loop does not leak the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all types for one member with start <= timestamp <= end, newest first. For start 1000
   * and end 2000, records at 1000, 1500 and 2000 are included; swapping the bounds gives an empty
   * list.
   */
  @Override
  public List<BodyStatusModel> getAll(int start, int end, int familyMemberId) {
    final String _sql = "select * from bodystatus where familyMemberId = ? and timestamp >= ? and timestamp <= ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // familyMemberId is the last Java parameter but the first placeholder, so it is bound at
    // position 1; binding follows the SQL, not the method signature.
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 2;
    // start goes to the >= test and end below to the <= test, so both ends of the range are
    // included.
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // The list is empty, not null, when no record lies in the range.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Null stays null here; a caller reading getUpload still gets false.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Frees cursor and query on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every record of one type for one member, newest first, with no time limit.
   */
  @Override
  public List<BodyStatusModel> getAllByType(int type, int familyMemberId) {
    // type is placeholder 1 and familyMemberId placeholder 2.
    final String _sql = "select * from bodystatus where type = ? and familyMemberId = ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Empty list when the member has no record of this type.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Converts the stored integer back to a Boolean, keeping NULL as null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are released even if building a model throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * end is exclusive here, unlike the range resets and range reads: with end 2000, a record at
   * 1999 is returned and one at exactly 2000 is not. Newest first.
   */
  @Override
  public List<BodyStatusModel> getAllByType(int type, int familyMemberId, int end) {
    // The strict < is the only difference from the two-argument getAllByType besides the extra
    // placeholder.
    final String _sql = "select * from bodystatus where type = ? and familyMemberId = ? and timestamp < ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 3;
    // end fills placeholder 3, after type and familyMemberId.
    _statement.bindLong(_argIndex, end);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Element 0, when present, is the latest record of the type before end.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Nonzero becomes true; NULL stays null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally like every other read here.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter as the three-argument getAllByType, but oldest first, so element 0 is the earliest
   * record of the type before end, and end stays exclusive.
   */
  @Override
  public List<BodyStatusModel> getAllByTypeAsc(int type, int familyMemberId, int end) {
    // Only the sort direction differs from getAllByType with an end bound.
    final String _sql = "select * from bodystatus where type = ? and familyMemberId = ? and timestamp < ? order by timestamp asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 3;
    // end is placeholder 3 and is compared with a strict less-than.
    _statement.bindLong(_argIndex, end);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // The list holds the same rows as the descending overload, reversed.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // The upload state comes back as true, false or null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs whether or not rows were found.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * ORDER BY timestamp with no direction sorts ascending, so this returns the earliest limit
   * records of the type, oldest first; limit 3 over records at 100, 200, 300 and 400 returns 100,
   * 200, 300.
   */
  @Override
  public List<BodyStatusModel> getAllByTypeLimit(int type, int familyMemberId, int limit) {
    // In SQLite a LIMIT of 0 yields no rows and a negative LIMIT means no limit, so -1 returns
    // every record of the type.
    final String _sql = "select * from bodystatus where type = ? and familyMemberId = ? order by timestamp limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 3;
    // limit is bound like any other argument, at position 3 after type and familyMemberId.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Fewer than limit elements when the member has fewer records of the type.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Same 1 and 0 to Boolean conversion as in the other reads.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The descending counterpart of getAllByTypeLimit: limit 3 over records at 100, 200, 300 and 400
   * returns 400, 300, 200.
   */
  @Override
  public List<BodyStatusModel> getAllByTypeLimitDesc(int type, int familyMemberId, int limit) {
    // desc puts the newest first before LIMIT cuts the list, so the rows kept are the latest ones.
    final String _sql = "select * from bodystatus where type = ? and familyMemberId = ? order by timestamp desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 3;
    // A negative limit returns every record of the type, newest first, and 0 returns none.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // At most limit elements, newest first.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // NULL isUpload stays null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query freed on every exit.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows the range read to one type, with both bounds inclusive, newest first. The parameters
   * are declared type, start, end, familyMemberId but bound type, familyMemberId, start, end to
   * follow the placeholders.
   */
  @Override
  public List<BodyStatusModel> getAll(int type, int start, int end, int familyMemberId) {
    // For type t, start 1000 and end 2000, a record of type t at 2000 is included and a record of
    // another type at 1500 is not.
    final String _sql = "select * from bodystatus where type = ? and familyMemberId = ? and timestamp >= ? and timestamp <= ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // familyMemberId goes to position 2 even though it is the fourth parameter.
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, start);
    _argIndex = 4;
    _statement.bindLong(_argIndex, end);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Empty list when start is greater than end or nothing of the type lies in range.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Converted back to a Boolean with NULL kept as null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest record of a type across the whole table, with no member or user filter, so
   * with several family members the result can belong to any of them; null when the type has no
   * rows.
   */
  @Override
  public BodyStatusModel getByType(int type) {
    // desc with LIMIT 1 keeps only the latest record; among records sharing that timestamp the
    // pick is not defined.
    final String _sql = "select * from bodystatus where type = ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // type is the only argument.
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final BodyStatusModel _result;
      // No row means no record of this type anywhere, and null is returned.
      if(_cursor.moveToFirst()) {
        _result = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Null result for an unused type.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs in finally on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads one record by its Id, or null when no row has it.
   */
  @Override
  public BodyStatusModel getFromId(int id) {
    // The SQL writes id in lowercase while the column is Id; SQLite column names are
    // case-insensitive, so this compares against the Id column.
    final String _sql = "select * from bodystatus where id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long, so any int value is accepted.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final BodyStatusModel _result;
      // At most one row can match a given Id with the LIMIT 1, and only that row is read.
      if(_cursor.moveToFirst()) {
        _result = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Null when the id was never stored or its row was deleted.
        _result = null;
      }
      return _result;
    } finally {
      // Freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Newest record of a type for one member, or null. Unlike the three-argument overload, it also
   * returns records whose detail is empty or NULL, such as those cleared by resetByType.
   */
  @Override
  public BodyStatusModel getLastBodyStatus(int familyMemberId, int type) {
    // familyMemberId is placeholder 1 and type placeholder 2, matching the parameter order.
    final String _sql = "select * from bodystatus where familyMemberId = ? and type = ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final BodyStatusModel _result;
      // An empty cursor leads to the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Null when the member has no record of this type.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query released whatever happened above.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the newest record of statusType for a member at or before timestamp that still has
   * content: length(detail) > 0 drops both empty and NULL detail, since length(NULL) is NULL. With
   * records at 900 holding detail and at 950 cleared to the empty string, a call for 1000 returns
   * the one at 900.
   */
  @Override
  public BodyStatusModel getLastBodyStatus(int familyMemberId, int statusType, int timestamp) {
    // timestamp <= ? includes a record exactly at the given time.
    final String _sql = "select * from bodystatus where familyMemberId = ? and timestamp <= ? and type = ? and length(detail) > 0 order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholders run member, timestamp, type while the parameters run member, statusType,
    // timestamp; swapping positions 2 and 3 would compare timestamps against the type value.
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, statusType);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final BodyStatusModel _result;
      // Null comes back when every matching record is later than timestamp or has been cleared.
      if(_cursor.moveToFirst()) {
        _result = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Callers must handle null, which also results when the member has no record of the type
        // at all.
        _result = null;
      }
      return _result;
    } finally {
      // Freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The type is written into the SQL as the literal 2097152 rather than bound, so this method only
   * returns that type; start is inclusive and there is no upper bound. Newest first, and the whole
   * list is returned, not only the last record.
   */
  @Override
  public List<BodyStatusModel> getLastHeightWeightList(int familyMemberId, int start) {
    // A record at exactly start is included.
    final String _sql = "select * from bodystatus where familyMemberId = ? and type = 2097152 and timestamp >= ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Two placeholders: familyMemberId, then start.
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Empty list when the member has no such record at or after start.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Same Boolean conversion as every other read.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Newest record at or before timestamp across every member, user and type; a record at exactly
   * timestamp counts. Null when every row is later or the table is empty.
   */
  @Override
  public BodyStatusModel getLastBodyStatus(int timestamp) {
    // With no member or type filter, the result for a shared device can be any member's record.
    final String _sql = "select * from bodystatus where timestamp <= ? order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // timestamp is the only argument.
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final BodyStatusModel _result;
      // Only the first, newest row is read.
      if(_cursor.moveToFirst()) {
        _result = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Null when nothing is at or before timestamp.
        _result = null;
      }
      return _result;
    } finally {
      // Released in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Newest record of a type for one member whose detail contains the exact text "isLasting":true.
   * LIKE finds it anywhere as a substring and ignores ASCII case, so a detail with spaces around
   * the colon does not match, and a NULL detail never matches.
   */
  @Override
  public BodyStatusModel getLastingTrue(int type, int familyMemberId) {
    // A record whose detail holds "isLasting":false is skipped, so an older record with true can
    // be returned instead.
    final String _sql = "select * from bodystatus where type = ? and familyMemberId = ? and detail like '%\"isLasting\":true%' order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // Binds type, then familyMemberId.
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final BodyStatusModel _result;
      // The cursor holds at most one row because of LIMIT 1.
      if(_cursor.moveToFirst()) {
        _result = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Null when no record of the type carries the marker, including after resetByType has
        // emptied their detail.
        _result = null;
      }
      return _result;
    } finally {
      // Freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same pattern as getLastingTrue but looks for the text "isInProgress":true in detail; newest
   * matching record of the type for one member, or null.
   */
  @Override
  public BodyStatusModel getInProgressTrue(int type, int familyMemberId) {
    // Rows cleared to an empty detail never match, since the empty string lacks the marker.
    final String _sql = "select * from bodystatus where type = ? and familyMemberId = ? and detail like '%\"isInProgress\":true%' order by timestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // familyMemberId fills placeholder 2.
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final BodyStatusModel _result;
      // Only the newest matching row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Null when no record of the type is marked in progress.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query released here.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every record whose isUpload is 0, from all members and users, newest insertTime first.
   * Inserts and updates store upload as 0 or 1, and the reset and clear statements set 0, so this
   * returns both new records and cleared ones; equal insertTime values come in no set order.
   */
  @Override
  public List<BodyStatusModel> getAllNeedUpload() {
    // isUpload = 0 excludes rows where the column is NULL, since NULL = 0 is not true.
    final String _sql = "SELECT * from bodystatus where isUpload = 0 order by insertTime DESC";
    // Zero arguments: nothing is bound, but the query object is still acquired and released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Empty list when everything has been uploaded.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Every row here has isUpload 0, so this yields false for each record.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the most recently inserted pending record, or null when nothing is pending;
   * repeated calls return the same record until its upload flag is set and saved through update.
   */
  @Override
  public BodyStatusModel getNeedUpload() {
    // Sorts by insertTime, not timestamp, so the pick is the record stored last, whatever day it
    // describes.
    final String _sql = "select * from bodystatus where isUpload = 0 order by insertTime DESC limit 1";
    // No arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final BodyStatusModel _result;
      // An empty cursor means nothing is pending.
      if(_cursor.moveToFirst()) {
        _result = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _result.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _result.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Null signals that no record has isUpload 0.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts records of every member and type at exactly this timestamp.
   */
  @Override
  public int count(int timestamp) {
    // count(*) always yields one row, holding 0 when nothing matches.
    final String _sql = "select count(*) from bodystatus where timestamp = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // timestamp is the only argument.
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Because count(*) returns a row even for no matches, the else branch below only covers a
      // cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the distinct calendar days among one member's pending records.
   */
  @Override
  public int getUnUploadedDays(int familyMemberId) {
    // date(timestamp, 'unixepoch') reads the value as seconds since the Unix epoch and gives a UTC
    // date, ignoring the timeZone column: timestamps 0 and 86399 fall on the same UTC day and
    // count once, while 86400 starts the next day and makes the count 2.
    final String _sql = "select count(distinct(date(timestamp, 'unixepoch'))) from bodystatus where familyMemberId = ? and isUpload = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // familyMemberId is the only argument; isUpload = 0 is fixed in the SQL.
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The aggregate returns one row, so this reads its single column, 0 when nothing is pending.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the latest timestamp among one member's records.
   */
  @Override
  public int getMaxBodyStatusTimestamp(int familyMemberId) {
    // max() over no rows still returns one row holding NULL, and getInt reads that NULL as 0 on
    // Android cursors, so a member with no records gives 0, the same as a record at timestamp 0.
    final String _sql = "select max(timestamp) from bodystatus where familyMemberId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The else branch is only reached if the cursor has no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cursor and query released in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the earliest timestamp among one member's records.
   */
  @Override
  public int getMinBodyStatusTimestamp(int familyMemberId) {
    // Like max(), min() over no rows returns one NULL, which getInt reads as 0, so 0 is returned
    // both for an empty member and for a record at timestamp 0.
    final String _sql = "select min(timestamp) from bodystatus where familyMemberId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The single aggregate row is read from column 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every record of type 16384 for one member in a half-open window, newest first, not
   * only the last one: start is inclusive and end exclusive, so for start 1000 and end 2000
   * records at 1000 and 1999 come back and one at 2000 does not.
   */
  @Override
  public List<BodyStatusModel> getLastWeightValidInTime(int familyMemberId, int start, int end) {
    // The type is a literal in the SQL rather than a bound argument.
    final String _sql = "select * from bodystatus where familyMemberId = ? and type = 16384 and timestamp >= ? and timestamp <? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholders are familyMemberId, start, end in the same order as the parameters.
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Empty list when nothing of the type lies in the window.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Same Boolean conversion as the other reads.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all records of type 16384 for one member with no time bound, newest first; element 0
   * is the latest when the list is not empty.
   */
  @Override
  public List<BodyStatusModel> getWeightLastest(int familyMemberId) {
    // The whole history of the type is returned, not only the newest record.
    final String _sql = "select * from bodystatus where familyMemberId = ? and type = 16384 order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // familyMemberId is the only argument.
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Empty list when the member has no record of this type.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Null isUpload stays null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query released in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns records of type 16 from every member and user whose detail contains custom, newest
   * insertTime first.
   */
  @Override
  public List<BodyStatusModel> getAllMedicationInfoWithCustomTag() {
    // detail is NOT NULL adds nothing to the LIKE, which never matches NULL; the pattern finds
    // custom anywhere in detail, in keys or values, and also matches Custom or CUSTOM because LIKE
    // ignores ASCII case.
    final String _sql = "select * from bodystatus where type = 16 AND detail is NOT NULL AND detail like '%custom%' order by insertTime desc";
    // No arguments: the type and pattern are fixed in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("timeZone");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("isUpload");
      final int _cursorIndexOfAppFlag = _cursor.getColumnIndexOrThrow("appFlag");
      final int _cursorIndexOfTipsZh = _cursor.getColumnIndexOrThrow("tipsZh");
      final int _cursorIndexOfTipsEn = _cursor.getColumnIndexOrThrow("tipsEn");
      final int _cursorIndexOfTipsTr = _cursor.getColumnIndexOrThrow("tipsTr");
      final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Empty list when no such record exists.
      final List<BodyStatusModel> _result = new ArrayList<BodyStatusModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BodyStatusModel _item;
        _item = new BodyStatusModel();
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final Integer _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpTimeZone;
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null;
        } else {
          _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        }
        _item.setTimeZone(_tmpTimeZone);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Converted back to a Boolean, with NULL kept as null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
        final Integer _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        }
        _item.setFlag(_tmpFlag);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally, ending the last read of this class.
      _cursor.close();
      _statement.release();
    }
  }
}
