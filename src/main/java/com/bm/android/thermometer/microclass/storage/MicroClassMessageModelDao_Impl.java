/*
 * Stores, changes, deletes and reads rows of the MicroClassMessageModel table through the Room
 * runtime, turning each entity into statement parameters and each cursor row back into an entity.
 * Writes go through three helpers built once in the constructor: an insertion adapter, an update
 * adapter and a shared delete statement. Each write runs in its own transaction, which commits
 * only if the statement returns without throwing. Reads bind arguments by position into a pooled
 * RoomSQLiteQuery, copy every row column by column into a new entity, and close the cursor and
 * release the query in finally. The insert binder, the update binder and the four readers must all
 * agree on the same 22 columns.
 */
package com.bm.android.thermometer.microclass.storage;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method works against the single RoomDatabase given to the constructor; apart from that
 * reference and the three helpers, the class keeps no state between calls.
 */
public class MicroClassMessageModelDao_Impl implements MicroClassMessageModelDao {
  /**
   * Source of transactions and queries for every method; the helpers are built on the same
   * instance, so their statements run inside the transactions opened on it here.
   */
  private final RoomDatabase db;

  /**
   * Binds all 22 columns of one entity into the INSERT OR IGNORE statement; both insert overloads
   * use it.
   */
  private final EntityInsertionAdapter insertionAdapterOfMicroClassMessageModel;

  /**
   * Binds 23 parameters: the 22 column values for SET, then Id once more to pick the row to
   * change.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapterOfMicroClassMessageModel;

  /**
   * Reusable compiled delete keyed on newUId and familyMemberId; every acquire must be matched by
   * a release, as deleteMessage does in its finally block.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteMessage;

  /**
   * Only stores db and builds the three helpers; their SQL text is supplied by the createQuery
   * overrides below.
   */
  public MicroClassMessageModelDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfMicroClassMessageModel = new EntityInsertionAdapter<MicroClassMessageModel>(db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that breaks a uniqueness, primary key or NOT NULL constraint is
        // skipped without an error instead of replacing the stored row. The column order in this
        // list fixes parameter numbers 1 to 22 in bind, so a new column must be added here and in
        // bind at the same position.
        return "INSERT OR IGNORE INTO `MicroClassMessageModel`(`targetId`,`messageId`,`senderUserId`,`receivedTime`,`content`,`extra`,`myUId`,`newUId`,`likeCount`,`like`,`read`,`viewType`,`area`,`familyMemberId`,`audioCache`,`messageType`,`voiceFilePath`,`messageSendingStatus`,`downloadState`,`hasUpload`,`timeDisplayState`,`Id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable field is bound as SQL NULL when absent and otherwise as text or an integer,
      // according to its Java type. The null checks are needed because passing a null boxed value
      // to bindLong would unbox it and throw a NullPointerException.
      @Override
      public void bind(SupportSQLiteStatement stmt, MicroClassMessageModel value) {
        if (value.getTargetId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTargetId());
        }

        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          // The numeric getter is widened to long for bindLong; SQLite stores every integer column
          // as a 64-bit integer either way.
          stmt.bindLong(2, value.getMessageId());
        }

