/*
 * Implements CardListDao with Room against the card_list table, mapping each PGCardListItem to
 * seven columns. Writes go through adapters and shared statements that the constructor builds once
 * and every call reuses. Each write runs in its own transaction, which is marked successful only
 * after the statement runs and is ended in a finally block, so a thrown exception rolls the change
 * back. Reads take a pooled query, bind the id, walk the cursor into PGCardListItem objects, and
 * then close the cursor and release the query in finally. The members list passes through one
 * StringListConverter in both directions.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.StringListConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CardListDao_Impl implements CardListDao {
  // Database that every statement below is compiled against and every transaction is opened on;
  // all the adapters share it.
  private final RoomDatabase __db;

  // Insert adapter; because of INSERT OR REPLACE, an item that clashes with a stored row on a
  // unique or primary key overwrites that row instead of failing.
  private final EntityInsertionAdapter<PGCardListItem> __insertionAdapterOfPGCardListItem;

  // Delete adapter; it matches rows by listId alone, so the item's other fields do not affect
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter<PGCardListItem> __deletionAdapterOfPGCardListItem;

  // Update adapter; it also finds the target row by listId alone.
  private final EntityDeletionOrUpdateAdapter<PGCardListItem> __updateAdapterOfPGCardListItem;

  // One converter instance, shared by both binders and both read methods, that turns the members
  // list into a single column value and back.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Reusable compiled statements for the two bulk deletes; each call acquires one and must release
  // it afterwards so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByListId;

  public CardListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPGCardListItem = new EntityInsertionAdapter<PGCardListItem>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes used below: 1 channelId, 2 listId, 3 title,
        // 4 color, 5 archived, 6 sort, 7 members.
        return "INSERT OR REPLACE INTO `card_list`(`channelId`,`listId`,`title`,`color`,`archived`,`sort`,`members`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGCardListItem value) {
        // Nullable fields are bound as SQL NULL; a row stored with a null channelId is never
        // returned by the channel-filtered queries, because channelId = ? is never true for NULL.
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getChannelId());
        }
        stmt.bindLong(2, value.getListId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getArchived() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getArchived());
        }
        if (value.getSort() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSort());
        }
        final String _tmp;
        // The converter first turns members into a string; a null result is stored as NULL.
        _tmp = __stringListConverter.listToJson(value.getMembers());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
      }
    };
    this.__deletionAdapterOfPGCardListItem = new EntityDeletionOrUpdateAdapter<PGCardListItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `card_list` WHERE `listId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGCardListItem value) {
        // Only listId is bound; for example, deleting an item with listId 7 removes the row with
        // listId 7 whatever its title or channel.
        stmt.bindLong(1, value.getListId());
      }
    };
    this.__updateAdapterOfPGCardListItem = new EntityDeletionOrUpdateAdapter<PGCardListItem>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders: the first seven set every column in the insert's order, and the
        // eighth selects the row.
        return "UPDATE OR ABORT `card_list` SET `channelId` = ?,`listId` = ?,`title` = ?,`color` = ?,`archived` = ?,`sort` = ?,`members` = ? WHERE `listId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGCardListItem value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getChannelId());
        }
        stmt.bindLong(2, value.getListId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getArchived() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getArchived());
        }
        if (value.getSort() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSort());
        }
        final String _tmp;
        _tmp = __stringListConverter.listToJson(value.getMembers());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // Parameter 8 repeats listId, so the SET for listId writes back the same value. An update
        // therefore never moves a row to a new listId, and an item whose listId is not stored
        // changes nothing.
        stmt.bindLong(8, value.getListId());
      }
    };
    // Statement for deleteAll; it has no WHERE clause, so it clears card_list for every channel at
    // once.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from card_list";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByListId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Statement for deleteByListId; its single placeholder is bound on each call.
        final String _query = "DELETE from card_list where listId =?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final PGCardListItem card) {
    // The adapter binds and runs the DELETE inside this transaction; if handle throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfPGCardListItem.handle(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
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
  public void deleteByListId(final int listId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByListId.acquire();
    __db.beginTransaction();
    try {
      // The reused statement is bound afresh on each call before it executes.
      _stmt.bindLong(1, listId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByListId.release(_stmt);
    }
  }

  @Override
  public List<PGCardListItem> getAll(final int channelId) {
    final String _sql = "SELECT * from card_list where channelId= ?";
    // Pooled query sized for one argument; it must be released after the cursor closes, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks a column such as members.
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfListId = _cursor.getColumnIndexOrThrow("listId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfMembers = _cursor.getColumnIndexOrThrow("members");
      // Presized to the row count; a channel with no lists yields an empty list, never null.
      final List<PGCardListItem> _result = new ArrayList<PGCardListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGCardListItem _item;
        final Integer _tmpChannelId;
        // channelId, archived and sort are nullable Integers, so SQL NULL is checked first to keep
        // them null rather than reading a number.
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final int _tmpListId;
        _tmpListId = _cursor.getInt(_cursorIndexOfListId);
        final String _tmpTitle;
        // getString gives null for a NULL column, so a missing title or color comes back as null.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final Integer _tmpArchived;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmpArchived = null;
        } else {
          _tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
        }
        final Integer _tmpSort;
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null;
        } else {
          _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        }
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMembers);
        final ArrayList<String> _tmpMembers;
        // The stored members string is turned back into an ArrayList by the same converter used
        // when binding.
        _tmpMembers = __stringListConverter.jsonToList(_tmp);
        _item = new PGCardListItem(_tmpChannelId,_tmpListId,_tmpTitle,_tmpColor,_tmpArchived,_tmpSort,_tmpMembers);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getCount(final int channelId) {
    // count(listId) counts rows with a non-NULL listId, while getTotal uses count(*). An aggregate
    // with no GROUP BY returns exactly one row and count never yields NULL, so a channel with no
    // lists gets 0 rather than null despite the Long return type.
    final String _sql = "SELECT count(listId) from card_list where channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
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
  public PGCardListItem getOne(final int listId) {
    final String _sql = "SELECT * from card_list where listId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, listId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfListId = _cursor.getColumnIndexOrThrow("listId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfMembers = _cursor.getColumnIndexOrThrow("members");
      final PGCardListItem _result;
      // Only the first matching row is mapped; when no row has this listId, the method returns
      // null.
      if(_cursor.moveToFirst()) {
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final int _tmpListId;
        _tmpListId = _cursor.getInt(_cursorIndexOfListId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final Integer _tmpArchived;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmpArchived = null;
        } else {
          _tmpArchived = _cursor.getInt(_cursorIndexOfArchived);
        }
        final Integer _tmpSort;
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null;
        } else {
          _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        }
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMembers);
        final ArrayList<String> _tmpMembers;
        _tmpMembers = __stringListConverter.jsonToList(_tmp);
        _result = new PGCardListItem(_tmpChannelId,_tmpListId,_tmpTitle,_tmpColor,_tmpArchived,_tmpSort,_tmpMembers);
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
  public long getTotal(final int channelId) {
    // count(*) includes every row of the channel; for example, three lists stored for channel 5
    // give 3. The 0 fallback covers a cursor with no row.
    final String _sql = "SELECT count(*) from card_list where channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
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
  public long insert(final PGCardListItem card) {
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the stored row. The commit is marked after
      // it is read, and returning from inside try still runs endTransaction in finally.
      long _result = __insertionAdapterOfPGCardListItem.insertAndReturnId(card);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMany(final List<PGCardListItem> cards) {
    __db.beginTransaction();
    try {
      // All items go in inside one transaction, so if any insert throws, none of the batch is
      // kept; an empty list stores nothing.
      __insertionAdapterOfPGCardListItem.insert(cards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PGCardListItem card) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this item's listId; the affected-row count it produces is not
      // passed back to the caller.
      __updateAdapterOfPGCardListItem.handle(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
