/*
 * Maps PGChatItem objects to rows of the `chat` table and back through Room's SQLite support
 * layer. All writes use adapters and shared statements built once in the constructor. Each one
 * binds an item's fields by position into a reused statement, turns three object-typed fields into
 * strings through the converter fields, and runs inside a database transaction. Reads bind a
 * channel or chat id into a pooled query, look up each column index by name, rebuild each row
 * field by field, and pass the values to PGChatItem's 44-argument constructor in a fixed order.
 * The paging reads step backward or forward by chatId from a given id, and most reads skip rows
 * whose chatId is below zero.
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

import com.dalsabex.dalsabex.dalsabex.data.domain.LinkedCardConverter;
import com.dalsabex.dalsabex.dalsabex.data.domain.LinkedCardDetail;
import com.dalsabex.dalsabex.dalsabex.data.domain.OrgCard;
import com.dalsabex.dalsabex.dalsabex.data.domain.OrgCardConverter;
import com.dalsabex.dalsabex.dalsabex.data.domain.OrgText;
import com.dalsabex.dalsabex.dalsabex.data.domain.OrgTextConverter;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one RoomDatabase. The instance owns its adapters, its two shared statements
 * and its three converters, so it can be reused for every call rather than rebuilt per operation.
 * Every method here either writes through a transaction or reads through a cursor that is closed
 * before the method returns, so no cursor or statement outlives a call.
 */
public final class ChatDao_Impl implements ChatDao {
  /**
   * Each method goes through this database: write methods open and end transactions on it, read
   * methods run their queries on it, and each adapter and shared statement is also bound to it in
   * the constructor. All of them therefore act on the same connection pool and schema.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the 44-field binder used by insert and insertMany.
   * Because the adapter keeps its compiled statement, inserting a list reuses one statement for
   * every element instead of preparing SQL per row.
   */
  private final EntityInsertionAdapter<PGChatItem> __insertionAdapterOfPGChatItem;

  /**
   * Used only by delete. Its binder writes just the chatId, so the rest of the passed item has no
   * effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<PGChatItem> __deletionAdapterOfPGChatItem;

  /**
   * Used only by update. It binds the same 44 values as the insert adapter plus one more chatId
   * for the WHERE clause, so the two binders must be kept in step when a column is added or
   * reordered.
   */
  private final EntityDeletionOrUpdateAdapter<PGChatItem> __updateAdapterOfPGChatItem;

  /**
   * A reusable statement for deleteAll. It is acquired and released around each call rather than
   * recreated.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * A reusable two-argument statement for replaceChatId. Its placeholders are filled anew on each
   * call, so stale bindings from a previous call do not carry over.
   */
  private final SharedSQLiteStatement __preparedStmtOfReplaceChatId;

  /**
   * The three converters are shared by the write binders and by every read method.
   * linkedCardConverter turns a LinkedCardDetail to and from a text column, orgTextConverter does
   * the same for OrgText, and orgCardConverter for OrgCard. Writing and reading must use the same
   * pair of methods, or a stored string would not decode back into the same object.
   */
  private final LinkedCardConverter linkedCardConverter = new LinkedCardConverter();
  private final OrgTextConverter orgTextConverter = new OrgTextConverter();
  private final OrgCardConverter orgCardConverter = new OrgCardConverter();


