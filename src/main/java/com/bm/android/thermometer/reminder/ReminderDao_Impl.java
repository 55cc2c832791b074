/*
 * Reads and writes reminders in the FeoReminder table on a Room database. Insert, update and
 * delete go through three statement adapters built once in the constructor, and the three queries
 * map cursor rows back to Reminder objects. Each write runs in its own transaction, marked
 * successful only after the adapter returns, so an exception ends the transaction without
 * committing anything. Every nullable field is written as SQL NULL when its getter returns null
 * and read back as null from a NULL column, so nulls survive a round trip. The Boolean open flag
 * is stored as the integer 1 or 0.
 */
package com.bm.android.thermometer.reminder;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import java.lang.Boolean;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked warnings are suppressed because the adapter fields are declared with raw types.
 */
@SuppressWarnings("unchecked")
public class ReminderDao_Impl implements ReminderDao {
  /**
   * The database that every statement and transaction runs on, supplied by the caller and never
   * replaced.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT that both insert overloads use.
   */
  private final EntityInsertionAdapter __insertionAdapterOfReminder;

  /**
   * Holds the DELETE, which is keyed on Id only.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReminder;

  /**
   * Holds the UPDATE, which rewrites every column of the row with a matching Id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfReminder;

  /**
   * All three adapters are created here, before any call, and share the given database.
   */
  public ReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReminder = new EntityInsertionAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a duplicate key, fail the statement with
        // an exception instead of replacing the row. The column `messgae` holds the message
        // property. The twelve placeholders are bound by position in bind, so the column list and
        // the bind order must change together.
        return "INSERT OR ABORT INTO `FeoReminder`(`memberId`,`isOpen`,`type`,`title`,`messgae`,`weekdays`,`hour`,`minute`,`second`,`triggerTime`,`uri`,`Id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // Bind indexes start at 1 and follow the column list: memberId is 1, and Id is 12.
        if (value.getMemberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMemberId());
        }
        final Integer _tmp;
        // true binds 1, false binds 0, and null binds NULL.
        _tmp = value.getOpen() == null ? null : (value.getOpen() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getWeekdays() == null) {
          stmt.bindNull(6);
        } else {
          // weekdays is bound as a single integer value, like hour, minute and second below.
          stmt.bindLong(6, value.getWeekdays());
        }
        if (value.getHour() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getHour());
        }
        if (value.getMinute() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMinute());
        }
        if (value.getSecond() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSecond());
        }
        if (value.getTriggerTime() == null) {
          stmt.bindNull(10);
        } else {
          // triggerTime is bound through bindLong, the same as the integer fields; it is read back
          // with getLong.
          stmt.bindLong(10, value.getTriggerTime());
        }
        if (value.getUri() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUri());
        }
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    this.__deletionAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // Only the Id identifies the row; the passed Reminder's other fields are ignored, and an
        // Id that matches no row deletes nothing, without error.
        return "DELETE FROM `FeoReminder` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // A null Id binds NULL, and since Id = NULL is never true in SQL, nothing is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: twelve for the new column values, Id included, and the last one
        // for the WHERE clause.
        return "UPDATE OR ABORT `FeoReminder` SET `memberId` = ?,`isOpen` = ?,`type` = ?,`title` = ?,`messgae` = ?,`weekdays` = ?,`hour` = ?,`minute` = ?,`second` = ?,`triggerTime` = ?,`uri` = ?,`Id` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        if (value.getMemberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMemberId());
        }
        final Integer _tmp;
        _tmp = value.getOpen() == null ? null : (value.getOpen() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getWeekdays() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getWeekdays());
        }
        if (value.getHour() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getHour());
        }
        if (value.getMinute() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMinute());
        }
        if (value.getSecond() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSecond());
        }
        if (value.getTriggerTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTriggerTime());
        }
        if (value.getUri() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUri());
        }
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
        // The thirteenth placeholder repeats the same Id for the WHERE clause, so the row keeps
        // its Id; with a null Id no row matches and nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(Reminder reminders) {
    // Even a single insert runs in a transaction, so setTransactionSuccessful commits it and
    // endTransaction in the finally block rolls it back on any exception.
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row; an aborted insert throws instead of returning.
      long _result = __insertionAdapterOfReminder.insertAndReturnId(reminders);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Reminder... reminders) {
    __db.beginTransaction();
    try {
      // All reminders go in within one transaction, so if any insert fails, none of them are kept.
      __insertionAdapterOfReminder.insert(reminders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Reminder reminder) {
    __db.beginTransaction();
    try {
      // The count of deleted rows that handle returns is discarded.
      __deletionAdapterOfReminder.handle(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Reminder reminders) {
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so an update that matches no row passes silently.
      __updateAdapterOfReminder.handle(reminders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Reminder... reminders) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per reminder inside the single transaction; one failure rolls back
      // all of them.
      __updateAdapterOfReminder.handleMultiple(reminders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Reminder> getAll(int memberId) {
    // SQLite table names are case-insensitive, so feoreminder is the same table as `FeoReminder`;
    // rows come back in ascending Id order.
    final String _sql = "select * from feoreminder where memberId = ? order by Id ASC";
    // acquire takes a pooled query object sized for one argument; release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column such as `messgae` is missing from the result.
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
      final int _cursorIndexOfIsOpen = _cursor.getColumnIndexOrThrow("isOpen");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("messgae");
      final int _cursorIndexOfWeekdays = _cursor.getColumnIndexOrThrow("weekdays");
      final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfSecond = _cursor.getColumnIndexOrThrow("second");
      final int _cursorIndexOfTriggerTime = _cursor.getColumnIndexOrThrow("triggerTime");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // The list is sized from the row count, and no matching rows give an empty list, never null.
      final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Reminder _item;
        _item = new Reminder();
        final Integer _tmpMemberId;
        // isNull is checked first because getInt cannot express NULL, so a missing memberId must
        // not read back as a number.
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final Boolean _tmpIsOpen;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsOpen)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsOpen);
        }
        // Any non-zero integer reads back as true: 1 gives true, 0 gives false, and NULL gives
        // null.
        _tmpIsOpen = _tmp == null ? null : _tmp != 0;
        _item.setOpen(_tmpIsOpen);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpTitle;
        // getString returns null for a NULL column, so string columns need no isNull check.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final Integer _tmpWeekdays;
        if (_cursor.isNull(_cursorIndexOfWeekdays)) {
          _tmpWeekdays = null;
        } else {
          _tmpWeekdays = _cursor.getInt(_cursorIndexOfWeekdays);
        }
        _item.setWeekdays(_tmpWeekdays);
        final Integer _tmpHour;
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _tmpHour = null;
        } else {
          _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        }
        _item.setHour(_tmpHour);
        final Integer _tmpMinute;
        if (_cursor.isNull(_cursorIndexOfMinute)) {
          _tmpMinute = null;
        } else {
          _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        }
        _item.setMinute(_tmpMinute);
        final Integer _tmpSecond;
        if (_cursor.isNull(_cursorIndexOfSecond)) {
          _tmpSecond = null;
        } else {
          _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
        }
        _item.setSecond(_tmpSecond);
        final Long _tmpTriggerTime;
        if (_cursor.isNull(_cursorIndexOfTriggerTime)) {
          _tmpTriggerTime = null;
        } else {
          // triggerTime is the only column read with getLong, so it keeps values beyond the int
          // range.
          _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
        }
        _item.setTriggerTime(_tmpTriggerTime);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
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
      // The cursor is closed and the query object released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Reminder> get(int memberId, int type) {
    // Filters on both memberId and type with no ORDER BY, so the row order is whatever SQLite
    // returns.
    final String _sql = "select * from feoreminder where memberId = ? and type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind by position: memberId fills the first placeholder, and type fills the second.
    _statement.bindLong(_argIndex, memberId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
      final int _cursorIndexOfIsOpen = _cursor.getColumnIndexOrThrow("isOpen");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("messgae");
      final int _cursorIndexOfWeekdays = _cursor.getColumnIndexOrThrow("weekdays");
      final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfSecond = _cursor.getColumnIndexOrThrow("second");
      final int _cursorIndexOfTriggerTime = _cursor.getColumnIndexOrThrow("triggerTime");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Reminder _item;
        _item = new Reminder();
        final Integer _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final Boolean _tmpIsOpen;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsOpen)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsOpen);
        }
        _tmpIsOpen = _tmp == null ? null : _tmp != 0;
        _item.setOpen(_tmpIsOpen);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final Integer _tmpWeekdays;
        if (_cursor.isNull(_cursorIndexOfWeekdays)) {
          _tmpWeekdays = null;
        } else {
          _tmpWeekdays = _cursor.getInt(_cursorIndexOfWeekdays);
        }
        _item.setWeekdays(_tmpWeekdays);
        final Integer _tmpHour;
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _tmpHour = null;
        } else {
          _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        }
        _item.setHour(_tmpHour);
        final Integer _tmpMinute;
        if (_cursor.isNull(_cursorIndexOfMinute)) {
          _tmpMinute = null;
        } else {
          _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        }
        _item.setMinute(_tmpMinute);
        final Integer _tmpSecond;
        if (_cursor.isNull(_cursorIndexOfSecond)) {
          _tmpSecond = null;
        } else {
          _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
        }
        _item.setSecond(_tmpSecond);
        final Long _tmpTriggerTime;
        if (_cursor.isNull(_cursorIndexOfTriggerTime)) {
          _tmpTriggerTime = null;
        } else {
          _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
        }
        _item.setTriggerTime(_tmpTriggerTime);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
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
  public Reminder get(long id) {
    // limit 1 stops after the first matching row.
    final String _sql = "select * from feoreminder where Id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long id is bound as given; the Id column is read back below as an int.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
      final int _cursorIndexOfIsOpen = _cursor.getColumnIndexOrThrow("isOpen");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("messgae");
      final int _cursorIndexOfWeekdays = _cursor.getColumnIndexOrThrow("weekdays");
      final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfSecond = _cursor.getColumnIndexOrThrow("second");
      final int _cursorIndexOfTriggerTime = _cursor.getColumnIndexOrThrow("triggerTime");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final Reminder _result;
      // moveToFirst is false when no row matches, and the method then returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new Reminder();
        final Integer _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        }
        _result.setMemberId(_tmpMemberId);
        final Boolean _tmpIsOpen;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsOpen)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsOpen);
        }
        _tmpIsOpen = _tmp == null ? null : _tmp != 0;
        _result.setOpen(_tmpIsOpen);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final Integer _tmpWeekdays;
        if (_cursor.isNull(_cursorIndexOfWeekdays)) {
          _tmpWeekdays = null;
        } else {
          _tmpWeekdays = _cursor.getInt(_cursorIndexOfWeekdays);
        }
        _result.setWeekdays(_tmpWeekdays);
        final Integer _tmpHour;
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _tmpHour = null;
        } else {
          _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        }
        _result.setHour(_tmpHour);
        final Integer _tmpMinute;
        if (_cursor.isNull(_cursorIndexOfMinute)) {
          _tmpMinute = null;
        } else {
          _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        }
        _result.setMinute(_tmpMinute);
        final Integer _tmpSecond;
        if (_cursor.isNull(_cursorIndexOfSecond)) {
          _tmpSecond = null;
        } else {
          _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
        }
        _result.setSecond(_tmpSecond);
        final Long _tmpTriggerTime;
        if (_cursor.isNull(_cursorIndexOfTriggerTime)) {
          _tmpTriggerTime = null;
        } else {
          _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
        }
        _result.setTriggerTime(_tmpTriggerTime);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _result.setUri(_tmpUri);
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
      // The cursor and the pooled query object are released on both the found and the not-found
      // path.
      _cursor.close();
      _statement.release();
    }
  }
}
