/*
 * Implements CardListManagerDao with Room against the card_list_manager table, which stores a
 * channelId and a lastUpdate string per row. The constructor builds insert, update and delete
 * adapters plus two reusable delete statements. Each write method runs inside its own transaction,
 * which is committed only if the statement returns and is ended in finally. Read methods acquire a
 * pooled query, map the cursor to PGCardListManager objects, and then close the cursor and release
 * the query.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CardListManagerDao_Impl implements CardListManagerDao {
  // Database that the adapters and shared statements are compiled against and that every
  // transaction here is opened on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PGCardListManager> __insertionAdapterOfPGCardListManager;

  private final EntityDeletionOrUpdateAdapter<PGCardListManager> __deletionAdapterOfPGCardListManager;

  private final EntityDeletionOrUpdateAdapter<PGCardListManager> __updateAdapterOfPGCardListManager;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByChannelId;

  public CardListManagerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPGCardListManager = new EntityInsertionAdapter<PGCardListManager>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that clashes on a unique or primary key instead of
        // failing; bind index 1 is channelId and 2 is lastUpdate.
        return "INSERT OR REPLACE INTO `card_list_manager`(`channelId`,`lastUpdate`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGCardListManager value) {
        // channelId is bound with no null branch, while lastUpdate may be stored as NULL.
        stmt.bindLong(1, value.getChannelId());
        if (value.getLastUpdate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastUpdate());
        }
      }
    };
    this.__deletionAdapterOfPGCardListManager = new EntityDeletionOrUpdateAdapter<PGCardListManager>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `card_list_manager` WHERE `channelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGCardListManager value) {
        // The delete matches only on channelId, so the passed record's lastUpdate plays no part.
        stmt.bindLong(1, value.getChannelId());
      }
    };
    this.__updateAdapterOfPGCardListManager = new EntityDeletionOrUpdateAdapter<PGCardListManager>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `card_list_manager` SET `channelId` = ?,`lastUpdate` = ? WHERE `channelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGCardListManager value) {
        stmt.bindLong(1, value.getChannelId());
        if (value.getLastUpdate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastUpdate());
        }
        // The third parameter is the WHERE channelId and equals the first. An update therefore
        // rewrites only lastUpdate of that channel's row and never changes channelId, and a
        // channel with no row stays unchanged.
        stmt.bindLong(3, value.getChannelId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: deleteAll removes the rows of every channel.
        final String _query = "DELETE from card_list_manager";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByChannelId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from card_list_manager where channelId =?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final PGCardListManager card) {
    __db.beginTransaction();
    try {
      // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the delete
      // back.
      __deletionAdapterOfPGCardListManager.handle(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even if the delete throws.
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
  public void deleteByChannelId(final int channelId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannelId.acquire();
    __db.beginTransaction();
    try {
      // Bound on every call because the same compiled statement serves each channel id.
      _stmt.bindLong(1, channelId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChannelId.release(_stmt);
    }
  }

  @Override
  public List<PGCardListManager> getAll() {
    final String _sql = "SELECT * from card_list_manager";
    // No bind arguments; an empty table yields an empty list rather than null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final List<PGCardListManager> _result = new ArrayList<PGCardListManager>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGCardListManager _item;
        final int _tmpChannelId;
        // channelId is read with getInt and lastUpdate with getString, which gives null for a NULL
        // column.
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        _item = new PGCardListManager(_tmpChannelId,_tmpLastUpdate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getCount() {
    // count(channelId) with no GROUP BY returns one row holding a non-NULL number, so an empty
    // table yields 0, not null.
    final String _sql = "SELECT count(channelId) from card_list_manager";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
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
  public PGCardListManager getOne(final int channelId) {
    final String _sql = "SELECT * from card_list_manager where channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final PGCardListManager _result;
      // Maps only the first row found for the channel; when there is none, the method returns
      // null.
      if(_cursor.moveToFirst()) {
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        _result = new PGCardListManager(_tmpChannelId,_tmpLastUpdate);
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
  public long insert(final PGCardListManager card) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row; the commit is marked next, and
      // endTransaction still runs in finally after the return.
      long _result = __insertionAdapterOfPGCardListManager.insertAndReturnId(card);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PGCardListManager card) {
    __db.beginTransaction();
    try {
      // Any exception from handle skips setTransactionSuccessful, so endTransaction rolls the
      // update back.
      __updateAdapterOfPGCardListManager.handle(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
