/*
 * Stores card_manager rows, each a channelId with a nullable lastUpdate string, as PGCardManager
 * objects in the Room database passed to the constructor. The constructor compiles every write
 * statement once. insert, delete and update hand an entity to the matching adapter, while
 * deleteAll and deleteByChannelId reuse shared prepared statements. The three readers run a fresh
 * query each time and map cursor rows back into objects. Each write runs in its own transaction
 * that commits only once setTransactionSuccessful is reached, so an exception rolls that write
 * back.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CardManagerDao_Impl implements CardManagerDao {
    /**
     * Database that every adapter and query runs on; each write method also opens and ends its
     * transaction here.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfPGCardManager;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPGCardManager;

    /**
     * Same adapter type as the deletion field above, but its query is an UPDATE rather than a
     * DELETE.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPGCardManager;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByChannelId;

    public CardManagerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPGCardManager = new EntityInsertionAdapter<PGCardManager>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a new row that collides with a stored one on a unique key replaces
                // it instead of failing, so saving the same entity twice leaves one row with the
                // later lastUpdate.
                return "INSERT OR REPLACE INTO `card_manager`(`channelId`,`lastUpdate`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PGCardManager value) {
                stmt.bindLong(1, value.getChannelId());
                // A null lastUpdate is bound as SQL NULL; getAll and getOne read it back as null
                // through getString.
                if (value.getLastUpdate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLastUpdate());
                }
            }
        };
        this.__deletionAdapterOfPGCardManager = new EntityDeletionOrUpdateAdapter<PGCardManager>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `card_manager` WHERE `channelId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PGCardManager value) {
                stmt.bindLong(1, value.getChannelId());
            }
        };
        this.__updateAdapterOfPGCardManager = new EntityDeletionOrUpdateAdapter<PGCardManager>(__db) {
            @Override
            public String createQuery() {
                // channelId is bound both as the new value and as the WHERE key, so the key never
                // changes and only lastUpdate is rewritten. An entity with no stored row updates
                // nothing, and OR ABORT makes a constraint conflict fail this statement instead of
                // replacing rows.
                return "UPDATE OR ABORT `card_manager` SET `channelId` = ?,`lastUpdate` = ? WHERE `channelId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PGCardManager value) {
                stmt.bindLong(1, value.getChannelId());
                if (value.getLastUpdate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLastUpdate());
                }
                stmt.bindLong(3, value.getChannelId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE from card_manager";
            }
        };
        this.__preparedStmtOfDeleteByChannelId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE from card_manager where channelId =?";
            }
        };
    }

    @Override
    public long insert(PGCardManager cardManager) {
        // Begin, mark successful, then end in finally: if insertAndReturnId throws, endTransaction
        // runs without the success mark and the insert is rolled back.
        __db.beginTransaction();
        try {
            // The returned value is the SQLite row id of the inserted row.
            long _result = __insertionAdapterOfPGCardManager.insertAndReturnId(cardManager);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(PGCardManager cardManager) {
        __db.beginTransaction();
        try {
            // handle binds the entity's channelId and runs the DELETE; a channelId with no row
            // deletes nothing and raises no error.
            __deletionAdapterOfPGCardManager.handle(cardManager);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(PGCardManager cardManager) {
        __db.beginTransaction();
        try {
            __updateAdapterOfPGCardManager.handle(cardManager);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // acquire lends out the statement compiled in the constructor, and the release in finally
        // returns it even if the delete throws, so later calls can reuse it instead of compiling
        // again.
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
    public void deleteByChannelId(int channelId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannelId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Removes every row with this channelId; when none matches, the table is left
            // unchanged.
            _stmt.bindLong(_argIndex, channelId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByChannelId.release(_stmt);
        }
    }

    @Override
    public List<PGCardManager> getAll() {
        final String _sql = "SELECT * from card_manager";
        // Takes a query object from Room's pool with zero bind arguments; it goes back to the pool
        // in finally, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
            final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<PGCardManager> _result = new ArrayList<PGCardManager>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PGCardManager _item;
                final int _tmpChannelId;
                _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
                final String _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
                _item = new PGCardManager(_tmpChannelId,_tmpLastUpdate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PGCardManager getOne(int channelId) {
        final String _sql = "SELECT * from card_manager where channelId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, channelId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
            final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
            final PGCardManager _result;
            // Only the first matching row is read; when nothing matches the method returns null,
            // so callers must check for it.
            if(_cursor.moveToFirst()) {
                final int _tmpChannelId;
                _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
                final String _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
                _result = new PGCardManager(_tmpChannelId,_tmpLastUpdate);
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
    public Long getCount() {
        // count(channelId) counts the rows whose channelId is not NULL; an empty table gives 0.
        final String _sql = "SELECT count(channelId) from card_manager";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final Long _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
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
