/*
 * Maps card records to and from rows of the SQLite `card` table through Room, covering bulk and
 * single upserts, deletes by card id, full-row updates, counts and reads filtered by channel, list
 * or card id. The constructor builds one insertion adapter, two delete/update adapters and two
 * shared delete statements, all tied to the single RoomDatabase held in __db. Each write runs
 * inside its own transaction, so a failure part-way rolls back that call's changes. Reads acquire
 * a pooled query, walk its cursor and release both in finally blocks. The id-list columns and the
 * action list are stored as strings produced by the two converter fields, and the nullable
 * `select` flag is stored as 1, 0 or NULL.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.dalsabex.dalsabex.dalsabex.data.domain.ActionItemConverter;
import com.dalsabex.dalsabex.dalsabex.data.domain.ArrayIntConverter;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActionItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw adapter types and the deprecated RoomDatabase query and transaction calls are used
 * throughout, hence the suppressed unchecked and deprecation warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CardDao_Impl implements CardDao {
  // The one database every adapter, statement and query in this class runs against, including the
  // transaction begin and end calls.
  private final RoomDatabase __db;

  // Reused by insertMany and insert; its statement binds all 31 columns in the order listed in its
  // SQL.
  private final EntityInsertionAdapter __insertionAdapterOfPGCardItem;

  // One converter instance serves preceds, members, followers and labels in both directions, so
  // the string its listToJson writes must be readable by its jsonToList.
  private final ArrayIntConverter __arrayIntConverter = new ArrayIntConverter();

  // Turns the action list into the string stored in `actions` and back; used by every write and
  // every full-row read.
  private final ActionItemConverter __actionItemConverter = new ActionItemConverter();

  // Deletes rows by the cardId of a passed card; no other field of the card is read.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPGCardItem;

  // Rewrites every column of rows whose cardId matches the passed card.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPGCardItem;

  // Parameterless statement that empties the whole table; SharedSQLiteStatement lets calls reuse
  // one compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared statement with one placeholder for the card id; deleteByCardId binds it fresh on each
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCardId;

  // All adapters and statements are created once here and only compiled on first use, so
  // constructing the DAO does no database work.
  public CardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPGCardItem = new EntityInsertionAdapter<PGCardItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on a unique or primary key
        // constraint deletes that row and inserts this one, so re-inserting a known card
        // overwrites it instead of failing. The backticks quote each name, which matters for
        // `select`, an SQL keyword.
        return "INSERT OR REPLACE INTO `card`(`channelId`,`cardId`,`teamId`,`listId`,`creatorId`,`channelName`,`listName`,`title`,`description`,`modifiedAt`,`dueDate`,`startDate`,`remindAt`,`complete`,`riskLevel`,`sort`,`comments`,`preCards`,`actionTotal`,`actionDone`,`fileCount`,`coverId`,`coverPath`,`coverExt`,`coverUrl`,`preceds`,`actions`,`members`,`followers`,`labels`,`select`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGCardItem value) {
        // The first five ids are bound with no null check, so their getters must return non-null
        // values.
        stmt.bindLong(1, value.getChannelId());
        stmt.bindLong(2, value.getCardId());
        stmt.bindLong(3, value.getTeamId());
        stmt.bindLong(4, value.getListId());
        stmt.bindLong(5, value.getCreatorId());
        // Each nullable text field is written as SQL NULL when absent rather than as an empty
        // string, so reads give back null for it.
        if (value.getChannelName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChannelName());
        }
        if (value.getListName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getListName());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModifiedAt());
        }
        if (value.getDueDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDueDate());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStartDate());
        }
        if (value.getRemindAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRemindAt());
        }
        // Nullable Integer fields go through the same null check before bindLong, which would
        // otherwise unbox a null and throw.
        if (value.getComplete() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getComplete());
        }
        if (value.getRiskLevel() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getRiskLevel());
        }
        if (value.getSort() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSort());
        }
        if (value.getComments() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getComments());
        }
        if (value.getPreCards() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getPreCards());
        }
        if (value.getActionTotal() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getActionTotal());
        }
        if (value.getActionDone() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getActionDone());
        }
        if (value.getFileCount() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getFileCount());
        }
        if (value.getCoverId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCoverId());
        }
        if (value.getCoverPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCoverPath());
        }
        if (value.getCoverExt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCoverExt());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCoverUrl());
        }
        final String _tmp;
        // The converter's output is bound as text; if it returns null the column gets NULL, and
        // the read side then hands that null to jsonToList.
        _tmp = __arrayIntConverter.listToJson(value.getPreceds());
        if (_tmp == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp);
        }
        final String _tmp_1;
        // Actions use their own converter, so their stored text format is separate from that of
        // the integer lists.
        _tmp_1 = __actionItemConverter.actionListToString(value.getActions());
        if (_tmp_1 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __arrayIntConverter.listToJson(value.getMembers());
        if (_tmp_2 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __arrayIntConverter.listToJson(value.getFollowers());
        if (_tmp_3 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __arrayIntConverter.listToJson(value.getLabels());
        if (_tmp_4 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_4);
        }
        // A three-state Boolean is stored as an integer: true becomes 1, false 0 and null NULL,
        // mirroring the read side where any non-zero value counts as true.
        final Integer _tmp_5;
        if (value.getSelect() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getSelect() ? 1 : 0;
        }
        // Splitting the conversion from the binding keeps null out of bindLong, which takes a
        // primitive long.
        if (_tmp_5 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_5);
        }
      }
    };
    // Only cardId is bound, so deleting a card object removes every row sharing its cardId,
    // whatever its other fields hold.
    this.__deletionAdapterOfPGCardItem = new EntityDeletionOrUpdateAdapter<PGCardItem>(__db) {
      @Override
      public String createQuery() {
        // The affected-row count from handle is not returned by delete, so a card with no matching
        // row is deleted silently.
        return "DELETE FROM `card` WHERE `cardId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGCardItem value) {
        // Binds the one placeholder in the WHERE clause.
        stmt.bindLong(1, value.getCardId());
      }
    };
    // OR ABORT stops only this statement on a constraint violation and throws, which also skips
    // setTransactionSuccessful in update so its transaction is rolled back.
    this.__updateAdapterOfPGCardItem = new EntityDeletionOrUpdateAdapter<PGCardItem>(__db) {
      @Override
      public String createQuery() {
        // There are 32 placeholders here: 31 for the SET list, in the same order as the insert,
        // and one more for the WHERE clause.
        return "UPDATE OR ABORT `card` SET `channelId` = ?,`cardId` = ?,`teamId` = ?,`listId` = ?,`creatorId` = ?,`channelName` = ?,`listName` = ?,`title` = ?,`description` = ?,`modifiedAt` = ?,`dueDate` = ?,`startDate` = ?,`remindAt` = ?,`complete` = ?,`riskLevel` = ?,`sort` = ?,`comments` = ?,`preCards` = ?,`actionTotal` = ?,`actionDone` = ?,`fileCount` = ?,`coverId` = ?,`coverPath` = ?,`coverExt` = ?,`coverUrl` = ?,`preceds` = ?,`actions` = ?,`members` = ?,`followers` = ?,`labels` = ?,`select` = ? WHERE `cardId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGCardItem value) {
        // Indexes 1 to 31 repeat the insert binding exactly; a change to the insert binder must be
        // mirrored here.
        stmt.bindLong(1, value.getChannelId());
        stmt.bindLong(2, value.getCardId());
        stmt.bindLong(3, value.getTeamId());
        stmt.bindLong(4, value.getListId());
        stmt.bindLong(5, value.getCreatorId());
        if (value.getChannelName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChannelName());
        }
        if (value.getListName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getListName());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModifiedAt());
        }
        if (value.getDueDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDueDate());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStartDate());
        }
        if (value.getRemindAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRemindAt());
        }
        if (value.getComplete() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getComplete());
        }
        if (value.getRiskLevel() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getRiskLevel());
        }
        if (value.getSort() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSort());
        }
        if (value.getComments() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getComments());
        }
        if (value.getPreCards() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getPreCards());
        }
        if (value.getActionTotal() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getActionTotal());
        }
        if (value.getActionDone() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getActionDone());
        }
        if (value.getFileCount() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getFileCount());
        }
        if (value.getCoverId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCoverId());
        }
        if (value.getCoverPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCoverPath());
        }
        if (value.getCoverExt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCoverExt());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCoverUrl());
        }
        final String _tmp;
        _tmp = __arrayIntConverter.listToJson(value.getPreceds());
        if (_tmp == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __actionItemConverter.actionListToString(value.getActions());
        if (_tmp_1 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __arrayIntConverter.listToJson(value.getMembers());
        if (_tmp_2 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __arrayIntConverter.listToJson(value.getFollowers());
        if (_tmp_3 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __arrayIntConverter.listToJson(value.getLabels());
        if (_tmp_4 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getSelect() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getSelect() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_5);
        }
        // The key is bound twice, at 2 and 32, from the same getter, so cardId cannot be changed
        // through update; with cardId 7, the statement sets cardId to 7 for the row already
        // holding 7.
        stmt.bindLong(32, value.getCardId());
      }
    };
    // Shared statements are compiled once and reused while no other call holds them.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this removes every card of every channel.
        final String _query = "DELETE from card";
        return _query;
      }
    };
    // Same effect as the deletion adapter, but it takes a bare id instead of a card object.
    this.__preparedStmtOfDeleteByCardId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled by deleteByCardId before each run.
        final String _query = "DELETE from card where cardId =?";
        return _query;
      }
    };
  }

  // Inserts or replaces every card in one transaction; if any row throws, none of the batch is
  // kept.
  @Override
  public void insertMany(List<PGCardItem> items) {
    // Opening the transaction before the first insert is what makes the batch all-or-nothing and
    // avoids a separate commit per row.
    __db.beginTransaction();
    try {
      // The adapter acquires its statement once and binds and runs it for each item in turn; an
      // empty list inserts nothing but still commits an empty transaction.
      __insertionAdapterOfPGCardItem.insert(items);
      // Marking success is what lets endTransaction commit; an exception above skips this line and
      // the transaction is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, even when insert throws.
      __db.endTransaction();
    }
  }

  // Returns the SQLite rowid of the inserted or replacing row; it is not necessarily equal to
  // cardId.
  @Override
  public long insert(PGCardItem item) {
    __db.beginTransaction();
    try {
      // The id is held until after setTransactionSuccessful so it is returned only if the
      // transaction is marked to commit.
      long _result = __insertionAdapterOfPGCardItem.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the cardId-keyed delete in its own transaction.
  @Override
  public void delete(PGCardItem item) {
    __db.beginTransaction();
    try {
      // handle binds the card's cardId and runs the delete; a missing row is not an error.
      __deletionAdapterOfPGCardItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites all stored columns of the row whose cardId matches the given card.
  @Override
  public void update(PGCardItem item) {
    __db.beginTransaction();
    try {
      // Throws if the new values break a table constraint, and the transaction is then rolled
      // back.
      __updateAdapterOfPGCardItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears the table for all channels in a single transaction.
  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after it ends, so no other caller reuses this
    // statement while it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement stays reserved until the delete is
      // committed or rolled back.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes any rows with the given card id; an id with no rows leaves the table unchanged.
  @Override
  public void deleteByCardId(int cardId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCardId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding here replaces any value left from an earlier call, since the statement object is
      // reused.
      _stmt.bindLong(_argIndex, cardId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCardId.release(_stmt);
    }
  }

  // Counts every row of the channel; a channel with no cards gives 0.
  @Override
  public long getTotal(int channelId) {
    final String _sql = "SELECT count(*) from card where channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate query without GROUP BY returns one row even when nothing matches, so the 0L
      // branch is a fallback for an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // No matching row is reported as 0 rather than null, unlike getCount.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every card of one channel in cursor order; the query has no ORDER BY, so the order is
  // up to SQLite. No match gives an empty list, never null.
  @Override
  public List<PGCardItem> getAll(int channelId) {
    final String _sql = "SELECT * from card where channelId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once before the loop; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("cardId");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("teamId");
      final int _cursorIndexOfListId = _cursor.getColumnIndexOrThrow("listId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfListName = _cursor.getColumnIndexOrThrow("listName");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("dueDate");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfRemindAt = _cursor.getColumnIndexOrThrow("remindAt");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfRiskLevel = _cursor.getColumnIndexOrThrow("riskLevel");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfComments = _cursor.getColumnIndexOrThrow("comments");
      final int _cursorIndexOfPreCards = _cursor.getColumnIndexOrThrow("preCards");
      final int _cursorIndexOfActionTotal = _cursor.getColumnIndexOrThrow("actionTotal");
      final int _cursorIndexOfActionDone = _cursor.getColumnIndexOrThrow("actionDone");
      final int _cursorIndexOfFileCount = _cursor.getColumnIndexOrThrow("fileCount");
      final int _cursorIndexOfCoverId = _cursor.getColumnIndexOrThrow("coverId");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfCoverExt = _cursor.getColumnIndexOrThrow("coverExt");
      final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
      final int _cursorIndexOfPreceds = _cursor.getColumnIndexOrThrow("preceds");
      final int _cursorIndexOfActions = _cursor.getColumnIndexOrThrow("actions");
      final int _cursorIndexOfMembers = _cursor.getColumnIndexOrThrow("members");
      final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("followers");
      final int _cursorIndexOfLabels = _cursor.getColumnIndexOrThrow("labels");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      // Sizing the list from the cursor's row count avoids regrowth while rows are added.
      final List<PGCardItem> _result = new ArrayList<PGCardItem>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row exactly once and stops
      // at the end.
      while(_cursor.moveToNext()) {
        final PGCardItem _item;
        final int _tmpChannelId;
        // The five id columns are read as plain ints with no null check, matching the insert side,
        // which always binds a value for them.
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final int _tmpCardId;
        _tmpCardId = _cursor.getInt(_cursorIndexOfCardId);
        final int _tmpTeamId;
        _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
        final int _tmpListId;
        _tmpListId = _cursor.getInt(_cursorIndexOfListId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final String _tmpChannelName;
        // getString returns null for a NULL column, so absent text fields come back as null.
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        final String _tmpListName;
        _tmpListName = _cursor.getString(_cursorIndexOfListName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpRemindAt;
        _tmpRemindAt = _cursor.getString(_cursorIndexOfRemindAt);
        final Integer _tmpComplete;
        // The isNull check is needed because getInt cannot express NULL; without it a NULL count
        // would come back as 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfComplete)) {
          _tmpComplete = null;
        } else {
          _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
        }
        final Integer _tmpRiskLevel;
        if (_cursor.isNull(_cursorIndexOfRiskLevel)) {
          _tmpRiskLevel = null;
        } else {
          _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        }
        final Integer _tmpSort;
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null;
        } else {
          _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        }
        final Integer _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getInt(_cursorIndexOfComments);
        }
        final Integer _tmpPreCards;
        if (_cursor.isNull(_cursorIndexOfPreCards)) {
          _tmpPreCards = null;
        } else {
          _tmpPreCards = _cursor.getInt(_cursorIndexOfPreCards);
        }
        final Integer _tmpActionTotal;
        if (_cursor.isNull(_cursorIndexOfActionTotal)) {
          _tmpActionTotal = null;
        } else {
          _tmpActionTotal = _cursor.getInt(_cursorIndexOfActionTotal);
        }
        final Integer _tmpActionDone;
        if (_cursor.isNull(_cursorIndexOfActionDone)) {
          _tmpActionDone = null;
        } else {
          _tmpActionDone = _cursor.getInt(_cursorIndexOfActionDone);
        }
        final Integer _tmpFileCount;
        if (_cursor.isNull(_cursorIndexOfFileCount)) {
          _tmpFileCount = null;
        } else {
          _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
        }
        final Integer _tmpCoverId;
        if (_cursor.isNull(_cursorIndexOfCoverId)) {
          _tmpCoverId = null;
        } else {
          _tmpCoverId = _cursor.getInt(_cursorIndexOfCoverId);
        }
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        final String _tmpCoverExt;
        _tmpCoverExt = _cursor.getString(_cursorIndexOfCoverExt);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final ArrayList<Integer> _tmpPreceds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPreceds);
        // The stored text, or null for a NULL column, goes straight to jsonToList; what a null or
        // malformed string yields is up to that converter.
        _tmpPreceds = __arrayIntConverter.jsonToList(_tmp);
        final ArrayList<PGCardActionItem> _tmpActions;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfActions);
        // Rebuilds the action list from the text written by actionListToString on insert or
        // update.
        _tmpActions = __actionItemConverter.stringToActionList(_tmp_1);
        final ArrayList<Integer> _tmpMembers;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMembers);
        _tmpMembers = __arrayIntConverter.jsonToList(_tmp_2);
        final ArrayList<Integer> _tmpFollowers;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfFollowers);
        _tmpFollowers = __arrayIntConverter.jsonToList(_tmp_3);
        final ArrayList<Integer> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        _tmpLabels = __arrayIntConverter.jsonToList(_tmp_4);
        final Boolean _tmpSelect;
        final Integer _tmp_5;
        // NULL becomes null, and any stored integer becomes a Boolean: 0 gives false, while 1 or
        // even 2 give true.
        if (_cursor.isNull(_cursorIndexOfSelect)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSelect);
        }
        if (_tmp_5 == null) {
          _tmpSelect = null;
        } else {
          _tmpSelect = _tmp_5 != 0;
        }
        // Constructor arguments follow the column order of the insert statement; a reordered field
        // in PGCardItem must be matched here.
        _item = new PGCardItem(_tmpChannelId,_tmpCardId,_tmpTeamId,_tmpListId,_tmpCreatorId,_tmpChannelName,_tmpListName,_tmpTitle,_tmpDescription,_tmpModifiedAt,_tmpDueDate,_tmpStartDate,_tmpRemindAt,_tmpComplete,_tmpRiskLevel,_tmpSort,_tmpComments,_tmpPreCards,_tmpActionTotal,_tmpActionDone,_tmpFileCount,_tmpCoverId,_tmpCoverPath,_tmpCoverExt,_tmpCoverUrl,_tmpPreceds,_tmpActions,_tmpMembers,_tmpFollowers,_tmpLabels,_tmpSelect);
        _result.add(_item);
      }
      // The cursor and the pooled query are released in finally even when a row fails to convert.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as getAll, narrowed to one list inside one channel; both conditions must
  // match.
  @Override
  public List<PGCardItem> getCardsByListId(int channelId, int listId) {
    final String _sql = "SELECT * from card where channelId = ? and listId = ?";
    // The second argument tells the pool how many placeholders this query has: channelId is 1 and
    // listId is 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    // Reassigning _argIndex keeps the bind positions aligned with the order of the ? marks in the
    // SQL.
    _statement.bindLong(_argIndex, listId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("cardId");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("teamId");
      final int _cursorIndexOfListId = _cursor.getColumnIndexOrThrow("listId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfListName = _cursor.getColumnIndexOrThrow("listName");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("dueDate");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfRemindAt = _cursor.getColumnIndexOrThrow("remindAt");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfRiskLevel = _cursor.getColumnIndexOrThrow("riskLevel");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfComments = _cursor.getColumnIndexOrThrow("comments");
      final int _cursorIndexOfPreCards = _cursor.getColumnIndexOrThrow("preCards");
      final int _cursorIndexOfActionTotal = _cursor.getColumnIndexOrThrow("actionTotal");
      final int _cursorIndexOfActionDone = _cursor.getColumnIndexOrThrow("actionDone");
      final int _cursorIndexOfFileCount = _cursor.getColumnIndexOrThrow("fileCount");
      final int _cursorIndexOfCoverId = _cursor.getColumnIndexOrThrow("coverId");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfCoverExt = _cursor.getColumnIndexOrThrow("coverExt");
      final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
      final int _cursorIndexOfPreceds = _cursor.getColumnIndexOrThrow("preceds");
      final int _cursorIndexOfActions = _cursor.getColumnIndexOrThrow("actions");
      final int _cursorIndexOfMembers = _cursor.getColumnIndexOrThrow("members");
      final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("followers");
      final int _cursorIndexOfLabels = _cursor.getColumnIndexOrThrow("labels");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      // An empty result gives an empty list, as in getAll.
      final List<PGCardItem> _result = new ArrayList<PGCardItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGCardItem _item;
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final int _tmpCardId;
        _tmpCardId = _cursor.getInt(_cursorIndexOfCardId);
        final int _tmpTeamId;
        _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
        final int _tmpListId;
        _tmpListId = _cursor.getInt(_cursorIndexOfListId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final String _tmpChannelName;
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        final String _tmpListName;
        _tmpListName = _cursor.getString(_cursorIndexOfListName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpRemindAt;
        _tmpRemindAt = _cursor.getString(_cursorIndexOfRemindAt);
        final Integer _tmpComplete;
        if (_cursor.isNull(_cursorIndexOfComplete)) {
          _tmpComplete = null;
        } else {
          _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
        }
        final Integer _tmpRiskLevel;
        if (_cursor.isNull(_cursorIndexOfRiskLevel)) {
          _tmpRiskLevel = null;
        } else {
          _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        }
        final Integer _tmpSort;
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null;
        } else {
          _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        }
        final Integer _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getInt(_cursorIndexOfComments);
        }
        final Integer _tmpPreCards;
        if (_cursor.isNull(_cursorIndexOfPreCards)) {
          _tmpPreCards = null;
        } else {
          _tmpPreCards = _cursor.getInt(_cursorIndexOfPreCards);
        }
        final Integer _tmpActionTotal;
        if (_cursor.isNull(_cursorIndexOfActionTotal)) {
          _tmpActionTotal = null;
        } else {
          _tmpActionTotal = _cursor.getInt(_cursorIndexOfActionTotal);
        }
        final Integer _tmpActionDone;
        if (_cursor.isNull(_cursorIndexOfActionDone)) {
          _tmpActionDone = null;
        } else {
          _tmpActionDone = _cursor.getInt(_cursorIndexOfActionDone);
        }
        final Integer _tmpFileCount;
        if (_cursor.isNull(_cursorIndexOfFileCount)) {
          _tmpFileCount = null;
        } else {
          _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
        }
        final Integer _tmpCoverId;
        if (_cursor.isNull(_cursorIndexOfCoverId)) {
          _tmpCoverId = null;
        } else {
          _tmpCoverId = _cursor.getInt(_cursorIndexOfCoverId);
        }
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        final String _tmpCoverExt;
        _tmpCoverExt = _cursor.getString(_cursorIndexOfCoverExt);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final ArrayList<Integer> _tmpPreceds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPreceds);
        _tmpPreceds = __arrayIntConverter.jsonToList(_tmp);
        final ArrayList<PGCardActionItem> _tmpActions;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfActions);
        _tmpActions = __actionItemConverter.stringToActionList(_tmp_1);
        final ArrayList<Integer> _tmpMembers;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMembers);
        _tmpMembers = __arrayIntConverter.jsonToList(_tmp_2);
        final ArrayList<Integer> _tmpFollowers;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfFollowers);
        _tmpFollowers = __arrayIntConverter.jsonToList(_tmp_3);
        final ArrayList<Integer> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        _tmpLabels = __arrayIntConverter.jsonToList(_tmp_4);
        final Boolean _tmpSelect;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSelect)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSelect);
        }
        if (_tmp_5 == null) {
          _tmpSelect = null;
        } else {
          _tmpSelect = _tmp_5 != 0;
        }
        // Each row becomes a new PGCardItem; rows from this query share no objects.
        _item = new PGCardItem(_tmpChannelId,_tmpCardId,_tmpTeamId,_tmpListId,_tmpCreatorId,_tmpChannelName,_tmpListName,_tmpTitle,_tmpDescription,_tmpModifiedAt,_tmpDueDate,_tmpStartDate,_tmpRemindAt,_tmpComplete,_tmpRiskLevel,_tmpSort,_tmpComments,_tmpPreCards,_tmpActionTotal,_tmpActionDone,_tmpFileCount,_tmpCoverId,_tmpCoverPath,_tmpCoverExt,_tmpCoverUrl,_tmpPreceds,_tmpActions,_tmpMembers,_tmpFollowers,_tmpLabels,_tmpSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts cards with a non-null cardId in a channel; it returns a boxed Long so an empty cursor
  // can be reported as null.
  @Override
  public Long getCount(int channelId) {
    // count(cardId) skips rows whose cardId is NULL, while count(*) in getTotal counts every row;
    // the two agree whenever no cardId is NULL.
    final String _sql = "SELECT count(cardId) from card where channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // A count never yields NULL in SQLite, but the nullable Long return type is handled
        // anyway.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        // Reached only when the cursor has no row; callers must then be ready for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the first row with the given card id, or null when there is none.
  @Override
  public PGCardItem getOne(int cardId) {
    // Without LIMIT or ORDER BY, if several rows share a cardId, which one moveToFirst lands on is
    // up to SQLite.
    final String _sql = "SELECT * from card where cardId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cardId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("cardId");
      final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("teamId");
      final int _cursorIndexOfListId = _cursor.getColumnIndexOrThrow("listId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfListName = _cursor.getColumnIndexOrThrow("listName");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("dueDate");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfRemindAt = _cursor.getColumnIndexOrThrow("remindAt");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfRiskLevel = _cursor.getColumnIndexOrThrow("riskLevel");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfComments = _cursor.getColumnIndexOrThrow("comments");
      final int _cursorIndexOfPreCards = _cursor.getColumnIndexOrThrow("preCards");
      final int _cursorIndexOfActionTotal = _cursor.getColumnIndexOrThrow("actionTotal");
      final int _cursorIndexOfActionDone = _cursor.getColumnIndexOrThrow("actionDone");
      final int _cursorIndexOfFileCount = _cursor.getColumnIndexOrThrow("fileCount");
      final int _cursorIndexOfCoverId = _cursor.getColumnIndexOrThrow("coverId");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("coverPath");
      final int _cursorIndexOfCoverExt = _cursor.getColumnIndexOrThrow("coverExt");
      final int _cursorIndexOfCoverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
      final int _cursorIndexOfPreceds = _cursor.getColumnIndexOrThrow("preceds");
      final int _cursorIndexOfActions = _cursor.getColumnIndexOrThrow("actions");
      final int _cursorIndexOfMembers = _cursor.getColumnIndexOrThrow("members");
      final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("followers");
      final int _cursorIndexOfLabels = _cursor.getColumnIndexOrThrow("labels");
      final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
      final PGCardItem _result;
      // Only the first row is mapped; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final int _tmpCardId;
        _tmpCardId = _cursor.getInt(_cursorIndexOfCardId);
        final int _tmpTeamId;
        _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
        final int _tmpListId;
        _tmpListId = _cursor.getInt(_cursorIndexOfListId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final String _tmpChannelName;
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        final String _tmpListName;
        _tmpListName = _cursor.getString(_cursorIndexOfListName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpRemindAt;
        _tmpRemindAt = _cursor.getString(_cursorIndexOfRemindAt);
        final Integer _tmpComplete;
        if (_cursor.isNull(_cursorIndexOfComplete)) {
          _tmpComplete = null;
        } else {
          _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
        }
        final Integer _tmpRiskLevel;
        if (_cursor.isNull(_cursorIndexOfRiskLevel)) {
          _tmpRiskLevel = null;
        } else {
          _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        }
        final Integer _tmpSort;
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null;
        } else {
          _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        }
        final Integer _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getInt(_cursorIndexOfComments);
        }
        final Integer _tmpPreCards;
        if (_cursor.isNull(_cursorIndexOfPreCards)) {
          _tmpPreCards = null;
        } else {
          _tmpPreCards = _cursor.getInt(_cursorIndexOfPreCards);
        }
        final Integer _tmpActionTotal;
        if (_cursor.isNull(_cursorIndexOfActionTotal)) {
          _tmpActionTotal = null;
        } else {
          _tmpActionTotal = _cursor.getInt(_cursorIndexOfActionTotal);
        }
        final Integer _tmpActionDone;
        if (_cursor.isNull(_cursorIndexOfActionDone)) {
          _tmpActionDone = null;
        } else {
          _tmpActionDone = _cursor.getInt(_cursorIndexOfActionDone);
        }
        final Integer _tmpFileCount;
        if (_cursor.isNull(_cursorIndexOfFileCount)) {
          _tmpFileCount = null;
        } else {
          _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
        }
        final Integer _tmpCoverId;
        if (_cursor.isNull(_cursorIndexOfCoverId)) {
          _tmpCoverId = null;
        } else {
          _tmpCoverId = _cursor.getInt(_cursorIndexOfCoverId);
        }
        final String _tmpCoverPath;
        _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        final String _tmpCoverExt;
        _tmpCoverExt = _cursor.getString(_cursorIndexOfCoverExt);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final ArrayList<Integer> _tmpPreceds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPreceds);
        _tmpPreceds = __arrayIntConverter.jsonToList(_tmp);
        final ArrayList<PGCardActionItem> _tmpActions;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfActions);
        _tmpActions = __actionItemConverter.stringToActionList(_tmp_1);
        final ArrayList<Integer> _tmpMembers;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMembers);
        _tmpMembers = __arrayIntConverter.jsonToList(_tmp_2);
        final ArrayList<Integer> _tmpFollowers;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfFollowers);
        _tmpFollowers = __arrayIntConverter.jsonToList(_tmp_3);
        final ArrayList<Integer> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        _tmpLabels = __arrayIntConverter.jsonToList(_tmp_4);
        final Boolean _tmpSelect;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSelect)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSelect);
        }
        if (_tmp_5 == null) {
          _tmpSelect = null;
        } else {
          _tmpSelect = _tmp_5 != 0;
        }
        // Built with the same column order as the list queries, so a change to the mapping must be
        // repeated in all three readers.
        _result = new PGCardItem(_tmpChannelId,_tmpCardId,_tmpTeamId,_tmpListId,_tmpCreatorId,_tmpChannelName,_tmpListName,_tmpTitle,_tmpDescription,_tmpModifiedAt,_tmpDueDate,_tmpStartDate,_tmpRemindAt,_tmpComplete,_tmpRiskLevel,_tmpSort,_tmpComments,_tmpPreCards,_tmpActionTotal,_tmpActionDone,_tmpFileCount,_tmpCoverId,_tmpCoverPath,_tmpCoverExt,_tmpCoverUrl,_tmpPreceds,_tmpActions,_tmpMembers,_tmpFollowers,_tmpLabels,_tmpSelect);
      } else {
        // A missing card is reported as null rather than an exception, so callers must check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query returns both resources even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
