/*
 * Supplies Room with the SQLite schema for seven tables (chat, notice, card_list_manager,
 * card_manager, card_list, card, push), a check that migrated tables still match that schema, a
 * wipe of all rows, and lazily created DAO instances. createOpenHelper wraps a RoomOpenHelper
 * delegate, which creates, drops and validates the tables, inside the SQLite helper made by the
 * configuration's factory. createInvalidationTracker registers the same seven table names, so
 * changes to them reach observers. Each DAO getter builds its implementation once with this
 * database and returns the cached object afterwards. clearAllTables must run off the main thread
 * and opens the writable database if it is not yet open.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Each DAO field starts null and is filled by its getter on first use, then reused for the life of
 * this database object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PGDatabase_Impl extends PGDatabase {
  // Volatile so that a thread taking the unlocked fast path in a getter sees a fully constructed
  // DAO written by another thread inside the lock.
  private volatile ChatDao _chatDao;

  // Backing field for getNoticeDao, with the same null-until-first-call rule as _chatDao.
  private volatile NoticeDao _noticeDao;

  private volatile CardListManagerDao _cardListManagerDao;

  private volatile CardManagerDao _cardManagerDao;

  private volatile CardListDao _cardListDao;

  // Backing field for getCardDao; shared by every caller once set.
  private volatile CardDao _cardDao;

  private volatile PushDao _pushDao;

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless main-thread queries were allowed in
    // the builder.
    super.assertNotMainThread();
    // Opening the writable database may create or migrate the file first, which runs
    // createAllTables or validateMigration below.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so if any statement throws, none of the deletions
      // are kept.
      super.beginTransaction();
      // No foreign keys are declared on any table (every foreign key set in validateMigration is
      // empty), so the delete order is not constrained.
      _db.execSQL("DELETE FROM `chat`");
      _db.execSQL("DELETE FROM `notice`");
      _db.execSQL("DELETE FROM `card_list_manager`");
      _db.execSQL("DELETE FROM `card_manager`");
      _db.execSQL("DELETE FROM `card_list`");
      _db.execSQL("DELETE FROM `card`");
      _db.execSQL("DELETE FROM `push`");
      // Without this mark, endTransaction rolls back and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, whether the deletes succeeded or
      // threw.
      super.endTransaction();
      // A FULL checkpoint moves write-ahead-log pages into the main file so that VACUUM can shrink
      // it; only the side effect matters, so the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction on
      // this connection is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names must match the table names in createAllTables exactly; a table left out here would
    // change without notifying any observer.
    return new InvalidationTracker(this, "chat","notice","card_list_manager","card_manager","card_list","card","push");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version; when the stored version differs, RoomOpenHelper runs migrations
    // from the configuration and then validateMigration. The first string passed after the
    // delegate must equal the value written to room_master_table in createAllTables, since Room
    // compares them on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // sending, localMsgType and localStatus are NOT NULL with no default, so every insert into
        // chat must supply them; chatId is the sole primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`chatId` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `prevChatId` INTEGER, `message` TEXT, `linkedFile` INTEGER, `linkedOG` INTEGER, `linkedCard` INTEGER, `linkedCardDetail` TEXT, `orgChat` INTEGER, `orgFile` INTEGER, `orgText` TEXT, `orgCard` TEXT, `chatType` INTEGER, `status` INTEGER, `createAt` TEXT, `modifiedAt` TEXT, `readAt` TEXT, `unread` INTEGER, `orgFullUrl` TEXT, `url` TEXT, `title` TEXT, `siteName` TEXT, `description` TEXT, `imageUrl` TEXT, `ogStatus` INTEGER, `fileName` TEXT, `fileExt` TEXT, `fileSize` INTEGER, `thumbUrl` TEXT, `ofileName` TEXT, `ofileExt` TEXT, `ofileSize` INTEGER, `othumbUrl` TEXT, `isBot` INTEGER, `channelId` INTEGER, `stamp` TEXT, `sending` INTEGER NOT NULL, `localAttachFile` TEXT, `localAttachMimetype` TEXT, `localAttachCard` INTEGER, `localReplyChatId` INTEGER, `localForwardChatId` INTEGER, `localMsgType` INTEGER NOT NULL, `localStatus` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
        // Non-unique index on createAt; validateMigration expects exactly this name, uniqueness
        // and column list.
        _db.execSQL("CREATE  INDEX `index_chat_createAt` ON `chat` (`createAt`)");
        // noticeId is a nullable INTEGER primary key, which SQLite treats as the rowid, so
        // inserting NULL there makes SQLite assign the next id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`noticeId` INTEGER, `teamId` INTEGER, `creatorId` INTEGER, `title` TEXT, `content` TEXT, `createdAt` TEXT, `modifiedAt` TEXT, `beginDate` TEXT, `endDate` TEXT, `status` INTEGER, `stop` INTEGER NOT NULL, PRIMARY KEY(`noticeId`))");
        // Keyed by channelId, so each channel has at most one lastUpdate row here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_list_manager` (`channelId` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL, PRIMARY KEY(`channelId`))");
        // Same shape as card_list_manager but a separate table, so the two lastUpdate values for a
        // channel are kept apart.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_manager` (`channelId` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL, PRIMARY KEY(`channelId`))");
        // listId alone is the key; channelId may be null and is not linked to any other table by a
        // constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_list` (`channelId` INTEGER, `listId` INTEGER NOT NULL, `title` TEXT NOT NULL, `color` TEXT, `archived` INTEGER, `sort` INTEGER, `members` TEXT, PRIMARY KEY(`listId`))");
        // The select column is quoted because SELECT is an SQL keyword; preceds, actions, members
        // and labels are NOT NULL, so inserts must give at least some text for each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card` (`channelId` INTEGER NOT NULL, `cardId` INTEGER NOT NULL, `teamId` INTEGER NOT NULL, `listId` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `channelName` TEXT, `listName` TEXT, `title` TEXT, `description` TEXT, `modifiedAt` TEXT, `dueDate` TEXT, `startDate` TEXT, `remindAt` TEXT, `complete` INTEGER, `riskLevel` INTEGER, `sort` INTEGER, `comments` INTEGER, `preCards` INTEGER, `actionTotal` INTEGER, `actionDone` INTEGER, `fileCount` INTEGER, `coverId` INTEGER, `coverPath` TEXT, `coverExt` TEXT, `coverUrl` TEXT, `preceds` TEXT NOT NULL, `actions` TEXT NOT NULL, `members` TEXT NOT NULL, `followers` TEXT, `labels` TEXT NOT NULL, `select` INTEGER, PRIMARY KEY(`cardId`))");
        // AUTOINCREMENT makes SQLite never reuse a no value, tracking the highest in
        // sqlite_sequence; the DELETE in clearAllTables does not reset that, so numbering
        // continues after a wipe, e.g. rows 1 to 5 deleted and the next insert gets 6.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push` (`no` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createAt` INTEGER NOT NULL, `code` TEXT NOT NULL, `teamId` INTEGER, `teamTitle` TEXT, `channelId` INTEGER, `channelTitle` TEXT, `writerId` INTEGER, `writer` TEXT, `chatId` INTEGER, `message` TEXT, `cardId` INTEGER, `cardTitle` TEXT, `columnTitle` TEXT, `cardComment` TEXT, `cardStatus` INTEGER)");
        // Room reads the stored identity hash from this table on open to detect a schema that does
        // not match this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running this twice
        // overwrites instead of duplicating.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0cac9fd01d753b46b3fe5dc906b874e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `chat`");
        _db.execSQL("DROP TABLE IF EXISTS `notice`");
        _db.execSQL("DROP TABLE IF EXISTS `card_list_manager`");
        _db.execSQL("DROP TABLE IF EXISTS `card_manager`");
        _db.execSQL("DROP TABLE IF EXISTS `card_list`");
        _db.execSQL("DROP TABLE IF EXISTS `card`");
        _db.execSQL("DROP TABLE IF EXISTS `push`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 44 matches the number of chat columns. Column arguments are name, type,
        // not-null flag and primary-key position, where 1 marks the sole key column and 0 the
        // rest.
        final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(44);
        _columnsChat.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 1));
        _columnsChat.put("creatorId", new TableInfo.Column("creatorId", "INTEGER", true, 0));
        _columnsChat.put("prevChatId", new TableInfo.Column("prevChatId", "INTEGER", false, 0));
        _columnsChat.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsChat.put("linkedFile", new TableInfo.Column("linkedFile", "INTEGER", false, 0));
        _columnsChat.put("linkedOG", new TableInfo.Column("linkedOG", "INTEGER", false, 0));
        _columnsChat.put("linkedCard", new TableInfo.Column("linkedCard", "INTEGER", false, 0));
        _columnsChat.put("linkedCardDetail", new TableInfo.Column("linkedCardDetail", "TEXT", false, 0));
        _columnsChat.put("orgChat", new TableInfo.Column("orgChat", "INTEGER", false, 0));
        _columnsChat.put("orgFile", new TableInfo.Column("orgFile", "INTEGER", false, 0));
        _columnsChat.put("orgText", new TableInfo.Column("orgText", "TEXT", false, 0));
        _columnsChat.put("orgCard", new TableInfo.Column("orgCard", "TEXT", false, 0));
        _columnsChat.put("chatType", new TableInfo.Column("chatType", "INTEGER", false, 0));
        _columnsChat.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsChat.put("createAt", new TableInfo.Column("createAt", "TEXT", false, 0));
        _columnsChat.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", false, 0));
        _columnsChat.put("readAt", new TableInfo.Column("readAt", "TEXT", false, 0));
        _columnsChat.put("unread", new TableInfo.Column("unread", "INTEGER", false, 0));
        _columnsChat.put("orgFullUrl", new TableInfo.Column("orgFullUrl", "TEXT", false, 0));
        _columnsChat.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsChat.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsChat.put("siteName", new TableInfo.Column("siteName", "TEXT", false, 0));
        _columnsChat.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsChat.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsChat.put("ogStatus", new TableInfo.Column("ogStatus", "INTEGER", false, 0));
        _columnsChat.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsChat.put("fileExt", new TableInfo.Column("fileExt", "TEXT", false, 0));
        _columnsChat.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", false, 0));
        _columnsChat.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0));
        _columnsChat.put("ofileName", new TableInfo.Column("ofileName", "TEXT", false, 0));
        _columnsChat.put("ofileExt", new TableInfo.Column("ofileExt", "TEXT", false, 0));
        _columnsChat.put("ofileSize", new TableInfo.Column("ofileSize", "INTEGER", false, 0));
        _columnsChat.put("othumbUrl", new TableInfo.Column("othumbUrl", "TEXT", false, 0));
        _columnsChat.put("isBot", new TableInfo.Column("isBot", "INTEGER", false, 0));
        _columnsChat.put("channelId", new TableInfo.Column("channelId", "INTEGER", false, 0));
        _columnsChat.put("stamp", new TableInfo.Column("stamp", "TEXT", false, 0));
        _columnsChat.put("sending", new TableInfo.Column("sending", "INTEGER", true, 0));
        _columnsChat.put("localAttachFile", new TableInfo.Column("localAttachFile", "TEXT", false, 0));
        _columnsChat.put("localAttachMimetype", new TableInfo.Column("localAttachMimetype", "TEXT", false, 0));
        _columnsChat.put("localAttachCard", new TableInfo.Column("localAttachCard", "INTEGER", false, 0));
        _columnsChat.put("localReplyChatId", new TableInfo.Column("localReplyChatId", "INTEGER", false, 0));
        _columnsChat.put("localForwardChatId", new TableInfo.Column("localForwardChatId", "INTEGER", false, 0));
        _columnsChat.put("localMsgType", new TableInfo.Column("localMsgType", "INTEGER", true, 0));
        _columnsChat.put("localStatus", new TableInfo.Column("localStatus", "INTEGER", true, 0));
        // An empty set means the real table must have no foreign keys either, or the comparison
        // fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(1);
        // The index is compared by name, uniqueness and column list, so renaming it in a migration
        // breaks validation.
        _indicesChat.add(new TableInfo.Index("index_chat_createAt", false, Arrays.asList("createAt")));
        final TableInfo _infoChat = new TableInfo("chat", _columnsChat, _foreignKeysChat, _indicesChat);
        // If a migration dropped the table, the read returns no columns, equality fails and the
        // exception below is thrown.
        final TableInfo _existingChat = TableInfo.read(_db, "chat");
        if (! _infoChat.equals(_existingChat)) {
          throw new IllegalStateException("Migration didn't properly handle chat(com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        final HashMap<String, TableInfo.Column> _columnsNotice = new HashMap<String, TableInfo.Column>(11);
        // Not-null false with key position 1 matches the nullable INTEGER primary key declared for
        // notice.
        _columnsNotice.put("noticeId", new TableInfo.Column("noticeId", "INTEGER", false, 1));
        _columnsNotice.put("teamId", new TableInfo.Column("teamId", "INTEGER", false, 0));
        _columnsNotice.put("creatorId", new TableInfo.Column("creatorId", "INTEGER", false, 0));
        _columnsNotice.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNotice.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsNotice.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsNotice.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", false, 0));
        _columnsNotice.put("beginDate", new TableInfo.Column("beginDate", "TEXT", false, 0));
        _columnsNotice.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0));
        _columnsNotice.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsNotice.put("stop", new TableInfo.Column("stop", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotice = new TableInfo("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
        final TableInfo _existingNotice = TableInfo.read(_db, "notice");
        if (! _infoNotice.equals(_existingNotice)) {
          throw new IllegalStateException("Migration didn't properly handle notice(com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice).\n"
                  + " Expected:\n" + _infoNotice + "\n"
                  + " Found:\n" + _existingNotice);
        }
        // card_list_manager and card_manager are checked with identical column sets, each keyed by
        // channelId.
        final HashMap<String, TableInfo.Column> _columnsCardListManager = new HashMap<String, TableInfo.Column>(2);
        _columnsCardListManager.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1));
        _columnsCardListManager.put("lastUpdate", new TableInfo.Column("lastUpdate", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardListManager = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardListManager = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardListManager = new TableInfo("card_list_manager", _columnsCardListManager, _foreignKeysCardListManager, _indicesCardListManager);
        final TableInfo _existingCardListManager = TableInfo.read(_db, "card_list_manager");
        if (! _infoCardListManager.equals(_existingCardListManager)) {
          throw new IllegalStateException("Migration didn't properly handle card_list_manager(com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListManager).\n"
                  + " Expected:\n" + _infoCardListManager + "\n"
                  + " Found:\n" + _existingCardListManager);
        }
        final HashMap<String, TableInfo.Column> _columnsCardManager = new HashMap<String, TableInfo.Column>(2);
        _columnsCardManager.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1));
        _columnsCardManager.put("lastUpdate", new TableInfo.Column("lastUpdate", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardManager = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardManager = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardManager = new TableInfo("card_manager", _columnsCardManager, _foreignKeysCardManager, _indicesCardManager);
        final TableInfo _existingCardManager = TableInfo.read(_db, "card_manager");
        if (! _infoCardManager.equals(_existingCardManager)) {
          throw new IllegalStateException("Migration didn't properly handle card_manager(com.dalsabex.dalsabex.dalsabex.data.domain.PGCardManager).\n"
                  + " Expected:\n" + _infoCardManager + "\n"
                  + " Found:\n" + _existingCardManager);
        }
        // Unlike the card table, channelId here is expected nullable and listId is the key.
        final HashMap<String, TableInfo.Column> _columnsCardList = new HashMap<String, TableInfo.Column>(7);
        _columnsCardList.put("channelId", new TableInfo.Column("channelId", "INTEGER", false, 0));
        _columnsCardList.put("listId", new TableInfo.Column("listId", "INTEGER", true, 1));
        _columnsCardList.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsCardList.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsCardList.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0));
        _columnsCardList.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0));
        _columnsCardList.put("members", new TableInfo.Column("members", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardList = new TableInfo("card_list", _columnsCardList, _foreignKeysCardList, _indicesCardList);
        final TableInfo _existingCardList = TableInfo.read(_db, "card_list");
        if (! _infoCardList.equals(_existingCardList)) {
          throw new IllegalStateException("Migration didn't properly handle card_list(com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem).\n"
                  + " Expected:\n" + _infoCardList + "\n"
                  + " Found:\n" + _existingCardList);
        }
        // The card check expects channelId, cardId, teamId, listId and creatorId not null, with
        // cardId as the only key column.
        final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(31);
        _columnsCard.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 0));
        _columnsCard.put("cardId", new TableInfo.Column("cardId", "INTEGER", true, 1));
        _columnsCard.put("teamId", new TableInfo.Column("teamId", "INTEGER", true, 0));
        _columnsCard.put("listId", new TableInfo.Column("listId", "INTEGER", true, 0));
        _columnsCard.put("creatorId", new TableInfo.Column("creatorId", "INTEGER", true, 0));
        _columnsCard.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0));
        _columnsCard.put("listName", new TableInfo.Column("listName", "TEXT", false, 0));
        _columnsCard.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCard.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsCard.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", false, 0));
        _columnsCard.put("dueDate", new TableInfo.Column("dueDate", "TEXT", false, 0));
        _columnsCard.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0));
        _columnsCard.put("remindAt", new TableInfo.Column("remindAt", "TEXT", false, 0));
        _columnsCard.put("complete", new TableInfo.Column("complete", "INTEGER", false, 0));
        _columnsCard.put("riskLevel", new TableInfo.Column("riskLevel", "INTEGER", false, 0));
        _columnsCard.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0));
        _columnsCard.put("comments", new TableInfo.Column("comments", "INTEGER", false, 0));
        _columnsCard.put("preCards", new TableInfo.Column("preCards", "INTEGER", false, 0));
        _columnsCard.put("actionTotal", new TableInfo.Column("actionTotal", "INTEGER", false, 0));
        _columnsCard.put("actionDone", new TableInfo.Column("actionDone", "INTEGER", false, 0));
        _columnsCard.put("fileCount", new TableInfo.Column("fileCount", "INTEGER", false, 0));
        _columnsCard.put("coverId", new TableInfo.Column("coverId", "INTEGER", false, 0));
        _columnsCard.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0));
        _columnsCard.put("coverExt", new TableInfo.Column("coverExt", "TEXT", false, 0));
        _columnsCard.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0));
        _columnsCard.put("preceds", new TableInfo.Column("preceds", "TEXT", true, 0));
        _columnsCard.put("actions", new TableInfo.Column("actions", "TEXT", true, 0));
        _columnsCard.put("members", new TableInfo.Column("members", "TEXT", true, 0));
        _columnsCard.put("followers", new TableInfo.Column("followers", "TEXT", false, 0));
        _columnsCard.put("labels", new TableInfo.Column("labels", "TEXT", true, 0));
        // The column name is stored without quotes; only the DDL needs backticks around select.
        _columnsCard.put("select", new TableInfo.Column("select", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCard = new TableInfo("card", _columnsCard, _foreignKeysCard, _indicesCard);
        final TableInfo _existingCard = TableInfo.read(_db, "card");
        if (! _infoCard.equals(_existingCard)) {
          throw new IllegalStateException("Migration didn't properly handle card(com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        final HashMap<String, TableInfo.Column> _columnsPush = new HashMap<String, TableInfo.Column>(16);
        // no is the key column; the AUTOINCREMENT keyword from the DDL does not appear in this
        // column description.
        _columnsPush.put("no", new TableInfo.Column("no", "INTEGER", true, 1));
        _columnsPush.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0));
        _columnsPush.put("code", new TableInfo.Column("code", "TEXT", true, 0));
        _columnsPush.put("teamId", new TableInfo.Column("teamId", "INTEGER", false, 0));
        _columnsPush.put("teamTitle", new TableInfo.Column("teamTitle", "TEXT", false, 0));
        _columnsPush.put("channelId", new TableInfo.Column("channelId", "INTEGER", false, 0));
        _columnsPush.put("channelTitle", new TableInfo.Column("channelTitle", "TEXT", false, 0));
        _columnsPush.put("writerId", new TableInfo.Column("writerId", "INTEGER", false, 0));
        _columnsPush.put("writer", new TableInfo.Column("writer", "TEXT", false, 0));
        _columnsPush.put("chatId", new TableInfo.Column("chatId", "INTEGER", false, 0));
        _columnsPush.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsPush.put("cardId", new TableInfo.Column("cardId", "INTEGER", false, 0));
        _columnsPush.put("cardTitle", new TableInfo.Column("cardTitle", "TEXT", false, 0));
        _columnsPush.put("columnTitle", new TableInfo.Column("columnTitle", "TEXT", false, 0));
        _columnsPush.put("cardComment", new TableInfo.Column("cardComment", "TEXT", false, 0));
        _columnsPush.put("cardStatus", new TableInfo.Column("cardStatus", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPush = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPush = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPush = new TableInfo("push", _columnsPush, _foreignKeysPush, _indicesPush);
        final TableInfo _existingPush = TableInfo.read(_db, "push");
        if (! _infoPush.equals(_existingPush)) {
          throw new IllegalStateException("Migration didn't properly handle push(com.dalsabex.dalsabex.dalsabex.data.domain.PGPushNotice).\n"
                  + " Expected:\n" + _infoPush + "\n"
                  + " Found:\n" + _existingPush);
        }
      }
    }, "d0cac9fd01d753b46b3fe5dc906b874e", "7003f055d16757e7066b2a1f38bbeaae");
    // The file name comes from the configuration; per the SupportSQLite API, a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory carried in the configuration decides which SQLite implementation backs the
    // helper; this class only supplies the name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public ChatDao getChatDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDao_Impl(this);
        }
        return _chatDao;
      }
    }
  }

  @Override
  public NoticeDao getNoticeDao() {
    if (_noticeDao != null) {
      return _noticeDao;
    } else {
      synchronized(this) {
        if(_noticeDao == null) {
          _noticeDao = new NoticeDao_Impl(this);
        }
        return _noticeDao;
      }
    }
  }

  @Override
  public CardListManagerDao getCardListManagerDao() {
    if (_cardListManagerDao != null) {
      return _cardListManagerDao;
    } else {
      synchronized(this) {
        if(_cardListManagerDao == null) {
          _cardListManagerDao = new CardListManagerDao_Impl(this);
        }
        return _cardListManagerDao;
      }
    }
  }

  @Override
  public CardManagerDao getCardManagerDao() {
    if (_cardManagerDao != null) {
      return _cardManagerDao;
    } else {
      synchronized(this) {
        if(_cardManagerDao == null) {
          _cardManagerDao = new CardManagerDao_Impl(this);
        }
        return _cardManagerDao;
      }
    }
  }

  @Override
  public CardListDao getCardListDao() {
    if (_cardListDao != null) {
      return _cardListDao;
    } else {
      synchronized(this) {
        if(_cardListDao == null) {
          _cardListDao = new CardListDao_Impl(this);
        }
        return _cardListDao;
      }
    }
  }

  @Override
  public CardDao getCardDao() {
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized(this) {
        if(_cardDao == null) {
          _cardDao = new CardDao_Impl(this);
        }
        return _cardDao;
      }
    }
  }

  @Override
  public PushDao getPushDao() {
    if (_pushDao != null) {
      return _pushDao;
    } else {
      synchronized(this) {
        if(_pushDao == null) {
          _pushDao = new PushDao_Impl(this);
        }
        return _pushDao;
      }
    }
  }
}
