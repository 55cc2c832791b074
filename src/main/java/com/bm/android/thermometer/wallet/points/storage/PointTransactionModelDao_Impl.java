/*
 * Stores and reads the point transactions kept on the device through the Room database. The
 * constructor builds two statement adapters once: one inserts a whole PointTransactionModel and
 * one deletes by Id, and insert and delete each run in their own transaction. getAll reads one
 * user's rows in ascending timestamp order and maps each cursor row back to a
 * PointTransactionModel, turning NULL columns into null fields. When there are no rows, getAll
 * returns an empty list, never null.
 */
package com.bm.android.thermometer.wallet.points.storage;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PointTransactionModelDao_Impl implements PointTransactionModelDao {
  /**
   * Database shared by both adapters and by the getAll query; every call goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the prepared INSERT OR ABORT statement, so inserting a row whose Id already exists fails
   * with a constraint error and leaves the existing row in place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPointTransactionModel;

  /**
   * Holds the DELETE statement, which matches on Id only.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPointTransactionModel;

  public PointTransactionModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPointTransactionModel = new EntityInsertionAdapter<PointTransactionModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 7 used in bind below, so a new column
        // must be added in both places at the same position.
        return "INSERT OR ABORT INTO `PointTransactionModel`(`userId`,`title`,`points`,`type`,`timestamp`,`language`,`Id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PointTransactionModel value) {
        // Each nullable field is bound as SQL NULL when it is null, because bindLong needs a
        // primitive value and unboxing a null would throw.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPoints() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPoints());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getType());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimestamp());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLanguage());
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__deletionAdapterOfPointTransactionModel = new EntityDeletionOrUpdateAdapter<PointTransactionModel>(__db) {
      @Override
      public String createQuery() {
        // Only Id is bound, so a model read back from getAll deletes its own row whatever its
        // other fields hold; a null Id binds NULL, and "Id = NULL" matches no row in SQL, so
        // nothing is deleted.
        return "DELETE FROM `PointTransactionModel` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PointTransactionModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(PointTransactionModel pointTransactionModel) {
    // setTransactionSuccessful is reached only when the insert does not throw, so an exception
    // rolls the insert back and propagates; endTransaction in finally always closes the
    // transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPointTransactionModel.insert(pointTransactionModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PointTransactionModel pointTransactionModel) {
    __db.beginTransaction();
    try {
      // handle runs the delete for this one model; the number of deleted rows it returns is not
      // used.
      __deletionAdapterOfPointTransactionModel.handle(pointTransactionModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PointTransactionModel> getAll(int userId) {
    final String _sql = "select * from PointTransactionModel where userId = ? order by timestamp asc";
    // The statement comes from Room's shared pool sized for one argument; it must be released (see
    // finally) so that it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the table lacks a column.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Presized to the row count so the list does not grow while it is filled.
      final List<PointTransactionModel> _result = new ArrayList<PointTransactionModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PointTransactionModel _item;
        _item = new PointTransactionModel();
        final Integer _tmpUserId;
        // isNull is checked first because getInt returns 0 for NULL, which would turn a missing
        // userId into 0.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpTitle;
        // getString already returns null for a NULL column, so title needs no isNull check.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final Integer _tmpPoints;
        if (_cursor.isNull(_cursorIndexOfPoints)) {
          _tmpPoints = null;
        } else {
          _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        }
        _item.setPoints(_tmpPoints);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          // The timestamp is read with getInt, so it is held as a 32-bit value.
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getInt(_cursorIndexOfLanguage);
        }
        _item.setLanguage(_tmpLanguage);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // An empty result gives an empty list, not null, despite the nullable return type the
      // interface declares.
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