  /**
   * Stores the database, then builds five statement holders as anonymous subclasses, each
   * supplying its SQL and, for the adapters, its binder. No SQL runs here; the statements are only
   * used when a DAO method calls them.
   */
  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert binder turns one PGChatItem into 44 positional arguments. The order of the bind
    // calls has to match the column list in createQuery exactly, since SQLite matches placeholders
    // by index and not by name.
    this.__insertionAdapterOfPGChatItem = new EntityInsertionAdapter<PGChatItem>(__db) {
      @Override
      public String createQuery() {
        // The column list names 44 columns and the VALUES clause has 44 placeholders. With OR
        // REPLACE, inserting an item whose key or other unique value already exists removes the
        // old row and writes the new one, so re-inserting an item acts as an overwrite and does
        // not fail.
        return "INSERT OR REPLACE INTO `chat`(`chatId`,`creatorId`,`prevChatId`,`message`,`linkedFile`,`linkedOG`,`linkedCard`,`linkedCardDetail`,`orgChat`,`orgFile`,`orgText`,`orgCard`,`chatType`,`status`,`createAt`,`modifiedAt`,`readAt`,`unread`,`orgFullUrl`,`url`,`title`,`siteName`,`description`,`imageUrl`,`ogStatus`,`fileName`,`fileExt`,`fileSize`,`thumbUrl`,`ofileName`,`ofileExt`,`ofileSize`,`othumbUrl`,`isBot`,`channelId`,`stamp`,`sending`,`localAttachFile`,`localAttachMimetype`,`localAttachCard`,`localReplyChatId`,`localForwardChatId`,`localMsgType`,`localStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGChatItem value) {
        // chatId and creatorId are bound with no null check. Their getters are used as plain
        // numbers here, so an item always supplies a value for positions 1 and 2.
        stmt.bindLong(1, value.getChatId());
        stmt.bindLong(2, value.getCreatorId());
        // Boxed number fields follow one pattern: a null getter result is written as SQL NULL, and
        // anything else is unboxed and written as a long. Unboxing a null would throw, so the null
        // check must come before bindLong.
        if (value.getPrevChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPrevChatId());
        }
      // Text fields are written with bindString only when non-null. A null message becomes SQL
      // NULL at position 4, not the text "null".
      if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getLinkedFile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLinkedFile());
        }
        if (value.getLinkedOG() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLinkedOG());
        }
        if (value.getLinkedCard() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLinkedCard());
        }
        // The LinkedCardDetail object is first serialised to a string by the converter. Only the
        // converter's result is checked for null, so the converter decides which inputs, including
        // a null detail, end up stored as NULL at position 8.
        final String _tmpLinkedCardDetail = linkedCardConverter.linkedCardToString(value.getLinkedCardDetail());
        if (_tmpLinkedCardDetail== null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpLinkedCardDetail);
        }
        if (value.getOrgChat() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getOrgChat());
        }
        if (value.getOrgFile() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getOrgFile());
        }
        // OrgText goes through its own converter into position 11. The read path decodes the same
        // column with stringToOrgText, so both directions must agree on the string form.
        final String _tmpOrgText = orgTextConverter.orgTextToString(value.getOrgText());
        if (_tmpOrgText == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpOrgText);
        }
        // OrgCard is stored as converter-produced text at position 12, mirrored on read by
        // stringToOrgCard.
        final String _tmpOrgCard = orgCardConverter.orgCardToString(value.getOrgCard());
        if (_tmpOrgCard == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmpOrgCard);
        }
        // Integer fields such as chatType are widened to long for bindLong. For example, a
        // chatType of 2 is bound as 2L at position 13 and later read back with getInt.
        if (value.getChatType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getChatType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getStatus());
        }
        // The three time fields at positions 15 to 17 are stored as plain strings exactly as the
        // item holds them. No parsing or reformatting happens here, so their format is whatever
        // the caller put in.
        if (value.getCreateAt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreateAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getModifiedAt());
        }
        if (value.getReadAt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReadAt());
        }
        // unread is an Integer stored at position 18. On read, an isNull check maps a NULL column
        // back to a Java null rather than to a number.
        if (value.getUnread() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getUnread());
        }
        // Positions 19 to 24 are six text fields written in column-list order. A null in any of
        // them stores SQL NULL without affecting the others.
        if (value.getOrgFullUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOrgFullUrl());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getTitle());
        }
        if (value.getSiteName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSiteName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDescription());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getImageUrl());
        }
        // ogStatus is an Integer at position 25 and follows the same null-to-NULL rule as the
        // other boxed numbers.
        if (value.getOgStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getOgStatus());
        }
        // Positions 26 to 29 hold file name, extension, size and thumbnail. The size is a boxed
        // Long, and it goes through bindLong like the Integer fields.
        if (value.getFileName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFileName());
        }
        if (value.getFileExt() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFileExt());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getFileSize());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getThumbUrl());
        }
        // Positions 30 to 33 repeat the file group for the o-prefixed fields in the same order:
        // name, extension, size as a Long, then thumbnail text.
        if (value.getOfileName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getOfileName());
        }
        if (value.getOfileExt() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getOfileExt());
        }
        if (value.getOfileSize() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getOfileSize());
        }
        if (value.getOthumbUrl() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getOthumbUrl());
        }
        // isBot returns a boxed number here, not a boolean. It is stored as an integer at position
        // 34 and read back with getInt after an isNull check.
        if (value.isBot() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.isBot());
        }
        // channelId at position 35 is the column that every read except getOne filters on. An item
        // saved with a null channelId is stored as NULL, and `channelId = ?` does not match NULL.
        if (value.getChannelId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getChannelId());
        }
        if (value.getStamp() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getStamp());
        }
        // sending is bound with no null check, so its getter supplies a plain number. The read
        // paths take it back with getInt and no isNull guard.
        stmt.bindLong(37, value.getSending());

        // Positions 38 to 42 are the local-prefixed fields: two strings, then an Integer and two
        // Longs, each stored as NULL when absent.
        if (value.getLocalAttachFile() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getLocalAttachFile());
        }
        if (value.getLocalAttachMimetype() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getLocalAttachMimetype());
        }
        if (value.getLocalAttachCard() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getLocalAttachCard());
        }
        if (value.getLocalReplyChatId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getLocalReplyChatId());
        }
        if (value.getLocalForwardChatId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getLocalForwardChatId());
        }
        // The last two positions, 43 and 44, are plain numbers bound directly. Together with
        // chatId, creatorId and sending, they are the columns that never receive NULL from this
        // binder.
        stmt.bindLong(43, value.getLocalMsgType());
        stmt.bindLong(44, value.getLocalStatus());

      }
    };
    // The deletion adapter's handle() binds one item and runs the DELETE. A row that does not
    // exist is not an error; nothing is removed.
    this.__deletionAdapterOfPGChatItem = new EntityDeletionOrUpdateAdapter<PGChatItem>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only on chatId. The same chatId shared across channels would not be
        // told apart by this statement.
        return "DELETE FROM `chat` WHERE `chatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGChatItem value) {
        // Only the chatId is read from the item, so an item carrying just the right chatId deletes
        // the row even if its other fields are stale.
        stmt.bindLong(1, value.getChatId());
      }
    };
    // The update adapter rewrites all 44 columns of the row whose chatId matches. Any field left
    // null in the passed item overwrites the stored value with NULL, so partial objects cannot be
    // used to change only some columns.
    this.__updateAdapterOfPGChatItem = new EntityDeletionOrUpdateAdapter<PGChatItem>(__db) {
      @Override
      public String createQuery() {
        // SET has 44 placeholders and WHERE adds a 45th. OR ABORT makes a constraint violation
        // stop this statement and throw, which then ends the caller's transaction without
        // committing.
        return "UPDATE OR ABORT `chat` SET `chatId` = ?,`creatorId` = ?,`prevChatId` = ?,`message` = ?,`linkedFile` = ?,`linkedOG` = ?,`linkedCard` = ?,`linkedCardDetail` = ?,`orgChat` = ?,`orgFile` = ?,`orgText` = ?,`orgCard` = ?,`chatType` = ?,`status` = ?,`createAt` = ?,`modifiedAt` = ?,`readAt` = ?,`unread` = ?,`orgFullUrl` = ?,`url` = ?,`title` = ?,`siteName` = ?,`description` = ?,`imageUrl` = ?,`ogStatus` = ?,`fileName` = ?,`fileExt` = ?,`fileSize` = ?,`thumbUrl` = ?,`ofileName` = ?,`ofileExt` = ?,`ofileSize` = ?,`othumbUrl` = ?,`isBot` = ?,`channelId` = ?,`stamp` = ?,`sending` = ?,`localAttachFile` = ?,`localAttachMimetype` = ?,`localAttachCard` = ?,`localReplyChatId` = ?,`localForwardChatId` = ?,`localMsgType` = ?,`localStatus` = ? WHERE `chatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PGChatItem value) {
        // Positions 1 to 44 are bound with the same logic and order as the insert binder. A column
        // added to one binder has to be added at the same index in the other and in both SQL
        // strings.
        stmt.bindLong(1, value.getChatId());
        stmt.bindLong(2, value.getCreatorId());
        if (value.getPrevChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPrevChatId());
        }
      if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getLinkedFile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLinkedFile());
        }
        if (value.getLinkedOG() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLinkedOG());
        }
        if (value.getLinkedCard() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLinkedCard());
        }
        // Converter output is bound here just as on insert. An object that serialises to a
        // different string form changes the stored text even when the other fields are unchanged.
        final String _tmpLinkedCardDetail = linkedCardConverter.linkedCardToString(value.getLinkedCardDetail());
        if (_tmpLinkedCardDetail== null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpLinkedCardDetail);
        }
        if (value.getOrgChat() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getOrgChat());
        }
        if (value.getOrgFile() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getOrgFile());
        }
        final String _tmpOrgText = orgTextConverter.orgTextToString(value.getOrgText());
        if (_tmpOrgText == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpOrgText);
        }
        final String _tmpOrgCard = orgCardConverter.orgCardToString(value.getOrgCard());
        if (_tmpOrgCard == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmpOrgCard);
        }
        if (value.getChatType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getChatType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getStatus());
        }
        if (value.getCreateAt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreateAt());
        }
        if (value.getModifiedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getModifiedAt());
        }
        if (value.getReadAt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReadAt());
        }
        if (value.getUnread() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getUnread());
        }
        if (value.getOrgFullUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOrgFullUrl());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getTitle());
        }
        if (value.getSiteName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSiteName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDescription());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getImageUrl());
        }
        if (value.getOgStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getOgStatus());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFileName());
        }
        if (value.getFileExt() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFileExt());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getFileSize());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getThumbUrl());
        }
        if (value.getOfileName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getOfileName());
        }
        if (value.getOfileExt() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getOfileExt());
        }
        if (value.getOfileSize() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getOfileSize());
        }
        if (value.getOthumbUrl() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getOthumbUrl());
        }
        if (value.isBot() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.isBot());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getChannelId());
        }
        if (value.getStamp() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getStamp());
        }
        // sending again goes in unchecked at position 37, matching the insert path.
        stmt.bindLong(37, value.getSending());

        if (value.getLocalAttachFile() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getLocalAttachFile());
        }
        if (value.getLocalAttachMimetype() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getLocalAttachMimetype());
        }
        if (value.getLocalAttachCard() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getLocalAttachCard());
        }
        if (value.getLocalReplyChatId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getLocalReplyChatId());
        }
        if (value.getLocalForwardChatId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getLocalForwardChatId());
        }
        stmt.bindLong(43, value.getLocalMsgType());
        stmt.bindLong(44, value.getLocalStatus());


        // The WHERE placeholder reuses the item's own chatId, the same value written at position
        // 1. An update therefore cannot move a row to a new chatId; replaceChatId exists for that.
        stmt.bindLong(45, value.getChatId());
      }
    };
    // DELETE with no WHERE clause clears the table for all channels at once, not only the current
    // one.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from chat";
        return _query;
      }
    };
    // The first placeholder receives the new id and the second the old one. The argument order in
    // replaceChatId must match this order.
    this.__preparedStmtOfReplaceChatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat set chatId = ? where chatId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or overwrites one item and returns the value from insertAndReturnId, which is the
   * SQLite row id of the written row.
   */
  @Override
  public long insert(final PGChatItem pgChatItem) {
    // The write runs inside a transaction. If the caller is already inside one, Android's SQLite
    // layer nests this one into it, so the outer transaction decides the final commit.
    this.__db.beginTransaction();
    try {
      // Binding and execution happen together in the adapter. An exception from a converter or
      // from SQLite skips setTransactionSuccessful, so endTransaction rolls the write back.
      long __result = this.__insertionAdapterOfPGChatItem.insertAndReturnId(pgChatItem);
      // The transaction is marked successful before the return. Because the return value is
      // computed first and endTransaction still runs in finally, the commit happens after the
      // result is known but before control leaves the method.
      this.__db.setTransactionSuccessful();
      return __result;
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Writes every item in the list under one transaction. Either all rows are committed or, if any
   * item fails, none of them are; an empty list commits a transaction that changed nothing.
   */
  @Override
  public void insertMany(final List<PGChatItem> itemList) {
    this.__db.beginTransaction();
    try {
      // The adapter loops over the list with its one compiled statement, rebinding it for each
      // item. Two items with the same key leave only the later one, because of OR REPLACE.
      this.__insertionAdapterOfPGChatItem.insert(itemList);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Removes the row whose chatId equals the item's chatId, inside its own transaction.
   */
  @Override
  public void delete(final PGChatItem pgChatItem) {
    this.__db.beginTransaction();
    try {
      // handle() returns the number of rows affected, but this method discards it, so callers
      // cannot tell whether a row was actually removed.
      this.__deletionAdapterOfPGChatItem.handle(pgChatItem);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the matching row with the item's current values, inside a
   * transaction.
   */
  @Override
  public void update(final PGChatItem pgChatItem) {
    this.__db.beginTransaction();
    try {
      // As with delete, the affected-row count is dropped; updating a chatId that is not stored
      // changes nothing and raises no error.
      this.__updateAdapterOfPGChatItem.handle(pgChatItem);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Empties the whole `chat` table in one transaction.
   */
  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction starts and released only in finally.
    // Releasing it after endTransaction makes sure the statement is handed back whether the delete
    // commits or throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // release is needed so the next acquire can reuse the same compiled statement. Skipping it
      // would leave the holder marked as in use.
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Changes a row's chatId from oldChatId to newChatId. For example, replaceChatId(1024, -3) turns
   * the row stored under -3 into row 1024 and keeps all other columns. If no row has oldChatId,
   * nothing changes.
   */
  @Override
  public void replaceChatId(final long newChatId, final long oldChatId) {
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfReplaceChatId.acquire();
    this.__db.beginTransaction();
    try {
      int _argIndex = 1;
      // Index 1 takes the new id and index 2 the old id, matching "set chatId = ? where chatId =
      // ?". Swapping the two would search for the new id instead.
      _stmt.bindLong(_argIndex, newChatId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, oldChatId);
      // The change runs inside the transaction. A constraint failure, such as an existing row
      // already holding newChatId under a uniqueness rule on the column, throws here and the
      // transaction is rolled back.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfReplaceChatId.release(_stmt);
    }
  }

  /**
   * Reads the single row with the given chatId, across all channels and including negative ids, or
   * returns null when there is none.
   */
  @Override
  public PGChatItem getOne(final long targetChatId) {
    final String _sql = "SELECT * from chat where chatId = ?";
    // RoomSQLiteQuery is a pooled holder sized for one argument. It must be released after the
    // cursor is done, which the finally block takes care of.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChatId);
    // The query runs immediately and returns an open cursor. Everything that reads from it sits
    // inside the try, so the cursor is always closed.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws if a column is missing, so a table that lacks any of the 44 columns fails at this
      // point instead of producing half-filled objects.
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");
      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");


      final PGChatItem _result;
      // moveToFirst is false when no row matched. Only the first row is used; with a unique chatId
      // there is at most one.
      if(_cursor.moveToFirst()) {
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        // For boxed number fields the column is tested for NULL before getLong or getInt is
        // called. Without the check, a NULL column could not be told apart from a stored number,
        // and the item would get a value where the row had none.
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        // String columns are read with getString and no isNull test. Whatever the cursor returns
        // for a NULL column is passed straight into the item.
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }
        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        // The raw string, possibly null, is handed to the converter, which rebuilds the
        // LinkedCardDetail. How a null or malformed string is handled is decided inside the
        // converter.
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);
        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        // OrgText and OrgCard are decoded the same way, through the converter that wrote them in
        // the binders above.
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);
        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);
        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        // sending is read with getInt and no isNull guard, matching the binder, which never writes
        // NULL to this column.
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);

        // The constructor arguments are positional, and several neighbouring ones share a type,
        // for example the runs of Strings. Swapping two of the same type still compiles but puts
        // values in the wrong fields, so this order must match PGChatItem's constructor.
        _result = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);


      } else {
        // A missing row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both steps run on
      // success and on failure.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row stored for one channel, including rows with negative chatId, since there is
   * no chatId filter here.
   */
  @Override
  public List<PGChatItem> getAll(final int targetChannelId) {
    // There is no ORDER BY, so SQLite may return rows in any order. Callers that need
    // chronological order have to sort the list themselves.
    final String _sql = "SELECT * from chat where channelId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");
      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");


      // The list is sized from the cursor's row count up front so that adding rows does not need
      // to grow it.
      final List<PGChatItem> _result = new ArrayList<PGChatItem>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once. With
      // no rows the loop does not run and an empty list is returned, never null.
      while(_cursor.moveToNext()) {
        final PGChatItem _item;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }
        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);
        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);



        // A new PGChatItem is built for each row, from the same per-row temporaries as in getOne.
        _item = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);
        _result.add(_item);






      }
      // The list is returned in cursor order. It holds fully built objects, so it stays valid
      // after the cursor is closed below.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public List<PGChatItem> getLast30(final int targetChannelId) {
    // chatId > -1 keeps zero and positive ids and drops negative ones. Sorting descending and then
    // limiting is what keeps the top 30 rather than an arbitrary 30.
    final String _sql = "SELECT * from chat where channelId = ? and chatId > -1 order by chatId desc limit 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");
      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");

      // Fewer than 30 matching rows gives a shorter list; no rows gives an empty one.
      final List<PGChatItem> _result = new ArrayList<PGChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGChatItem _item;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }
        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);

        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);


        // Rows arrive in descending chatId order, so index 0 of the result holds the largest
        // chatId.
        _item = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);
        _result.add(_item);




      }
      // The caller gets rows newest-first; putting them in chronological order means reversing the
      // list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages backward: returns up to 250 rows of the channel whose chatId lies strictly between -1
   * and lastChatId, nearest to lastChatId first.
   */
  @Override
  public List<PGChatItem> getPrev250(final int targetChannelId, final Long lastChatId) {
    // For lastChatId 500 with ids 0 to 999 stored, the rows returned are 499 down to 250. Row 500
    // itself is excluded because the comparison is strict, so a page can start from the smallest
    // id already shown without repeating it.
    final String _sql = "SELECT * from chat where channelId = ? and chatId > -1 and chatId < ? order by chatId desc limit 250";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    _argIndex = 2;
    // A null lastChatId is bound as SQL NULL. In SQL, chatId < NULL is never true, so a null
    // argument gives an empty list rather than the newest rows.
    if (lastChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, lastChatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");
      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");

      // An empty list means nothing older than lastChatId remains in this channel.
      final List<PGChatItem> _result = new ArrayList<PGChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGChatItem _item;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }

        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);


        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);




        _item = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);
        _result.add(_item);


      }
      // Results are newest-first, so the last element carries the smallest chatId and can serve as
      // the lastChatId for the next backward page.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same backward paging as getPrev250 with a limit of 100: up to 100 rows with chatId from 0 to
   * lastChatId minus 1, largest first.
   */
  @Override
  public List<PGChatItem> getPrev100(final int targetChannelId, final Long lastChatId) {
    // Example: lastChatId 120 with ids 0 to 200 stored gives ids 119 down to 20.
    final String _sql = "SELECT * from chat where channelId = ? and chatId > -1 and chatId < ? order by chatId desc limit 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    _argIndex = 2;
    // A null lastChatId again binds NULL, and the strict comparison then matches no rows.
    if (lastChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, lastChatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");
      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");


      final List<PGChatItem> _result = new ArrayList<PGChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGChatItem _item;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }

        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);


        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);


        _item = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);
        _result.add(_item);


      }
      // The list follows the descending order of the query, never more than 100 long.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Backward page of up to 50 rows before lastChatId, largest chatId first.
   */
  @Override
  public List<PGChatItem> getPrev50(final int targetChannelId, final Long lastChatId) {
    // Example: lastChatId 30 with ids 0 to 40 stored gives 29 down to 0, only 30 rows, since ids
    // below zero are excluded.
    final String _sql = "SELECT * from chat where channelId = ? and chatId > -1 and chatId < ? order by chatId desc limit 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    _argIndex = 2;
    if (lastChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, lastChatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");
      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");



      final List<PGChatItem> _result = new ArrayList<PGChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGChatItem _item;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }
        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);

        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }

        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);


        _item = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);
        _result.add(_item);



      }
      // A short page, as in the example above, is the sign that the start of the channel's
      // non-negative history has been reached.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Backward page of up to 30 rows before lastChatId, largest chatId first; the same shape as
   * getLast30, but starting below a given id.
   */
  @Override
  public List<PGChatItem> getPrev30(final int targetChannelId, final Long lastChatId) {
    // Example: lastChatId 70 with ids 0 to 99 stored gives 69 down to 40. Calling it again with 40
    // continues at 39.
    final String _sql = "SELECT * from chat where channelId = ? and chatId > -1 and chatId < ? order by chatId desc limit 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    _argIndex = 2;
    if (lastChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, lastChatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");
      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");



      // Results keep the descending order from the query.
      final List<PGChatItem> _result = new ArrayList<PGChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGChatItem _item;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }

        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);


        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);


        _item = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);

        _result.add(_item);


      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages forward: returns up to 30 rows of the channel with chatId greater than lastChatId,
   * smallest first.
   */
  @Override
  public List<PGChatItem> getNext30(final int targetChannelId, final Long lastChatId) {
    // The order here is ascending, unlike the backward pages. For lastChatId 70 with ids 0 to 99
    // stored, the rows are 71 to 99, which is 29 rows because the store runs out. The chatId > -1
    // test only matters when lastChatId is below -1.
    final String _sql = "SELECT * from chat where channelId = ? and chatId > -1 and chatId > ? order by chatId asc limit 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    _argIndex = 2;
    // A null lastChatId binds NULL, and chatId > NULL is never true, so the result is empty.
    if (lastChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, lastChatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");

      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");

      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");


      final List<PGChatItem> _result = new ArrayList<PGChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGChatItem _item;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }

        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);


        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);


        _item = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);

        _result.add(_item);


      }
      // The last element has the largest chatId and can be passed back in as lastChatId to fetch
      // the following page.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Forward page of up to 50 rows after lastChatId, in ascending chatId order.
   */
  @Override
  public List<PGChatItem> getNext50(final int targetChannelId, final Long lastChatId) {
    // Example: lastChatId 10 with ids 0 to 99 stored gives 11 to 60.
    final String _sql = "SELECT * from chat where channelId = ? and chatId > -1 and chatId > ? order by chatId asc limit 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    _argIndex = 2;
    if (lastChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, lastChatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");

      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");

      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");


      final List<PGChatItem> _result = new ArrayList<PGChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGChatItem _item;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }

        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);


        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);


        _item = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);

        _result.add(_item);

      }
      // Results are oldest-first, matching the ascending sort.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every non-negative row of the channel after lastChatId in ascending order, with no
   * page limit.
   */
  @Override
  public List<PGChatItem> getNextAll(final int targetChannelId, final Long lastChatId) {
    // Without LIMIT the list grows with the channel. For lastChatId 0 with ids 0 to 9999 stored,
    // all 9999 rows from 1 up are loaded into memory at once.
    final String _sql = "SELECT * from chat where channelId = ? and chatId > -1 and chatId > ? order by chatId asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    _argIndex = 2;
    if (lastChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, lastChatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");
      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");

      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");


      // Capacity is taken from the full result count, which here has no upper bound.
      final List<PGChatItem> _result = new ArrayList<PGChatItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PGChatItem _item;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }

        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);


        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);

        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);


        _item = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);

        _result.add(_item);


      }
      // The ascending order means the list can be appended after rows already held by the caller
      // without resorting.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns how many rows of the channel have a chatId of zero or above.
   */
  @Override
  public long getTotal(final int targetChannelId) {
    // count(*) over the filtered rows always yields one row, with 0 when nothing matches.
    final String _sql = "SELECT count(*) from chat where channelId = ? and chatId > -1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // The single value sits in column 0 of the only row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // This fallback gives 0 when the cursor has no row, so the primitive return value always
        // has a defined value.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the same rows as getTotal but returns a boxed Long.
   */
  @Override
  public Long getCount(final int targetChannelId) {
    // count(chatId) counts only rows where chatId is not NULL, within the same channel and chatId
    // > -1 filter.
    final String _sql = "SELECT count(chatId) from chat where channelId = ? and chatId > -1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        // A NULL in column 0, or a cursor with no row, is passed up as a null Long instead of 0,
        // so callers must handle null.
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

  /**
   * Returns the smallest chatId stored for the channel, or null when the channel has no rows.
   */
  @Override
  public Long getMinChatId(final int targetChannelId) {
    // There is no chatId > -1 filter here, unlike the counting and paging queries. Negative ids
    // are included, so with ids -5, 3 and 8 stored the result is -5.
    final String _sql = "SELECT min(chatId) from chat where channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        // min over no rows gives one row holding NULL, which becomes a null return value.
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

  /**
   * Returns the largest non-negative chatId stored for the channel, or null when there is none.
   */
  @Override
  public Long getLastChatId(final int targetChannelId) {
    // With ids -2, 4 and 9 stored this gives 9. With only -2 stored, max over an empty set is
    // NULL, so the method returns null.
    final String _sql = "SELECT max(chatId) from chat where channelId = ? and chatId > -1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        // The NULL check is what turns an empty match into null, so callers must not unbox the
        // result blindly.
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

  /**
   * Returns the row holding the channel's largest chatId, including negative ids, or null when the
   * channel has no rows.
   */
  @Override
  public PGChatItem getLastOne(final int targetChannelId) {
    // The subquery finds the channel's maximum chatId with no chatId > -1 filter, and the outer
    // query then matches on that id alone. For ids -1 and 7 stored in channel 3, the row with
    // chatId 7 is returned. For an empty channel the subquery yields NULL, and chatId = NULL
    // matches nothing.
    final String _sql = "SELECT * from chat where chatId = (select MAX(chatId) from chat where channelId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetChannelId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
      final int _cursorIndexOfPrevChatId = _cursor.getColumnIndexOrThrow("prevChatId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfLinkedFile = _cursor.getColumnIndexOrThrow("linkedFile");
      final int _cursorIndexOfLinkedOG = _cursor.getColumnIndexOrThrow("linkedOG");
      final int _cursorIndexOfLinkedCard = _cursor.getColumnIndexOrThrow("linkedCard");
      final int _cursorIndexOfLinkedCardDetail = _cursor.getColumnIndexOrThrow("linkedCardDetail");
      final int _cursorIndexOfOrgChat = _cursor.getColumnIndexOrThrow("orgChat");
      final int _cursorIndexOfOrgFile = _cursor.getColumnIndexOrThrow("orgFile");
      final int _cursorIndexOfOrgText = _cursor.getColumnIndexOrThrow("orgText");
      final int _cursorIndexOfOrgCard = _cursor.getColumnIndexOrThrow("orgCard");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
      final int _cursorIndexOfReadAt = _cursor.getColumnIndexOrThrow("readAt");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfOrgFullUrl = _cursor.getColumnIndexOrThrow("orgFullUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("siteName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfOgStatus = _cursor.getColumnIndexOrThrow("ogStatus");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfOfileName = _cursor.getColumnIndexOrThrow("ofileName");
      final int _cursorIndexOfOfileExt = _cursor.getColumnIndexOrThrow("ofileExt");
      final int _cursorIndexOfOfileSize = _cursor.getColumnIndexOrThrow("ofileSize");
      final int _cursorIndexOfOthumbUrl = _cursor.getColumnIndexOrThrow("othumbUrl");
      final int _cursorIndexOfIsBot = _cursor.getColumnIndexOrThrow("isBot");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfStamp = _cursor.getColumnIndexOrThrow("stamp");
      final int _cursorIndexOfSending = _cursor.getColumnIndexOrThrow("sending");

      final int _cursorIndexOfLocalAttachFile = _cursor.getColumnIndexOrThrow("localAttachFile");
      final int _cursorIndexOfLocalAttachMimetype = _cursor.getColumnIndexOrThrow("localAttachMimetype");
      final int _cursorIndexOfLocalAttachCard = _cursor.getColumnIndexOrThrow("localAttachCard");
      final int _cursorIndexOfLocalReplyChatId = _cursor.getColumnIndexOrThrow("localReplyChatId");
      final int _cursorIndexOfLocalForwardChatId = _cursor.getColumnIndexOrThrow("localForwardChatId");
      final int _cursorIndexOfLocalMsgType = _cursor.getColumnIndexOrThrow("localMsgType");
      final int _cursorIndexOfLocalStatus = _cursor.getColumnIndexOrThrow("localStatus");

      final PGChatItem _result;
      // Only the first row is read, whatever the cursor holds.
      if(_cursor.moveToFirst()) {
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        final int _tmpCreatorId;
        _tmpCreatorId = _cursor.getInt(_cursorIndexOfCreatorId);
        final Long _tmpPrevChatId;
        if (_cursor.isNull(_cursorIndexOfPrevChatId)) {
          _tmpPrevChatId = null;
        } else {
          _tmpPrevChatId = _cursor.getLong(_cursorIndexOfPrevChatId);
        }
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final Integer _tmpLinkedFile;
        if (_cursor.isNull(_cursorIndexOfLinkedFile)) {
          _tmpLinkedFile = null;
        } else {
          _tmpLinkedFile = _cursor.getInt(_cursorIndexOfLinkedFile);
        }
        final Integer _tmpLinkedOG;
        if (_cursor.isNull(_cursorIndexOfLinkedOG)) {
          _tmpLinkedOG = null;
        } else {
          _tmpLinkedOG = _cursor.getInt(_cursorIndexOfLinkedOG);
        }
        final Integer _tmpLinkedCard;
        if (_cursor.isNull(_cursorIndexOfLinkedCard)) {
          _tmpLinkedCard = null;
        } else {
          _tmpLinkedCard = _cursor.getInt(_cursorIndexOfLinkedCard);
        }
        final LinkedCardDetail _tmpLinkedCardDetail;
        final String _tmp_tmpLinkedCardDetail;
        _tmp_tmpLinkedCardDetail = _cursor.getString(_cursorIndexOfLinkedCardDetail);
        _tmpLinkedCardDetail = linkedCardConverter.stringToLinkedCard(_tmp_tmpLinkedCardDetail);
        final Long _tmpOrgChat;
        if (_cursor.isNull(_cursorIndexOfOrgChat)) {
          _tmpOrgChat = null;
        } else {
          _tmpOrgChat = _cursor.getLong(_cursorIndexOfOrgChat);
        }
        final Integer _tmpOrgFile;
        if (_cursor.isNull(_cursorIndexOfOrgFile)) {
          _tmpOrgFile = null;
        } else {
          _tmpOrgFile = _cursor.getInt(_cursorIndexOfOrgFile);
        }
        final OrgText _tmpOrgText;
        final String _tmp_tmpOrgText;
        _tmp_tmpOrgText = _cursor.getString(_cursorIndexOfOrgText);
        _tmpOrgText = orgTextConverter.stringToOrgText(_tmp_tmpOrgText);

        final OrgCard _tmpOrgCard;
        final String _tmp_tmpOrgCard;
        _tmp_tmpOrgCard = _cursor.getString(_cursorIndexOfOrgCard);
        _tmpOrgCard = orgCardConverter.stringToOrgCard(_tmp_tmpOrgCard);

        final Integer _tmpChatType;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmpChatType = null;
        } else {
          _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        final String _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getString(_cursorIndexOfModifiedAt);
        final String _tmpReadAt;
        _tmpReadAt = _cursor.getString(_cursorIndexOfReadAt);
        final Integer _tmpUnread;
        if (_cursor.isNull(_cursorIndexOfUnread)) {
          _tmpUnread = null;
        } else {
          _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        }
        final String _tmpOrgFullUrl;
        _tmpOrgFullUrl = _cursor.getString(_cursorIndexOfOrgFullUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final Integer _tmpOgStatus;
        if (_cursor.isNull(_cursorIndexOfOgStatus)) {
          _tmpOgStatus = null;
        } else {
          _tmpOgStatus = _cursor.getInt(_cursorIndexOfOgStatus);
        }
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFileExt;
        _tmpFileExt = _cursor.getString(_cursorIndexOfFileExt);
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpThumbUrl;
        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        final String _tmpOfileName;
        _tmpOfileName = _cursor.getString(_cursorIndexOfOfileName);
        final String _tmpOfileExt;
        _tmpOfileExt = _cursor.getString(_cursorIndexOfOfileExt);
        final Long _tmpOfileSize;
        if (_cursor.isNull(_cursorIndexOfOfileSize)) {
          _tmpOfileSize = null;
        } else {
          _tmpOfileSize = _cursor.getLong(_cursorIndexOfOfileSize);
        }
        final String _tmpOthumbUrl;
        _tmpOthumbUrl = _cursor.getString(_cursorIndexOfOthumbUrl);
        final Integer _tmpIsBot;
        if (_cursor.isNull(_cursorIndexOfIsBot)) {
          _tmpIsBot = null;
        } else {
          _tmpIsBot = _cursor.getInt(_cursorIndexOfIsBot);
        }
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpStamp;
        _tmpStamp = _cursor.getString(_cursorIndexOfStamp);
        final int _tmpSending;
        _tmpSending = _cursor.getInt(_cursorIndexOfSending);



        final String _tmpLocalAttachFile;
        _tmpLocalAttachFile = _cursor.getString(_cursorIndexOfLocalAttachFile);
        final String _tmpLocalAttachMimetype;
        _tmpLocalAttachMimetype = _cursor.getString(_cursorIndexOfLocalAttachMimetype);
        final Integer _tmpLocalAttachCard;
        if (_cursor.isNull(_cursorIndexOfLocalAttachCard)) {
          _tmpLocalAttachCard = null;
        } else {
          _tmpLocalAttachCard = _cursor.getInt(_cursorIndexOfLocalAttachCard);
        }
        final Long _tmpLocalReplyChatId;
        if (_cursor.isNull(_cursorIndexOfLocalReplyChatId)) {
          _tmpLocalReplyChatId = null;
        } else {
          _tmpLocalReplyChatId = _cursor.getLong(_cursorIndexOfLocalReplyChatId);
        }
        final Long _tmpLocalForwardChatId;
        if (_cursor.isNull(_cursorIndexOfLocalForwardChatId)) {
          _tmpLocalForwardChatId = null;
        } else {
          _tmpLocalForwardChatId = _cursor.getLong(_cursorIndexOfLocalForwardChatId);
        }
        final int _tmpLocalMsgType;
        _tmpLocalMsgType = _cursor.getInt(_cursorIndexOfLocalMsgType);
        final int _tmpLocalStatus;
        _tmpLocalStatus = _cursor.getInt(_cursorIndexOfLocalStatus);


        // The row is rebuilt with the same positional argument order as every other read method.
        _result = new PGChatItem(_tmpChatId,_tmpCreatorId,_tmpPrevChatId,_tmpMessage,_tmpLinkedFile,_tmpLinkedOG,_tmpLinkedCard,_tmpLinkedCardDetail,_tmpOrgChat,_tmpOrgFile,_tmpOrgText,_tmpOrgCard,_tmpChatType,_tmpStatus,_tmpCreateAt,_tmpModifiedAt,_tmpReadAt,_tmpUnread,_tmpOrgFullUrl,_tmpUrl,_tmpTitle,_tmpSiteName,_tmpDescription,_tmpImageUrl,_tmpOgStatus,_tmpFileName,_tmpFileExt,_tmpFileSize,_tmpThumbUrl,_tmpOfileName,_tmpOfileExt,_tmpOfileSize,_tmpOthumbUrl,_tmpIsBot,_tmpChannelId,_tmpStamp,_tmpSending, _tmpLocalAttachFile, _tmpLocalAttachMimetype, _tmpLocalAttachCard, _tmpLocalReplyChatId, _tmpLocalForwardChatId, _tmpLocalMsgType, _tmpLocalStatus);


      } else {
        // No matching row leaves the result null.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup mirrors the other reads: close the cursor, then return the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