        if (value.getSenderUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSenderUserId());
        }

        if (value.getReceivedTime() == null) {
          stmt.bindNull(4);
        } else {
          // receivedTime is stored as an integer, so the paging queries below compare it
          // numerically rather than as text.
          stmt.bindLong(4, value.getReceivedTime());
        }

        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }

        if (value.getExtra() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtra());
        }

        if (value.getMyUId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMyUId());
        }

        if (value.getNewUId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNewUId());
        }

        if (value.getLikeCount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLikeCount());
        }

        // like is a three-state Boolean: true binds 1, false binds 0 and null binds NULL, so a
        // reader can tell "unset" from false. For example, Boolean.FALSE is stored as 0, not NULL.
        final Integer _tmp;
        if (value.getLike() == null) {
          _tmp = null;
        } else {
          _tmp = value.getLike() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }

        // read uses the same 1, 0 or NULL mapping as like, at parameter 11.
        final Integer _tmp_1;
        if (value.getRead() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getRead() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }

        if (value.getViewType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getViewType());
        }

        if (value.getArea() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getArea());
        }

        if (value.getFamilyMemberId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getFamilyMemberId());
        }

        // audioCache is a text column; an empty string is stored as text and is not turned into
        // NULL.
        if (value.getAudioCache() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAudioCache());
        }

        if (value.getMessageType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMessageType());
        }

        if (value.getVoiceFilePath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVoiceFilePath());
        }

        if (value.getMessageSendingStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getMessageSendingStatus());
        }

        if (value.getDownloadState() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getDownloadState());
        }

        // hasUpload uses the same three-state Boolean mapping, at parameter 20.
        final Integer _tmp_2;
        if (value.getHasUpload() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getHasUpload() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_2);
        }

        if (value.getTimeDisplayState() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getTimeDisplayState());
        }

        // Id is bound last, at position 22, to match its place at the end of the column list; a
        // null Id is passed through as NULL.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
      }
    };
    this.updateAdapterOfMicroClassMessageModel = new EntityDeletionOrUpdateAdapter<MicroClassMessageModel>(db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT aborts only this statement on a constraint failure and throws, and the
        // surrounding transaction in update then rolls back. Every column, Id included, is
        // rewritten. The row is found by the entity's current Id, so a model whose Id is null
        // changes nothing, because Id = NULL is never true in SQL.
        return "UPDATE OR ABORT `MicroClassMessageModel` SET `targetId` = ?,`messageId` = ?,`senderUserId` = ?,`receivedTime` = ?,`content` = ?,`extra` = ?,`myUId` = ?,`newUId` = ?,`likeCount` = ?,`like` = ?,`read` = ?,`viewType` = ?,`area` = ?,`familyMemberId` = ?,`audioCache` = ?,`messageType` = ?,`voiceFilePath` = ?,`messageSendingStatus` = ?,`downloadState` = ?,`hasUpload` = ?,`timeDisplayState` = ?,`Id` = ? WHERE `Id` = ?";
      }

      // Parameters 1 to 22 mirror the insert binder exactly. A column added to the SET list must
      // be bound here at the same position, and the WHERE Id must stay at the end.
      @Override
      public void bind(SupportSQLiteStatement stmt, MicroClassMessageModel value) {
        if (value.getTargetId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTargetId());
        }

        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMessageId());
        }

        if (value.getSenderUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSenderUserId());
        }

        if (value.getReceivedTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getReceivedTime());
        }

        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }

        if (value.getExtra() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtra());
        }

        if (value.getMyUId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMyUId());
        }

        if (value.getNewUId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNewUId());
        }

        if (value.getLikeCount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLikeCount());
        }

        // The same three-state Boolean conversion as in the insert binder, so a row written by
        // update reads back identically to one written by insert.
        final Integer _tmp;
        if (value.getLike() == null) {
          _tmp = null;
        } else {
          _tmp = value.getLike() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }

        final Integer _tmp_1;
        if (value.getRead() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getRead() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }

        if (value.getViewType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getViewType());
        }

        if (value.getArea() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getArea());
        }

        if (value.getFamilyMemberId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getFamilyMemberId());
        }

        if (value.getAudioCache() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAudioCache());
        }

        if (value.getMessageType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMessageType());
        }

        if (value.getVoiceFilePath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVoiceFilePath());
        }

        if (value.getMessageSendingStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getMessageSendingStatus());
        }

        if (value.getDownloadState() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getDownloadState());
        }

        final Integer _tmp_2;
        if (value.getHasUpload() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getHasUpload() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_2);
        }

        if (value.getTimeDisplayState() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getTimeDisplayState());
        }

        // Position 22 is the SET value of Id. Because it equals the WHERE value bound next, the
        // key of the matched row stays the same.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }

        // Id again for the WHERE clause
        if (value.getId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getId());
        }
      }
    };
    this.preparedStmtOfDeleteMessage = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The lowercase table name still finds the table, because SQLite matches identifiers
        // without regard to case. A null newUId matches no row, because newUId = NULL is never
        // true.
        return "delete from microclassmessagemodel where newUId = ? and familyMemberId = ?";
      }
    };
  }

  /**
   * Returns the row ID of the inserted row. When OR IGNORE skips a conflicting row, Android's
   * executeInsert reports -1, so a negative result tells the caller that nothing was stored.
   */
  @Override
  public long insert(MicroClassMessageModel model) {
    // The transaction wraps a single statement, so a failure leaves the table exactly as it was
    // before the call.
    db.beginTransaction();
    try {
      long _result = insertionAdapterOfMicroClassMessageModel.insertAndReturnId(model);
      // Marking success before endTransaction makes the end commit. If insertAndReturnId throws,
      // this line is skipped and endTransaction in finally rolls back instead.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Inserts every element of the array in one transaction. Rows skipped by OR IGNORE do not stop
   * the others, and any exception rolls back the whole batch. An empty array commits an empty
   * transaction.
   */
  @Override
  public void insert(MicroClassMessageModel[] models) {
    db.beginTransaction();
    try {
      insertionAdapterOfMicroClassMessageModel.insert(models);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(MicroClassMessageModel model) {
    db.beginTransaction();
    try {
      // The affected-row count returned by handle is discarded, so updating a model whose Id has
      // no stored row completes without any signal.
      updateAdapterOfMicroClassMessageModel.handle(model);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Removes every row that has this newUId and familyMemberId, which may be zero, one or several
   * rows; the deleted count is not returned.
   */
  @Override
  public void deleteMessage(String newUId, int familyMemberId) {
    // The statement is acquired before the transaction begins and released in finally after the
    // transaction ends, so it is handed back even when binding or the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteMessage.acquire();
    db.beginTransaction();
    try {
      // Bound values persist on a reused statement, so both parameters are rebound on each call
      // before it runs.
      int _argIndex = 1;
      if (newUId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, newUId);
      }
      _argIndex = 2;
      // The int familyMemberId is widened to long for binding; it is compared against the integer
      // column.
      _stmt.bindLong(_argIndex, familyMemberId);
      // executeUpdateDelete returns the number of rows removed, which is ignored here; zero
      // matches is not an error.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  /**
   * Pages backwards in time: it returns up to limit messages older than the anchor receivedTime,
   * for one target, family member and area, newest first.
   */
  @Override
  public List<MicroClassMessageModel> getMessageList(long receivedTime, int limit, String targetId,
      int familyMemberId, int area) {
    // The comparison is strict, so a row whose receivedTime equals the anchor is left out, and
    // rows with a NULL receivedTime never match. With stored times 100, 200, 300, 400, an anchor
    // of 300 and a limit of 2, the result is [200, 100]. SQLite treats a negative limit as no
    // bound, and a limit of 0 returns an empty list.
    final String _sql = "select * from microclassmessagemodel where receivedTime < ? and targetId = ? and familyMemberId = ? and area = ? order by receivedTime desc limit ?";
    // The 5 must equal the number of ? placeholders in _sql. The pooled query object goes back to
    // the pool through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // Arguments are bound in the order the placeholders appear in the SQL, not the order of the
    // Java parameters: limit is the second parameter but fills the fifth placeholder.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, receivedTime);
    _argIndex = 2;
    // A null targetId binds NULL, and targetId = NULL is never true, so the query then returns an
    // empty list.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, area);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    // The read runs outside any explicit transaction; each call sees whatever rows are committed
    // at the moment the query runs.
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table has no column of that name, so renaming a column
      // must be reflected in all four readers.
      final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("targetId");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfSenderUserId = _cursor.getColumnIndexOrThrow("senderUserId");
      final int _cursorIndexOfReceivedTime = _cursor.getColumnIndexOrThrow("receivedTime");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfMyUId = _cursor.getColumnIndexOrThrow("myUId");
      final int _cursorIndexOfNewUId = _cursor.getColumnIndexOrThrow("newUId");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
      final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfAudioCache = _cursor.getColumnIndexOrThrow("audioCache");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfVoiceFilePath = _cursor.getColumnIndexOrThrow("voiceFilePath");
      final int _cursorIndexOfMessageSendingStatus = _cursor.getColumnIndexOrThrow("messageSendingStatus");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final int _cursorIndexOfHasUpload = _cursor.getColumnIndexOrThrow("hasUpload");
      final int _cursorIndexOfTimeDisplayState = _cursor.getColumnIndexOrThrow("timeDisplayState");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // The list is sized from the row count up front; with no matching rows it is empty, never
      // null.
      final List<MicroClassMessageModel> _result = new ArrayList<MicroClassMessageModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MicroClassMessageModel _item;
        _item = new MicroClassMessageModel();
        final String _tmpTargetId;
        // Text columns need no isNull check, because Cursor.getString returns null for a NULL
        // value.
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final Integer _tmpMessageId;
        // Numeric columns check isNull first, because getInt cannot return a Java null and would
        // hide the difference between an unset value and a real number.
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        _item.setMessageId(_tmpMessageId);
        final String _tmpSenderUserId;
        _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        _item.setSenderUserId(_tmpSenderUserId);
        final Long _tmpReceivedTime;
        if (_cursor.isNull(_cursorIndexOfReceivedTime)) {
          _tmpReceivedTime = null;
        } else {
          // receivedTime is the one column read with getLong, matching its Long field, so large
          // timestamp values keep their full range.
          _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        }
        _item.setReceivedTime(_tmpReceivedTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.setExtra(_tmpExtra);
        final String _tmpMyUId;
        _tmpMyUId = _cursor.getString(_cursorIndexOfMyUId);
        _item.setMyUId(_tmpMyUId);
        final String _tmpNewUId;
        _tmpNewUId = _cursor.getString(_cursorIndexOfNewUId);
        _item.setNewUId(_tmpNewUId);
        final Integer _tmpLikeCount;
        if (_cursor.isNull(_cursorIndexOfLikeCount)) {
          _tmpLikeCount = null;
        } else {
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        }
        _item.setLikeCount(_tmpLikeCount);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLike)) {
          _tmp = null;
        } else {
          // like is read first as a nullable Integer and then turned into a Boolean in a second
          // step, keeping NULL apart from 0.
          _tmp = _cursor.getInt(_cursorIndexOfLike);
        }
        final Boolean _tmpLike;
        if (_tmp == null) {
          _tmpLike = null;
        } else {
          // Any nonzero stored value reads back as true: 1 or 2 give true, 0 gives false, and NULL
          // stays null.
          _tmpLike = _tmp != 0;
        }
        _item.setLike(_tmpLike);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRead)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
        }
        final Boolean _tmpRead;
        if (_tmp_1 == null) {
          _tmpRead = null;
        } else {
          _tmpRead = _tmp_1 != 0;
        }
        _item.setRead(_tmpRead);
        final Integer _tmpViewType;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmpViewType = null;
        } else {
          _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        }
        _item.setViewType(_tmpViewType);
        final Integer _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getInt(_cursorIndexOfArea);
        }
        _item.setArea(_tmpArea);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final String _tmpAudioCache;
        // audioCache and voiceFilePath are text columns and follow the same plain getString path
        // as content and extra.
        _tmpAudioCache = _cursor.getString(_cursorIndexOfAudioCache);
        _item.setAudioCache(_tmpAudioCache);
        final Integer _tmpMessageType;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmpMessageType = null;
        } else {
          _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        }
        _item.setMessageType(_tmpMessageType);
        final String _tmpVoiceFilePath;
        _tmpVoiceFilePath = _cursor.getString(_cursorIndexOfVoiceFilePath);
        _item.setVoiceFilePath(_tmpVoiceFilePath);
        final Integer _tmpMessageSendingStatus;
        if (_cursor.isNull(_cursorIndexOfMessageSendingStatus)) {
          _tmpMessageSendingStatus = null;
        } else {
          _tmpMessageSendingStatus = _cursor.getInt(_cursorIndexOfMessageSendingStatus);
        }
        _item.setMessageSendingStatus(_tmpMessageSendingStatus);
        final Integer _tmpDownloadState;
        if (_cursor.isNull(_cursorIndexOfDownloadState)) {
          _tmpDownloadState = null;
        } else {
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        }
        _item.setDownloadState(_tmpDownloadState);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfHasUpload)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasUpload);
        }
        final Boolean _tmpHasUpload;
        if (_tmp_2 == null) {
          _tmpHasUpload = null;
        } else {
          // hasUpload is decoded the same way as like and read: nonzero gives true, and NULL stays
          // null.
          _tmpHasUpload = _tmp_2 != 0;
        }
        _item.setHasUpload(_tmpHasUpload);
        final Integer _tmpTimeDisplayState;
        if (_cursor.isNull(_cursorIndexOfTimeDisplayState)) {
          _tmpTimeDisplayState = null;
        } else {
          _tmpTimeDisplayState = _cursor.getInt(_cursorIndexOfTimeDisplayState);
        }
        _item.setTimeDisplayState(_tmpTimeDisplayState);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // Id is copied last, mirroring the column order; a NULL Id leaves the entity's Id null.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even when a column lookup or the row mapping throws, so the cursor is not
      // left open and the query object still returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages forwards in time: it returns up to limit messages newer than the anchor receivedTime,
   * for one target, family member and area, oldest first.
   */
  @Override
  public List<MicroClassMessageModel> getMessageListDown(long receivedTime, int limit,
      String targetId, int familyMemberId, int area) {
    // With stored times 100, 200, 300, 400, an anchor of 200 and a limit of 5, the result is [300,
    // 400]. Together with getMessageList this pages in both directions from one anchor time, and a
    // row stamped exactly at the anchor appears in neither list.
    final String _sql = "select * from microclassmessagemodel where receivedTime > ? and targetId = ? and familyMemberId = ? and area = ? order by receivedTime asc limit ?";
    // Again 5 placeholders, filled in SQL order: receivedTime, targetId, familyMemberId, area,
    // then limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, receivedTime);
    _argIndex = 2;
    // As in getMessageList, a null targetId makes the comparison never true and yields an empty
    // list.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, area);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = db.query(_statement);
    try {
      // The readers repeat the same 22 lookups; a change to the column set must be made in each
      // one.
      final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("targetId");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfSenderUserId = _cursor.getColumnIndexOrThrow("senderUserId");
      final int _cursorIndexOfReceivedTime = _cursor.getColumnIndexOrThrow("receivedTime");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfMyUId = _cursor.getColumnIndexOrThrow("myUId");
      final int _cursorIndexOfNewUId = _cursor.getColumnIndexOrThrow("newUId");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
      final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfAudioCache = _cursor.getColumnIndexOrThrow("audioCache");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfVoiceFilePath = _cursor.getColumnIndexOrThrow("voiceFilePath");
      final int _cursorIndexOfMessageSendingStatus = _cursor.getColumnIndexOrThrow("messageSendingStatus");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final int _cursorIndexOfHasUpload = _cursor.getColumnIndexOrThrow("hasUpload");
      final int _cursorIndexOfTimeDisplayState = _cursor.getColumnIndexOrThrow("timeDisplayState");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Presized from the row count; the list is empty rather than null when nothing is newer than
      // the anchor.
      final List<MicroClassMessageModel> _result = new ArrayList<MicroClassMessageModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MicroClassMessageModel _item;
        _item = new MicroClassMessageModel();
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        _item.setMessageId(_tmpMessageId);
        final String _tmpSenderUserId;
        _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        _item.setSenderUserId(_tmpSenderUserId);
        final Long _tmpReceivedTime;
        if (_cursor.isNull(_cursorIndexOfReceivedTime)) {
          _tmpReceivedTime = null;
        } else {
          // receivedTime keeps its NULL check, though rows selected here always have a non-null
          // receivedTime, because the comparison in the WHERE clause excludes NULL.
          _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        }
        _item.setReceivedTime(_tmpReceivedTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.setExtra(_tmpExtra);
        final String _tmpMyUId;
        _tmpMyUId = _cursor.getString(_cursorIndexOfMyUId);
        _item.setMyUId(_tmpMyUId);
        final String _tmpNewUId;
        _tmpNewUId = _cursor.getString(_cursorIndexOfNewUId);
        _item.setNewUId(_tmpNewUId);
        final Integer _tmpLikeCount;
        if (_cursor.isNull(_cursorIndexOfLikeCount)) {
          _tmpLikeCount = null;
        } else {
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        }
        _item.setLikeCount(_tmpLikeCount);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLike)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLike);
        }
        final Boolean _tmpLike;
        if (_tmp == null) {
          _tmpLike = null;
        } else {
          // The same nonzero-is-true decoding as the other readers, so all four return identical
          // entities for the same stored row.
          _tmpLike = _tmp != 0;
        }
        _item.setLike(_tmpLike);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRead)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
        }
        final Boolean _tmpRead;
        if (_tmp_1 == null) {
          _tmpRead = null;
        } else {
          _tmpRead = _tmp_1 != 0;
        }
        _item.setRead(_tmpRead);
        final Integer _tmpViewType;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmpViewType = null;
        } else {
          _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        }
        _item.setViewType(_tmpViewType);
        final Integer _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getInt(_cursorIndexOfArea);
        }
        _item.setArea(_tmpArea);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final String _tmpAudioCache;
        _tmpAudioCache = _cursor.getString(_cursorIndexOfAudioCache);
        _item.setAudioCache(_tmpAudioCache);
        final Integer _tmpMessageType;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmpMessageType = null;
        } else {
          _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        }
        _item.setMessageType(_tmpMessageType);
        final String _tmpVoiceFilePath;
        _tmpVoiceFilePath = _cursor.getString(_cursorIndexOfVoiceFilePath);
        _item.setVoiceFilePath(_tmpVoiceFilePath);
        final Integer _tmpMessageSendingStatus;
        if (_cursor.isNull(_cursorIndexOfMessageSendingStatus)) {
          _tmpMessageSendingStatus = null;
        } else {
          _tmpMessageSendingStatus = _cursor.getInt(_cursorIndexOfMessageSendingStatus);
        }
        _item.setMessageSendingStatus(_tmpMessageSendingStatus);
        final Integer _tmpDownloadState;
        if (_cursor.isNull(_cursorIndexOfDownloadState)) {
          _tmpDownloadState = null;
        } else {
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        }
        _item.setDownloadState(_tmpDownloadState);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfHasUpload)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasUpload);
        }
        final Boolean _tmpHasUpload;
        if (_tmp_2 == null) {
          _tmpHasUpload = null;
        } else {
          _tmpHasUpload = _tmp_2 != 0;
        }
        _item.setHasUpload(_tmpHasUpload);
        final Integer _tmpTimeDisplayState;
        if (_cursor.isNull(_cursorIndexOfTimeDisplayState)) {
          _tmpTimeDisplayState = null;
        } else {
          _tmpTimeDisplayState = _cursor.getInt(_cursorIndexOfTimeDisplayState);
        }
        _item.setTimeDisplayState(_tmpTimeDisplayState);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // Rows are appended in cursor order, so the list stays oldest first, as the ORDER BY sets.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every path, including an exception thrown while mapping a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every message of one messageType for a target, family member and area, oldest first,
   * with no limit, so all matching rows are loaded into memory at once.
   */
  @Override
  public List<MicroClassMessageModel> getAllMessage(int messageType, String targetId,
      int familyMemberId, int area) {
    // Rows with equal receivedTime come back in an order SQL does not define; only the time order
    // between different timestamps is fixed.
    final String _sql = "select * from microclassmessagemodel where messageType = ? and targetId = ? and familyMemberId = ? and area = ? order by receivedTime asc";
    // Four placeholders here, one fewer than the paging queries, because there is no limit clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // messageType fills the first placeholder; the remaining three follow the same targetId,
    // familyMemberId, area order as the paging queries.
    _statement.bindLong(_argIndex, messageType);
    _argIndex = 2;
    // A null targetId again matches no rows and gives an empty list.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, familyMemberId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, area);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("targetId");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfSenderUserId = _cursor.getColumnIndexOrThrow("senderUserId");
      final int _cursorIndexOfReceivedTime = _cursor.getColumnIndexOrThrow("receivedTime");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfMyUId = _cursor.getColumnIndexOrThrow("myUId");
      final int _cursorIndexOfNewUId = _cursor.getColumnIndexOrThrow("newUId");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
      final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfAudioCache = _cursor.getColumnIndexOrThrow("audioCache");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfVoiceFilePath = _cursor.getColumnIndexOrThrow("voiceFilePath");
      final int _cursorIndexOfMessageSendingStatus = _cursor.getColumnIndexOrThrow("messageSendingStatus");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final int _cursorIndexOfHasUpload = _cursor.getColumnIndexOrThrow("hasUpload");
      final int _cursorIndexOfTimeDisplayState = _cursor.getColumnIndexOrThrow("timeDisplayState");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Presized from the count of all matching rows, because no limit caps the size.
      final List<MicroClassMessageModel> _result = new ArrayList<MicroClassMessageModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MicroClassMessageModel _item;
        _item = new MicroClassMessageModel();
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        _item.setMessageId(_tmpMessageId);
        final String _tmpSenderUserId;
        _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        _item.setSenderUserId(_tmpSenderUserId);
        final Long _tmpReceivedTime;
        if (_cursor.isNull(_cursorIndexOfReceivedTime)) {
          _tmpReceivedTime = null;
        } else {
          _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        }
        _item.setReceivedTime(_tmpReceivedTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.setExtra(_tmpExtra);
        final String _tmpMyUId;
        _tmpMyUId = _cursor.getString(_cursorIndexOfMyUId);
        _item.setMyUId(_tmpMyUId);
        final String _tmpNewUId;
        _tmpNewUId = _cursor.getString(_cursorIndexOfNewUId);
        _item.setNewUId(_tmpNewUId);
        final Integer _tmpLikeCount;
        if (_cursor.isNull(_cursorIndexOfLikeCount)) {
          _tmpLikeCount = null;
        } else {
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        }
        _item.setLikeCount(_tmpLikeCount);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLike)) {
          _tmp = null;
        } else {
          // like, read and hasUpload are decoded in two steps, Integer and then Boolean, as in the
          // other readers.
          _tmp = _cursor.getInt(_cursorIndexOfLike);
        }
        final Boolean _tmpLike;
        if (_tmp == null) {
          _tmpLike = null;
        } else {
          _tmpLike = _tmp != 0;
        }
        _item.setLike(_tmpLike);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRead)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
        }
        final Boolean _tmpRead;
        if (_tmp_1 == null) {
          _tmpRead = null;
        } else {
          _tmpRead = _tmp_1 != 0;
        }
        _item.setRead(_tmpRead);
        final Integer _tmpViewType;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmpViewType = null;
        } else {
          _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        }
        _item.setViewType(_tmpViewType);
        final Integer _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getInt(_cursorIndexOfArea);
        }
        _item.setArea(_tmpArea);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _item.setFamilyMemberId(_tmpFamilyMemberId);
        final String _tmpAudioCache;
        _tmpAudioCache = _cursor.getString(_cursorIndexOfAudioCache);
        _item.setAudioCache(_tmpAudioCache);
        final Integer _tmpMessageType;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmpMessageType = null;
        } else {
          _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        }
        _item.setMessageType(_tmpMessageType);
        final String _tmpVoiceFilePath;
        _tmpVoiceFilePath = _cursor.getString(_cursorIndexOfVoiceFilePath);
        _item.setVoiceFilePath(_tmpVoiceFilePath);
        final Integer _tmpMessageSendingStatus;
        if (_cursor.isNull(_cursorIndexOfMessageSendingStatus)) {
          _tmpMessageSendingStatus = null;
        } else {
          _tmpMessageSendingStatus = _cursor.getInt(_cursorIndexOfMessageSendingStatus);
        }
        _item.setMessageSendingStatus(_tmpMessageSendingStatus);
        final Integer _tmpDownloadState;
        if (_cursor.isNull(_cursorIndexOfDownloadState)) {
          _tmpDownloadState = null;
        } else {
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        }
        _item.setDownloadState(_tmpDownloadState);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfHasUpload)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasUpload);
        }
        final Boolean _tmpHasUpload;
        if (_tmp_2 == null) {
          _tmpHasUpload = null;
        } else {
          _tmpHasUpload = _tmp_2 != 0;
        }
        _item.setHasUpload(_tmpHasUpload);
        final Integer _tmpTimeDisplayState;
        if (_cursor.isNull(_cursorIndexOfTimeDisplayState)) {
          _tmpTimeDisplayState = null;
        } else {
          _tmpTimeDisplayState = _cursor.getInt(_cursorIndexOfTimeDisplayState);
        }
        _item.setTimeDisplayState(_tmpTimeDisplayState);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // Id is read with getInt and stored in an Integer, just as in the other readers.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a row fails to map, so no cursor
      // leaks across calls.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one message by newUId within a family member; it returns null when no row matches, so
   * callers must check for null.
   */
  @Override
  public MicroClassMessageModel getMessage(String newUId, int familyMemberId) {
    // limit 1 with no ORDER BY means that if several rows share this newUId and familyMemberId,
    // which one is returned is not defined by SQL. A null newUId matches nothing, so the result is
    // then null.
    final String _sql = "select * from microclassmessagemodel where newUId = ? and familyMemberId = ? limit 1";
    // Two placeholders, bound as newUId then familyMemberId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (newUId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, newUId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, familyMemberId);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("targetId");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
      final int _cursorIndexOfSenderUserId = _cursor.getColumnIndexOrThrow("senderUserId");
      final int _cursorIndexOfReceivedTime = _cursor.getColumnIndexOrThrow("receivedTime");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfMyUId = _cursor.getColumnIndexOrThrow("myUId");
      final int _cursorIndexOfNewUId = _cursor.getColumnIndexOrThrow("newUId");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
      final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfFamilyMemberId = _cursor.getColumnIndexOrThrow("familyMemberId");
      final int _cursorIndexOfAudioCache = _cursor.getColumnIndexOrThrow("audioCache");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfVoiceFilePath = _cursor.getColumnIndexOrThrow("voiceFilePath");
      final int _cursorIndexOfMessageSendingStatus = _cursor.getColumnIndexOrThrow("messageSendingStatus");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final int _cursorIndexOfHasUpload = _cursor.getColumnIndexOrThrow("hasUpload");
      final int _cursorIndexOfTimeDisplayState = _cursor.getColumnIndexOrThrow("timeDisplayState");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final MicroClassMessageModel _result;
      // moveToFirst returns false on an empty cursor, which leads to the null result below;
      // otherwise only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new MicroClassMessageModel();
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        _result.setMessageId(_tmpMessageId);
        final String _tmpSenderUserId;
        _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
        _result.setSenderUserId(_tmpSenderUserId);
        final Long _tmpReceivedTime;
        if (_cursor.isNull(_cursorIndexOfReceivedTime)) {
          _tmpReceivedTime = null;
        } else {
          _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        }
        _result.setReceivedTime(_tmpReceivedTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _result.setExtra(_tmpExtra);
        final String _tmpMyUId;
        _tmpMyUId = _cursor.getString(_cursorIndexOfMyUId);
        _result.setMyUId(_tmpMyUId);
        final String _tmpNewUId;
        _tmpNewUId = _cursor.getString(_cursorIndexOfNewUId);
        _result.setNewUId(_tmpNewUId);
        final Integer _tmpLikeCount;
        if (_cursor.isNull(_cursorIndexOfLikeCount)) {
          _tmpLikeCount = null;
        } else {
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        }
        _result.setLikeCount(_tmpLikeCount);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLike)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLike);
        }
        final Boolean _tmpLike;
        if (_tmp == null) {
          _tmpLike = null;
        } else {
          _tmpLike = _tmp != 0;
        }
        // Unlike the list readers, the fields are set on _result directly, since at most one
        // entity is built.
        _result.setLike(_tmpLike);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRead)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
        }
        final Boolean _tmpRead;
        if (_tmp_1 == null) {
          _tmpRead = null;
        } else {
          _tmpRead = _tmp_1 != 0;
        }
        _result.setRead(_tmpRead);
        final Integer _tmpViewType;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmpViewType = null;
        } else {
          _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        }
        _result.setViewType(_tmpViewType);
        final Integer _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getInt(_cursorIndexOfArea);
        }
        _result.setArea(_tmpArea);
        final Integer _tmpFamilyMemberId;
        if (_cursor.isNull(_cursorIndexOfFamilyMemberId)) {
          _tmpFamilyMemberId = null;
        } else {
          _tmpFamilyMemberId = _cursor.getInt(_cursorIndexOfFamilyMemberId);
        }
        _result.setFamilyMemberId(_tmpFamilyMemberId);
        final String _tmpAudioCache;
        _tmpAudioCache = _cursor.getString(_cursorIndexOfAudioCache);
        _result.setAudioCache(_tmpAudioCache);
        final Integer _tmpMessageType;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmpMessageType = null;
        } else {
          _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        }
        _result.setMessageType(_tmpMessageType);
        final String _tmpVoiceFilePath;
        _tmpVoiceFilePath = _cursor.getString(_cursorIndexOfVoiceFilePath);
        _result.setVoiceFilePath(_tmpVoiceFilePath);
        final Integer _tmpMessageSendingStatus;
        if (_cursor.isNull(_cursorIndexOfMessageSendingStatus)) {
          _tmpMessageSendingStatus = null;
        } else {
          _tmpMessageSendingStatus = _cursor.getInt(_cursorIndexOfMessageSendingStatus);
        }
        _result.setMessageSendingStatus(_tmpMessageSendingStatus);
        final Integer _tmpDownloadState;
        if (_cursor.isNull(_cursorIndexOfDownloadState)) {
          _tmpDownloadState = null;
        } else {
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        }
        _result.setDownloadState(_tmpDownloadState);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfHasUpload)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasUpload);
        }
        final Boolean _tmpHasUpload;
        if (_tmp_2 == null) {
          _tmpHasUpload = null;
        } else {
          _tmpHasUpload = _tmp_2 != 0;
        }
        _result.setHasUpload(_tmpHasUpload);
        final Integer _tmpTimeDisplayState;
        if (_cursor.isNull(_cursorIndexOfTimeDisplayState)) {
          _tmpTimeDisplayState = null;
        } else {
          _tmpTimeDisplayState = _cursor.getInt(_cursorIndexOfTimeDisplayState);
        }
        _result.setTimeDisplayState(_tmpTimeDisplayState);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // Null, not an empty entity, signals that no row matched.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query are cleaned up whether a row was found, none was found, or
      // mapping threw.
      _cursor.close();
      _statement.release();
    }
  }
}
