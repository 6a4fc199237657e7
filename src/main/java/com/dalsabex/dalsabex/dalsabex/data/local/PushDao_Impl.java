/*
 * Keeps push notices as rows of the `push` table in a Room database and implements PushDao over
 * SQLite. The constructor builds three entity adapters (insert, delete by key, update by key) that
 * copy each PGPushNotice field into numbered placeholders, plus four reusable delete statements.
 * Each write method opens a transaction on the shared database, runs one statement, marks success
 * and ends the transaction in a finally block, returning any shared statement afterwards. Each
 * read method binds one query argument, turns the cursor into PGPushNotice objects or a count,
 * then closes the cursor and releases the query.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGPushNotice;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PushDao_Impl implements PushDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against, and whose
   * transactions the write methods open and close.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole notice; its column list and the bind order below must stay in step, or values
   * land in the wrong columns.
   */
  private final EntityInsertionAdapter<PGPushNotice> __insertionAdapterOfPGPushNotice;

  private final EntityDeletionOrUpdateAdapter<PGPushNotice> __deletionAdapterOfPGPushNotice;

  private final EntityDeletionOrUpdateAdapter<PGPushNotice> __updateAdapterOfPGPushNotice;

  /**
   * Each shared statement is compiled once and reused: callers take it with acquire(), bind,
   * execute, and must hand it back with release().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByChannel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByChannelAndChat;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCard;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PushDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPGPushNotice = new EntityInsertionAdapter<PGPushNotice>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for `no` when the bound number is 0, so a notice built with no
        // = 0 carries no explicit key; OR REPLACE makes a row whose key already exists overwrite
        // the old row instead of failing.
        return "INSERT OR REPLACE INTO `push`(`no`,`createAt`,`code`,`teamId`,`teamTitle`,`channelId`,`channelTitle`,`writerId`,`writer`,`chatId`,`message`,`cardId`,`cardTitle`,`columnTitle`,`cardComment`,`cardStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGPushNotice value) {
        // Placeholders 1 and 2 take no and createAt as they are, with no null branch, matching the
        // int and long the readers below build them from.
        stmt.bindLong(1, value.getNo());
        stmt.bindLong(2, value.getCreateAt());
        // Each nullable field binds SQL NULL when absent and a typed value otherwise; the index is
        // the field's place in the column list, e.g. teamId is 4 and chatId is 10.
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        if (value.getTeamId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTeamId());
        }
        if (value.getTeamTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTeamTitle());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getChannelId());
        }
        if (value.getChannelTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChannelTitle());
        }
        if (value.getWriterId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getWriterId());
        }
        if (value.getWriter() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWriter());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getChatId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessage());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCardId());
        }
        if (value.getCardTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCardTitle());
        }
        if (value.getColumnTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColumnTitle());
        }
        if (value.getCardComment() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCardComment());
        }
        if (value.getCardStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCardStatus());
        }
      }
    };
    this.__deletionAdapterOfPGPushNotice = new EntityDeletionOrUpdateAdapter<PGPushNotice>(__db) {
      @Override
      public String createQuery() {
        // Only the `no` value of the passed notice is used; every other field is ignored when
        // deleting.
        return "DELETE FROM `push` WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGPushNotice value) {
        stmt.bindLong(1, value.getNo());
      }
    };
    this.__updateAdapterOfPGPushNotice = new EntityDeletionOrUpdateAdapter<PGPushNotice>(__db) {
      @Override
      public String createQuery() {
        // Both the new `no` and the WHERE key are bound from the same getNo(), so this update
        // rewrites the other fields but never moves a row to another key; OR ABORT makes a
        // constraint failure throw instead of being skipped.
        return "UPDATE OR ABORT `push` SET `no` = ?,`createAt` = ?,`code` = ?,`teamId` = ?,`teamTitle` = ?,`channelId` = ?,`channelTitle` = ?,`writerId` = ?,`writer` = ?,`chatId` = ?,`message` = ?,`cardId` = ?,`cardTitle` = ?,`columnTitle` = ?,`cardComment` = ?,`cardStatus` = ? WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGPushNotice value) {
        stmt.bindLong(1, value.getNo());
        stmt.bindLong(2, value.getCreateAt());
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        if (value.getTeamId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTeamId());
        }
        if (value.getTeamTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTeamTitle());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getChannelId());
        }
        if (value.getChannelTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChannelTitle());
        }
        if (value.getWriterId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getWriterId());
        }
        if (value.getWriter() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWriter());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getChatId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMessage());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCardId());
        }
        if (value.getCardTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCardTitle());
        }
        if (value.getColumnTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColumnTitle());
        }
        if (value.getCardComment() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCardComment());
        }
        if (value.getCardStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCardStatus());
        }
        // Placeholder 17 is the WHERE key; it repeats placeholder 1 so the row is found by its
        // current number.
        stmt.bindLong(17, value.getNo());
      }
    };
    this.__preparedStmtOfDeleteByChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from push where channelId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByChannelAndChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the channel's rows with chatId up to and including the given one: for channel 5
        // and chatId 100, chats 99 and 100 go but 101 stays; rows whose chatId is NULL never match
        // the comparison.
        final String _query = "DELETE from push where channelId = ? and chatId <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from push where cardId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE from push";
        return _query;
      }
    };
  }

  @Override
  public void delete(final PGPushNotice notice) {
    // The delete runs inside its own transaction; if handle throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // A notice whose key matches no row deletes nothing and raises no error; the affected-row
      // count handle returns is not passed on.
      __deletionAdapterOfPGPushNotice.handle(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it goes back to its shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByCard(final int cardId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCard.acquire();
    __db.beginTransaction();
    try {
      // Binding happens on every call because the statement is reused and still holds the previous
      // caller's value.
      _stmt.bindLong(1, cardId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCard.release(_stmt);
    }
  }

  @Override
  public void deleteByChannel(final int channelId) {
    // Same acquire, bind, execute, release pattern as deleteByCard, against the channelId
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannel.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, channelId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChannel.release(_stmt);
    }
  }

  @Override
  public void deleteByChannelAndChat(final int channelId, final long chatId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannelAndChat.acquire();
    __db.beginTransaction();
    try {
      // The channel is bound from an int and the chat bound from a long, in the order of the two
      // placeholders in the query.
      _stmt.bindLong(1, channelId);
      _stmt.bindLong(2, chatId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChannelAndChat.release(_stmt);
    }
  }

  @Override
  public List<PGPushNotice> getAllByCard(final int cardId) {
    // There is no ORDER BY, so the list order is whatever SQLite yields for the matching rows.
    final String _sql = "SELECT * from push where cardId = ?";
    // Takes a pooled query object sized for one argument; it must be released once the cursor is
    // done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cardId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // here, before any row is read.
      final int _cursorIndexOfNo = _cursor.getColumnIndexOrThrow("no");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("teamId");
      final int _cursorIndexOfTeamTitle = _cursor.getColumnIndexOrThrow("teamTitle");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfChannelTitle = _cursor.getColumnIndexOrThrow("channelTitle");
      final int _cursorIndexOfWriterId = _cursor.getColumnIndexOrThrow("writerId");
      final int _cursorIndexOfWriter = _cursor.getColumnIndexOrThrow("writer");
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("cardId");
      final int _cursorIndexOfCardTitle = _cursor.getColumnIndexOrThrow("cardTitle");
      final int _cursorIndexOfColumnTitle = _cursor.getColumnIndexOrThrow("columnTitle");
      final int _cursorIndexOfCardComment = _cursor.getColumnIndexOrThrow("cardComment");
      final int _cursorIndexOfCardStatus = _cursor.getColumnIndexOrThrow("cardStatus");
      // The list is presized to the cursor's row count, so an empty result returns an empty list,
      // never null.
      final List<PGPushNotice> _result = new ArrayList<PGPushNotice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGPushNotice _item;
        final int _tmpNo;
        // Only no and createAt are read straight into primitives; every other numeric column goes
        // through isNull first.
        _tmpNo = _cursor.getInt(_cursorIndexOfNo);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        final String _tmpCode;
        // String columns are read with getString directly, while numeric nullable columns check
        // isNull first so a NULL becomes a Java null rather than a number.
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final Integer _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
        }
        final String _tmpTeamTitle;
        _tmpTeamTitle = _cursor.getString(_cursorIndexOfTeamTitle);
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpChannelTitle;
        _tmpChannelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
        final Integer _tmpWriterId;
        if (_cursor.isNull(_cursorIndexOfWriterId)) {
          _tmpWriterId = null;
        } else {
          _tmpWriterId = _cursor.getInt(_cursorIndexOfWriterId);
        }
        final String _tmpWriter;
        _tmpWriter = _cursor.getString(_cursorIndexOfWriter);
        // chatId is the only nullable column read as a long, matching the long the delete-by-chat
        // method binds.
        final Long _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getInt(_cursorIndexOfCardId);
        }
        final String _tmpCardTitle;
        _tmpCardTitle = _cursor.getString(_cursorIndexOfCardTitle);
        final String _tmpColumnTitle;
        _tmpColumnTitle = _cursor.getString(_cursorIndexOfColumnTitle);
        final String _tmpCardComment;
        _tmpCardComment = _cursor.getString(_cursorIndexOfCardComment);
        final Integer _tmpCardStatus;
        if (_cursor.isNull(_cursorIndexOfCardStatus)) {
          _tmpCardStatus = null;
        } else {
          _tmpCardStatus = _cursor.getInt(_cursorIndexOfCardStatus);
        }
        // Constructor arguments follow the same column order as the insert statement, from no
        // through cardStatus.
        _item = new PGPushNotice(_tmpNo,_tmpCreateAt,_tmpCode,_tmpTeamId,_tmpTeamTitle,_tmpChannelId,_tmpChannelTitle,_tmpWriterId,_tmpWriter,_tmpChatId,_tmpMessage,_tmpCardId,_tmpCardTitle,_tmpColumnTitle,_tmpCardComment,_tmpCardStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is returned to the pool, on success and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PGPushNotice> getAllByChannel(final int channelId) {
    // Same mapping as getAllByCard, but filtered by channel and sorted so the largest createAt
    // comes first.
    final String _sql = "SELECT * from push where channelId = ? order by createAt desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNo = _cursor.getColumnIndexOrThrow("no");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("teamId");
      final int _cursorIndexOfTeamTitle = _cursor.getColumnIndexOrThrow("teamTitle");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfChannelTitle = _cursor.getColumnIndexOrThrow("channelTitle");
      final int _cursorIndexOfWriterId = _cursor.getColumnIndexOrThrow("writerId");
      final int _cursorIndexOfWriter = _cursor.getColumnIndexOrThrow("writer");
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("cardId");
      final int _cursorIndexOfCardTitle = _cursor.getColumnIndexOrThrow("cardTitle");
      final int _cursorIndexOfColumnTitle = _cursor.getColumnIndexOrThrow("columnTitle");
      final int _cursorIndexOfCardComment = _cursor.getColumnIndexOrThrow("cardComment");
      final int _cursorIndexOfCardStatus = _cursor.getColumnIndexOrThrow("cardStatus");
      final List<PGPushNotice> _result = new ArrayList<PGPushNotice>(_cursor.getCount());
      // Each row becomes one new PGPushNotice; no row is skipped or merged, so duplicate data
      // yields duplicate objects.
      while(_cursor.moveToNext()) {
        final PGPushNotice _item;
        final int _tmpNo;
        _tmpNo = _cursor.getInt(_cursorIndexOfNo);
        final long _tmpCreateAt;
        _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final Integer _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
        }
        final String _tmpTeamTitle;
        _tmpTeamTitle = _cursor.getString(_cursorIndexOfTeamTitle);
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpChannelTitle;
        _tmpChannelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
        final Integer _tmpWriterId;
        if (_cursor.isNull(_cursorIndexOfWriterId)) {
          _tmpWriterId = null;
        } else {
          _tmpWriterId = _cursor.getInt(_cursorIndexOfWriterId);
        }
        final String _tmpWriter;
        _tmpWriter = _cursor.getString(_cursorIndexOfWriter);
        final Long _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getInt(_cursorIndexOfCardId);
        }
        final String _tmpCardTitle;
        _tmpCardTitle = _cursor.getString(_cursorIndexOfCardTitle);
        final String _tmpColumnTitle;
        _tmpColumnTitle = _cursor.getString(_cursorIndexOfColumnTitle);
        final String _tmpCardComment;
        _tmpCardComment = _cursor.getString(_cursorIndexOfCardComment);
        final Integer _tmpCardStatus;
        if (_cursor.isNull(_cursorIndexOfCardStatus)) {
          _tmpCardStatus = null;
        } else {
          _tmpCardStatus = _cursor.getInt(_cursorIndexOfCardStatus);
        }
        _item = new PGPushNotice(_tmpNo,_tmpCreateAt,_tmpCode,_tmpTeamId,_tmpTeamTitle,_tmpChannelId,_tmpChannelTitle,_tmpWriterId,_tmpWriter,_tmpChatId,_tmpMessage,_tmpCardId,_tmpCardTitle,_tmpColumnTitle,_tmpCardComment,_tmpCardStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTotalCard(final int cardId) {
    // Counts matching rows without loading them, for callers that only need how many notices a
    // card has.
    final String _sql = "SELECT count(*) from push where cardId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cardId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) gives one row even when nothing matches, so the result is 0 then; the else branch
      // covers a cursor with no rows at all.
      if (_cursor.moveToFirst()) {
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

  @Override
  public int getTotalChannel(final int channelId) {
    // Same counting pattern as getTotalCard, keyed by channelId instead.
    final String _sql = "SELECT count(*) from push where channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  @Override
  public long insert(final PGPushNotice notice) {
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id SQLite reports for the written row; the return inside
      // try still lets the finally block end the transaction, after success was marked.
      long _result = __insertionAdapterOfPGPushNotice.insertAndReturnId(notice);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PGPushNotice notice) {
    __db.beginTransaction();
    try {
      // An update whose key matches no row changes nothing and does not throw; only a constraint
      // failure under OR ABORT ends the transaction without success.
      __updateAdapterOfPGPushNotice.handle(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
