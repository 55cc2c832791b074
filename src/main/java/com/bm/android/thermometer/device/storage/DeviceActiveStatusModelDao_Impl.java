/*
 * Stores and reads rows of the DeviceActiveStatusModel table for one user at a time through a
 * RoomDatabase. An insertion adapter binds the model's four nullable fields to an INSERT OR ABORT,
 * and a shared statement deletes a user's rows. Three queries read rows back, mapping each column
 * to a nullable Integer or Boolean. Writes run inside a transaction that commits only once
 * setTransactionSuccessful is reached. Reads close the cursor and release the pooled query in
 * finally. upload is stored as 1/0, and getFirst and getList return only rows with upload = 0,
 * oldest activeTime first.
 */
package com.bm.android.thermometer.device.storage;

import android.arch.persistence.db.SupportSQLiteStatement;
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

@SuppressWarnings("unchecked")
public class DeviceActiveStatusModelDao_Impl implements DeviceActiveStatusModelDao {
  /**
   * Database that every statement and query of this class runs on.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert once and binds a fresh model to it on each call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDeviceActiveStatusModel;

  /**
   * acquire hands out the cached compiled delete, or a new one if it is already in use; release
   * must be called to give it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceActiveStatusModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceActiveStatusModel = new EntityInsertionAdapter<DeviceActiveStatusModel>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the statement aborts and throws rather than replacing the
        // existing row.
        return "INSERT OR ABORT INTO `DeviceActiveStatusModel`(`userId`,`activeTime`,`upload`,`Id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceActiveStatusModel value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        if (value.getActiveTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getActiveTime());
        }
        final Integer _tmp;
        // true becomes 1 and false becomes 0, so the upload = 0 filter in getFirst and getList
        // matches rows saved with false. A null upload is stored as NULL, and NULL = 0 is not true
        // in SQL, so those rows are returned by neither query.
        _tmp = value.getUpload() == null ? null : (value.getUpload() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the user, uploaded or not.
        final String _query = "DELETE FROM DeviceActiveStatusModel WHERE userId= ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(DeviceActiveStatusModel deviceActiveStatusModel) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceActiveStatusModel.insert(deviceActiveStatusModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(int userId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is given back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public DeviceActiveStatusModel getFirst(int userId) {
    // Returns the oldest row of the user not yet uploaded, or null when there is none.
    final String _sql = "select * from deviceactivestatusmodel where userId = ? and upload = 0 order by activeTime asc limit 1";
    // The query object comes from a pool keyed by its argument count (here 1), which is why it is
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws if a column is absent.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfActiveTime = _cursor.getColumnIndexOrThrow("activeTime");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("upload");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final DeviceActiveStatusModel _result;
      // An empty result makes moveToFirst false, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new DeviceActiveStatusModel();
        final Integer _tmpUserId;
        // isNull is checked first because getInt returns 0 for NULL, which could not be told apart
        // from a stored 0.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpActiveTime;
        if (_cursor.isNull(_cursorIndexOfActiveTime)) {
          _tmpActiveTime = null;
        } else {
          _tmpActiveTime = _cursor.getInt(_cursorIndexOfActiveTime);
        }
        _result.setActiveTime(_tmpActiveTime);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        // Any nonzero value reads as true: 1 gives true, 0 gives false, NULL gives null.
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceActiveStatusModel> getList(int userId) {
    // Same filter as getFirst without the limit; no match gives an empty list, not null.
    final String _sql = "select * from deviceactivestatusmodel where userId = ? and upload = 0 order by activeTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfActiveTime = _cursor.getColumnIndexOrThrow("activeTime");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("upload");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // The list is presized to the row count of the cursor.
      final List<DeviceActiveStatusModel> _result = new ArrayList<DeviceActiveStatusModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final DeviceActiveStatusModel _item;
        _item = new DeviceActiveStatusModel();
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Integer _tmpActiveTime;
        if (_cursor.isNull(_cursorIndexOfActiveTime)) {
          _tmpActiveTime = null;
        } else {
          _tmpActiveTime = _cursor.getInt(_cursorIndexOfActiveTime);
        }
        _item.setActiveTime(_tmpActiveTime);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _item.setUpload(_tmpUpload);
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DeviceActiveStatusModel getToday(int userId, int timestamp) {
    // Matches activeTime exactly and ignores the upload state. When several rows share the
    // timestamp, limit 1 returns just one of them; no match gives null.
    final String _sql = "select * from deviceactivestatusmodel where userId = ? and activeTime = ? order by activeTime asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfActiveTime = _cursor.getColumnIndexOrThrow("activeTime");
      final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("upload");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final DeviceActiveStatusModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DeviceActiveStatusModel();
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final Integer _tmpActiveTime;
        if (_cursor.isNull(_cursorIndexOfActiveTime)) {
          _tmpActiveTime = null;
        } else {
          _tmpActiveTime = _cursor.getInt(_cursorIndexOfActiveTime);
        }
        _result.setActiveTime(_tmpActiveTime);
        final Boolean _tmpUpload;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUpload)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUpload);
        }
        _tmpUpload = _tmp == null ? null : _tmp != 0;
        _result.setUpload(_tmpUpload);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
