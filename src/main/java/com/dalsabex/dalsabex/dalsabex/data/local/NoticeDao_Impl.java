/*
 * Maps PGTeamNotice objects to rows of the eleven-column notice table, keyed by noticeId, in the
 * Room database given to the constructor. The constructor compiles the insert, delete and update
 * statements through entity adapters, plus one shared UPDATE that sets only the stop flag. Each
 * write method wraps its call in a transaction that rolls back if it throws. getAll rebuilds the
 * full notices of one team, and getIds returns just the noticeIds of a team's notices filtered by
 * stop. The boolean stop is written as 1 or 0, and nullable numbers and strings are stored as SQL
 * NULL.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class NoticeDao_Impl implements NoticeDao {
    /**
     * Database shared by every adapter and query; write methods open and end their transactions on
     * it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfPGTeamNotice;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPGTeamNotice;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPGTeamNotice;

    /**
     * Shared statement behind stopReading, built once in the constructor and lent out per call
     * through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfStopReading;

    public NoticeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPGTeamNotice = new EntityInsertionAdapter<PGTeamNotice>(__db) {
            @Override
            public String createQuery() {
                // Eleven placeholders in column order; bind below fills positions 1 to 11 in the
                // same order, so a new column must be added to both together. OR REPLACE lets a
                // notice whose key is already stored overwrite the old row instead of failing.
                return "INSERT OR REPLACE INTO `notice`(`noticeId`,`teamId`,`creatorId`,`title`,`content`,`createdAt`,`modifiedAt`,`beginDate`,`endDate`,`status`,`stop`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PGTeamNotice value) {
                // The boxed numbers (noticeId, teamId, creatorId, status) and every string become
                // SQL NULL when absent, so every position is bound on each call.
                if (value.getNoticeId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getNoticeId());
                }
                if (value.getTeamId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getTeamId());
                }
                if (value.getCreatorId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCreatorId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContent());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCreatedAt());
                }
                if (value.getModifiedAt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getModifiedAt());
                }
                if (value.getBeginDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getBeginDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEndDate());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getStatus());
                }
                // stop is never bound as NULL: true is written as 1 and false as 0, and getAll
                // reads any nonzero value back as true.
                final int _tmp;
                _tmp = value.getStop() ? 1 : 0;
                stmt.bindLong(11, _tmp);
            }
        };
        this.__deletionAdapterOfPGTeamNotice = new EntityDeletionOrUpdateAdapter<PGTeamNotice>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notice` WHERE `noticeId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PGTeamNotice value) {
                // A null noticeId binds NULL, and noticeId = NULL matches no row in SQL, so
                // deleting a notice that has no id removes nothing.
                if (value.getNoticeId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getNoticeId());
                }
            }
        };
        this.__updateAdapterOfPGTeamNotice = new EntityDeletionOrUpdateAdapter<PGTeamNotice>(__db) {
            @Override
            public String createQuery() {
                // Twelve placeholders: the first eleven are the new column values and the twelfth
                // is the WHERE key. Both take the same noticeId, so the key stays put while the
                // other ten columns are overwritten, including ones that are null in the object.
                return "UPDATE OR ABORT `notice` SET `noticeId` = ?,`teamId` = ?,`creatorId` = ?,`title` = ?,`content` = ?,`createdAt` = ?,`modifiedAt` = ?,`beginDate` = ?,`endDate` = ?,`status` = ?,`stop` = ? WHERE `noticeId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PGTeamNotice value) {
                if (value.getNoticeId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getNoticeId());
                }
                if (value.getTeamId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getTeamId());
                }
                if (value.getCreatorId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCreatorId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContent());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCreatedAt());
                }
                if (value.getModifiedAt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getModifiedAt());
                }
                if (value.getBeginDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getBeginDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEndDate());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getStatus());
                }
                final int _tmp;
                _tmp = value.getStop() ? 1 : 0;
                stmt.bindLong(11, _tmp);
                // Position 12 repeats noticeId for the WHERE clause; as with delete, a null id
                // updates no row.
                if (value.getNoticeId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getNoticeId());
                }
            }
        };
        this.__preparedStmtOfStopReading = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rewrites only the stop flag of one notice and leaves the rest of the row as
                // stored; an unknown noticeId changes nothing.
                return "UPDATE notice set stop=? where noticeId = ?";
            }
        };
    }

    @Override
    public long insert(PGTeamNotice notice) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back; otherwise the new row id is returned after commit.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfPGTeamNotice.insertAndReturnId(notice);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertMany(List<PGTeamNotice> notice) {
        __db.beginTransaction();
        try {
            // The whole list is inserted inside one transaction, so either every notice is saved
            // or, if one insert throws, none is; an empty list commits with no change.
            __insertionAdapterOfPGTeamNotice.insert(notice);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(PGTeamNotice notice) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfPGTeamNotice.handle(notice);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(PGTeamNotice notice) {
        __db.beginTransaction();
        try {
            // handle runs the UPDATE once for this notice; a notice with no stored row leaves the
            // table unchanged without an error.
            __updateAdapterOfPGTeamNotice.handle(notice);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void stopReading(long noticeId, boolean isStop) {
        // Borrows the shared compiled statement; the release in finally returns it even when the
        // update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfStopReading.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            // Bind order follows the SQL: position 1 is stop and position 2 is noticeId. For
            // example, stopReading(42, true) binds 1 then 42 and sets stop=1 on the row whose
            // noticeId is 42.
            _tmp = isStop ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, noticeId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfStopReading.release(_stmt);
        }
    }

    @Override
    public List<PGTeamNotice> getAll(int teamId) {
        // Returns only notices whose teamId equals the argument; rows with a NULL teamId never
        // match.
        final String _sql = "SELECT * from notice where teamId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, teamId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // All eleven column indexes are resolved by name before the loop; a missing column
            // throws instead of shifting fields.
            final int _cursorIndexOfNoticeId = _cursor.getColumnIndexOrThrow("noticeId");
            final int _cursorIndexOfTeamId = _cursor.getColumnIndexOrThrow("teamId");
            final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
            final int _cursorIndexOfBeginDate = _cursor.getColumnIndexOrThrow("beginDate");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfStop = _cursor.getColumnIndexOrThrow("stop");
            // Sized from the cursor's row count; a team with no notices yields an empty list, not
            // null.
            final List<PGTeamNotice> _result = new ArrayList<PGTeamNotice>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PGTeamNotice _item;
                final Long _tmpNoticeId;
                // Numeric columns are checked with isNull first, so a stored NULL becomes a null
                // boxed value instead of 0.
                if (_cursor.isNull(_cursorIndexOfNoticeId)) {
                    _tmpNoticeId = null;
                } else {
                    _tmpNoticeId = _cursor.getLong(_cursorIndexOfNoticeId);
                }
                final Integer _tmpTeamId;
                if (_cursor.isNull(_cursorIndexOfTeamId)) {
                    _tmpTeamId = null;
                } else {
                    _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
                }
                final Integer _tmpCreatorId;
                if (_cursor.isNull(_cursorIndexOfCreatorId)) {
                    _tmpCreatorId = null;
                } else {
                    _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
                }
                final String _tmpTitle;
                // String columns need no isNull check because getString returns null for a NULL
                // column.
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpModifiedAt;
                _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
                final String _tmpBeginDate;
                _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                final Integer _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                }
                final boolean _tmpStop;
                final int _tmp;
                // Any nonzero stored value reads as true, so a notice saved through
                // stopReading(id, true) comes back with stop set.
                _tmp = _cursor.getInt(_cursorIndexOfStop);
                _tmpStop = _tmp != 0;
                // Arguments follow the PGTeamNotice constructor order, which matches the column
                // order used by the insert adapter.
                _item = new PGTeamNotice(_tmpNoticeId,_tmpTeamId,_tmpCreatorId,_tmpTitle,_tmpContent,_tmpCreatedAt,_tmpModifiedAt,_tmpBeginDate,_tmpEndDate,_tmpStatus,_tmpStop);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Long> getIds(int teamId, boolean stop) {
        // Only noticeId is selected, so the loop reads column 0. stop is bound as 1 or 0; for
        // example, getIds(7, false) asks for the ids of team 7's notices whose stop is 0.
        final String _sql = "SELECT noticeId from notice where teamId = ? and stop=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, teamId);
        _argIndex = 2;
        final int _tmp;
        _tmp = stop ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                // A NULL noticeId is added as a null entry rather than skipped, so the list has
                // one element per matching row.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
