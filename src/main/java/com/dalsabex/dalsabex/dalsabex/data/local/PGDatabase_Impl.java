package com.dalsabex.dalsabex.dalsabex.data.local;

import a.q.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PGDatabase_Impl extends PGDatabase {
  // Each DAO field is volatile so the unlocked read in its getter sees either null or a fully
  // constructed instance.
  private volatile ChatDao _chatDao;

  private volatile NoticeDao _noticeDao;

  private volatile CardListManagerDao _cardListManagerDao;

  private volatile CardManagerDao _cardManagerDao;

  private volatile CardListDao _cardListDao;

  private volatile CardDao _cardDao;

  private volatile PushDao _pushDao;

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final a.r.a.b_2 _db = super.getOpenHelper().b();
    // All seven deletes share one transaction, so the tables are emptied together or not at all.
    // No foreign keys are declared, so the delete order does not matter.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chat`");
      _db.execSQL("DELETE FROM `notice`");
      _db.execSQL("DELETE FROM `card_list_manager`");
      _db.execSQL("DELETE FROM `card_manager`");
      _db.execSQL("DELETE FROM `card_list`");
      _db.execSQL("DELETE FROM `card`");
      _db.execSQL("DELETE FROM `push`");
      // If any delete throws, this is never reached and endTransaction leaves the tables
      // unchanged.
      super.setTransactionSuccessful();
    } finally {
      // The transaction must be ended before VACUUM, because SQLite rejects VACUUM inside a
      // transaction.
      super.endTransaction();
      // A FULL checkpoint moves the write-ahead log into the main database file before it is
      // rebuilt. The returned cursor is only closed.
      _db.E("PRAGMA wal_checkpoint(FULL)").close();
      // Skips VACUUM if an outer transaction is still open, for example when this call was nested
      // inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected a.q.d_2 createInvalidationTracker() {
    return new a.q.d_2(this, "chat","notice","card_list_manager","card_manager","card_list","card","push");
  }

  @Override
  protected a.r.a.c_2 createOpenHelper(a.q.a_2 configuration) {
    final a.q.h _openCallback = new a.q.h(configuration, new a.q.h.a_2(4) {
      @Override
      public void createAllTables(a.r.a.b_2 _db) {
        // Names are backtick-quoted throughout, which matters for columns like `select` in the
        // card table because SELECT is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`chatId` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `prevChatId` INTEGER, `message` TEXT, `linkedFile` INTEGER, `linkedOG` INTEGER, `linkedCard` INTEGER, `linkedCardDetail` TEXT, `orgChat` INTEGER, `orgFile` INTEGER, `orgText` TEXT, `orgCard` TEXT, `chatType` INTEGER, `status` INTEGER, `createAt` TEXT, `modifiedAt` TEXT, `readAt` TEXT, `unread` INTEGER, `orgFullUrl` TEXT, `url` TEXT, `title` TEXT, `siteName` TEXT, `description` TEXT, `imageUrl` TEXT, `ogStatus` INTEGER, `fileName` TEXT, `fileExt` TEXT, `fileSize` INTEGER, `thumbUrl` TEXT, `ofileName` TEXT, `ofileExt` TEXT, `ofileSize` INTEGER, `othumbUrl` TEXT, `isBot` INTEGER, `channelId` INTEGER, `stamp` TEXT, `sending` INTEGER NOT NULL, `localAttachFile` TEXT, `localAttachMimetype` TEXT, `localAttachCard` INTEGER, `localReplyChatId` INTEGER, `localForwardChatId` INTEGER, `localMsgType` INTEGER NOT NULL, `localStatus` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
        // The index name and its column must match the index set expected in validateMigration, or
        // validation fails.
        _db.execSQL("CREATE  INDEX `index_chat_createAt` ON `chat` (`createAt`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`noticeId` INTEGER, `teamId` INTEGER, `creatorId` INTEGER, `title` TEXT, `content` TEXT, `createdAt` TEXT, `modifiedAt` TEXT, `beginDate` TEXT, `endDate` TEXT, `status` INTEGER, `stop` INTEGER NOT NULL, PRIMARY KEY(`noticeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_list_manager` (`channelId` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL, PRIMARY KEY(`channelId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_manager` (`channelId` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL, PRIMARY KEY(`channelId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_list` (`channelId` INTEGER, `listId` INTEGER NOT NULL, `title` TEXT NOT NULL, `color` TEXT, `archived` INTEGER, `sort` INTEGER, `members` TEXT, PRIMARY KEY(`listId`))");
        // Here channelId is NOT NULL, while in card_list it is nullable. Validation checks that
        // per table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card` (`channelId` INTEGER NOT NULL, `cardId` INTEGER NOT NULL, `teamId` INTEGER NOT NULL, `listId` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `channelName` TEXT, `listName` TEXT, `title` TEXT, `description` TEXT, `modifiedAt` TEXT, `dueDate` TEXT, `startDate` TEXT, `remindAt` TEXT, `complete` INTEGER, `riskLevel` INTEGER, `sort` INTEGER, `comments` INTEGER, `preCards` INTEGER, `actionTotal` INTEGER, `actionDone` INTEGER, `fileCount` INTEGER, `coverId` INTEGER, `coverPath` TEXT, `coverExt` TEXT, `coverUrl` TEXT, `preceds` TEXT NOT NULL, `actions` TEXT NOT NULL, `members` TEXT NOT NULL, `followers` TEXT, `labels` TEXT NOT NULL, `select` INTEGER, PRIMARY KEY(`cardId`))");
        // Only this table has an AUTOINCREMENT key, so `no` values are never reused, even after
        // rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push` (`no` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createAt` INTEGER NOT NULL, `code` TEXT NOT NULL, `teamId` INTEGER, `teamTitle` TEXT, `channelId` INTEGER, `channelTitle` TEXT, `writerId` INTEGER, `writer` TEXT, `chatId` INTEGER, `message` TEXT, `cardId` INTEGER, `cardTitle` TEXT, `columnTitle` TEXT, `cardComment` TEXT, `cardStatus` INTEGER)");
        // room_master_table is not in dropAllTables or clearAllTables, so the stored identity row
        // outlives a table reset.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row. The hash string must
        // stay identical to the first hash passed to the helper constructor below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0cac9fd01d753b46b3fe5dc906b874e\")");
      }

      @Override
      public void dropAllTables(a.r.a.b_2 _db) {
        _db.execSQL("DROP TABLE IF EXISTS `chat`");
        _db.execSQL("DROP TABLE IF EXISTS `notice`");
        _db.execSQL("DROP TABLE IF EXISTS `card_list_manager`");
        _db.execSQL("DROP TABLE IF EXISTS `card_manager`");
        _db.execSQL("DROP TABLE IF EXISTS `card_list`");
        _db.execSQL("DROP TABLE IF EXISTS `card`");
        _db.execSQL("DROP TABLE IF EXISTS `push`");
      }

      @Override
      protected void onCreate(a.r.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((f_2.b_2) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(a.r.a.b_2 _db) {
        // The opened handle is stored before the tracker is initialised and before callbacks run,
        // so both see it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((f_2.b_2) mCallbacks.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void validateMigration(a.r.a.b_2 _db) {
        // The capacity equals the column count (44 for chat, 11 notice, 2 and 2 for the managers,
        // 7 card_list, 31 card, 16 push). It should be updated together with the DDL.
        final HashMap<String, a.q.l.a_2.a_3> _columnsChat = new HashMap<String, a.q.l.a_2.a_3>(44);
        // The boolean mirrors NOT NULL in the DDL. The last argument is 1 only for the PRIMARY KEY
        // column and 0 elsewhere.
        _columnsChat.put("chatId", new a.q.l.a_2.a_3("chatId", "INTEGER", true, 1));
        _columnsChat.put("creatorId", new a.q.l.a_2.a_3("creatorId", "INTEGER", true, 0));
        _columnsChat.put("prevChatId", new a.q.l.a_2.a_3("prevChatId", "INTEGER", false, 0));
        _columnsChat.put("message", new a.q.l.a_2.a_3("message", "TEXT", false, 0));
        _columnsChat.put("linkedFile", new a.q.l.a_2.a_3("linkedFile", "INTEGER", false, 0));
        _columnsChat.put("linkedOG", new a.q.l.a_2.a_3("linkedOG", "INTEGER", false, 0));
        _columnsChat.put("linkedCard", new a.q.l.a_2.a_3("linkedCard", "INTEGER", false, 0));
        _columnsChat.put("linkedCardDetail", new a.q.l.a_2.a_3("linkedCardDetail", "TEXT", false, 0));
        _columnsChat.put("orgChat", new a.q.l.a_2.a_3("orgChat", "INTEGER", false, 0));
        _columnsChat.put("orgFile", new a.q.l.a_2.a_3("orgFile", "INTEGER", false, 0));
        _columnsChat.put("orgText", new a.q.l.a_2.a_3("orgText", "TEXT", false, 0));
        _columnsChat.put("orgCard", new a.q.l.a_2.a_3("orgCard", "TEXT", false, 0));
        _columnsChat.put("chatType", new a.q.l.a_2.a_3("chatType", "INTEGER", false, 0));
        _columnsChat.put("status", new a.q.l.a_2.a_3("status", "INTEGER", false, 0));
        _columnsChat.put("createAt", new a.q.l.a_2.a_3("createAt", "TEXT", false, 0));
        _columnsChat.put("modifiedAt", new a.q.l.a_2.a_3("modifiedAt", "TEXT", false, 0));
        _columnsChat.put("readAt", new a.q.l.a_2.a_3("readAt", "TEXT", false, 0));
        _columnsChat.put("unread", new a.q.l.a_2.a_3("unread", "INTEGER", false, 0));
        _columnsChat.put("orgFullUrl", new a.q.l.a_2.a_3("orgFullUrl", "TEXT", false, 0));
        _columnsChat.put("url", new a.q.l.a_2.a_3("url", "TEXT", false, 0));
        _columnsChat.put("title", new a.q.l.a_2.a_3("title", "TEXT", false, 0));
        _columnsChat.put("siteName", new a.q.l.a_2.a_3("siteName", "TEXT", false, 0));
        _columnsChat.put("description", new a.q.l.a_2.a_3("description", "TEXT", false, 0));
        _columnsChat.put("imageUrl", new a.q.l.a_2.a_3("imageUrl", "TEXT", false, 0));
        _columnsChat.put("ogStatus", new a.q.l.a_2.a_3("ogStatus", "INTEGER", false, 0));
        _columnsChat.put("fileName", new a.q.l.a_2.a_3("fileName", "TEXT", false, 0));
        _columnsChat.put("fileExt", new a.q.l.a_2.a_3("fileExt", "TEXT", false, 0));
        _columnsChat.put("fileSize", new a.q.l.a_2.a_3("fileSize", "INTEGER", false, 0));
        _columnsChat.put("thumbUrl", new a.q.l.a_2.a_3("thumbUrl", "TEXT", false, 0));
        _columnsChat.put("ofileName", new a.q.l.a_2.a_3("ofileName", "TEXT", false, 0));
        _columnsChat.put("ofileExt", new a.q.l.a_2.a_3("ofileExt", "TEXT", false, 0));
        _columnsChat.put("ofileSize", new a.q.l.a_2.a_3("ofileSize", "INTEGER", false, 0));
        _columnsChat.put("othumbUrl", new a.q.l.a_2.a_3("othumbUrl", "TEXT", false, 0));
        _columnsChat.put("isBot", new a.q.l.a_2.a_3("isBot", "INTEGER", false, 0));
        _columnsChat.put("channelId", new a.q.l.a_2.a_3("channelId", "INTEGER", false, 0));
        _columnsChat.put("stamp", new a.q.l.a_2.a_3("stamp", "TEXT", false, 0));
        _columnsChat.put("sending", new a.q.l.a_2.a_3("sending", "INTEGER", true, 0));
        _columnsChat.put("localAttachFile", new a.q.l.a_2.a_3("localAttachFile", "TEXT", false, 0));
        _columnsChat.put("localAttachMimetype", new a.q.l.a_2.a_3("localAttachMimetype", "TEXT", false, 0));
        _columnsChat.put("localAttachCard", new a.q.l.a_2.a_3("localAttachCard", "INTEGER", false, 0));
        _columnsChat.put("localReplyChatId", new a.q.l.a_2.a_3("localReplyChatId", "INTEGER", false, 0));
        _columnsChat.put("localForwardChatId", new a.q.l.a_2.a_3("localForwardChatId", "INTEGER", false, 0));
        _columnsChat.put("localMsgType", new a.q.l.a_2.a_3("localMsgType", "INTEGER", true, 0));
        _columnsChat.put("localStatus", new a.q.l.a_2.a_3("localStatus", "INTEGER", true, 0));
        final HashSet<a.q.l.a_2.b_2> _foreignKeysChat = new HashSet<a.q.l.a_2.b_2>(0);
        // Chat is the only table with an index. The others pass empty sets, and every table passes
        // an empty foreign-key set.
        final HashSet<a.q.l.a_2.d_2> _indicesChat = new HashSet<a.q.l.a_2.d_2>(1);
        _indicesChat.add(new a.q.l.a_2.d_2("index_chat_createAt", false, Arrays.asList("createAt")));
        final a.q.l.a_2 _infoChat = new a.q.l.a_2("chat", _columnsChat, _foreignKeysChat, _indicesChat);
        // Reads the table's current structure from the open database for comparison.
        final a.q.l.a_2 _existingChat = a.q.l.a_2.a(_db, "chat");
        // Any difference fails, including an extra column left in place by a migration, a changed
        // nullability or a missing index.
        if (! _infoChat.equals(_existingChat)) {
          throw new IllegalStateException("Migration didn't properly handle chat(com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        final HashMap<String, a.q.l.a_2.a_3> _columnsNotice = new HashMap<String, a.q.l.a_2.a_3>(11);
        // noticeId is the key but has no NOT NULL in the DDL, so its flag is false.
        _columnsNotice.put("noticeId", new a.q.l.a_2.a_3("noticeId", "INTEGER", false, 1));
        _columnsNotice.put("teamId", new a.q.l.a_2.a_3("teamId", "INTEGER", false, 0));
        _columnsNotice.put("creatorId", new a.q.l.a_2.a_3("creatorId", "INTEGER", false, 0));
        _columnsNotice.put("title", new a.q.l.a_2.a_3("title", "TEXT", false, 0));
        _columnsNotice.put("content", new a.q.l.a_2.a_3("content", "TEXT", false, 0));
        _columnsNotice.put("createdAt", new a.q.l.a_2.a_3("createdAt", "TEXT", false, 0));
        _columnsNotice.put("modifiedAt", new a.q.l.a_2.a_3("modifiedAt", "TEXT", false, 0));
        _columnsNotice.put("beginDate", new a.q.l.a_2.a_3("beginDate", "TEXT", false, 0));
        _columnsNotice.put("endDate", new a.q.l.a_2.a_3("endDate", "TEXT", false, 0));
        _columnsNotice.put("status", new a.q.l.a_2.a_3("status", "INTEGER", false, 0));
        _columnsNotice.put("stop", new a.q.l.a_2.a_3("stop", "INTEGER", true, 0));
        final HashSet<a.q.l.a_2.b_2> _foreignKeysNotice = new HashSet<a.q.l.a_2.b_2>(0);
        final HashSet<a.q.l.a_2.d_2> _indicesNotice = new HashSet<a.q.l.a_2.d_2>(0);
        final a.q.l.a_2 _infoNotice = new a.q.l.a_2("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
        final a.q.l.a_2 _existingNotice = a.q.l.a_2.a(_db, "notice");
        if (! _infoNotice.equals(_existingNotice)) {
          throw new IllegalStateException("Migration didn't properly handle notice(com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice).\n"
                  + " Expected:\n" + _infoNotice + "\n"
                  + " Found:\n" + _existingNotice);
        }
        final HashMap<String, a.q.l.a_2.a_3> _columnsCardListManager = new HashMap<String, a.q.l.a_2.a_3>(2);
        _columnsCardListManager.put("channelId", new a.q.l.a_2.a_3("channelId", "INTEGER", true, 1));
        _columnsCardListManager.put("lastUpdate", new a.q.l.a_2.a_3("lastUpdate", "TEXT", true, 0));
        final HashSet<a.q.l.a_2.b_2> _foreignKeysCardListManager = new HashSet<a.q.l.a_2.b_2>(0);
        final HashSet<a.q.l.a_2.d_2> _indicesCardListManager = new HashSet<a.q.l.a_2.d_2>(0);
        final a.q.l.a_2 _infoCardListManager = new a.q.l.a_2("card_list_manager", _columnsCardListManager, _foreignKeysCardListManager, _indicesCardListManager);
        final a.q.l.a_2 _existingCardListManager = a.q.l.a_2.a(_db, "card_list_manager");
        if (! _infoCardListManager.equals(_existingCardListManager)) {
          throw new IllegalStateException("Migration didn't properly handle card_list_manager(com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListManager).\n"
                  + " Expected:\n" + _infoCardListManager + "\n"
                  + " Found:\n" + _existingCardListManager);
        }
        final HashMap<String, a.q.l.a_2.a_3> _columnsCardManager = new HashMap<String, a.q.l.a_2.a_3>(2);
        _columnsCardManager.put("channelId", new a.q.l.a_2.a_3("channelId", "INTEGER", true, 1));
        _columnsCardManager.put("lastUpdate", new a.q.l.a_2.a_3("lastUpdate", "TEXT", true, 0));
        final HashSet<a.q.l.a_2.b_2> _foreignKeysCardManager = new HashSet<a.q.l.a_2.b_2>(0);
        final HashSet<a.q.l.a_2.d_2> _indicesCardManager = new HashSet<a.q.l.a_2.d_2>(0);
        final a.q.l.a_2 _infoCardManager = new a.q.l.a_2("card_manager", _columnsCardManager, _foreignKeysCardManager, _indicesCardManager);
        final a.q.l.a_2 _existingCardManager = a.q.l.a_2.a(_db, "card_manager");
        if (! _infoCardManager.equals(_existingCardManager)) {
          throw new IllegalStateException("Migration didn't properly handle card_manager(com.dalsabex.dalsabex.dalsabex.data.domain.PGCardManager).\n"
                  + " Expected:\n" + _infoCardManager + "\n"
                  + " Found:\n" + _existingCardManager);
        }
        final HashMap<String, a.q.l.a_2.a_3> _columnsCardList = new HashMap<String, a.q.l.a_2.a_3>(7);
        _columnsCardList.put("channelId", new a.q.l.a_2.a_3("channelId", "INTEGER", false, 0));
        _columnsCardList.put("listId", new a.q.l.a_2.a_3("listId", "INTEGER", true, 1));
        _columnsCardList.put("title", new a.q.l.a_2.a_3("title", "TEXT", true, 0));
        _columnsCardList.put("color", new a.q.l.a_2.a_3("color", "TEXT", false, 0));
        _columnsCardList.put("archived", new a.q.l.a_2.a_3("archived", "INTEGER", false, 0));
        _columnsCardList.put("sort", new a.q.l.a_2.a_3("sort", "INTEGER", false, 0));
        _columnsCardList.put("members", new a.q.l.a_2.a_3("members", "TEXT", false, 0));
        final HashSet<a.q.l.a_2.b_2> _foreignKeysCardList = new HashSet<a.q.l.a_2.b_2>(0);
        final HashSet<a.q.l.a_2.d_2> _indicesCardList = new HashSet<a.q.l.a_2.d_2>(0);
        final a.q.l.a_2 _infoCardList = new a.q.l.a_2("card_list", _columnsCardList, _foreignKeysCardList, _indicesCardList);
        final a.q.l.a_2 _existingCardList = a.q.l.a_2.a(_db, "card_list");
        if (! _infoCardList.equals(_existingCardList)) {
          throw new IllegalStateException("Migration didn't properly handle card_list(com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem).\n"
                  + " Expected:\n" + _infoCardList + "\n"
                  + " Found:\n" + _existingCardList);
        }
        final HashMap<String, a.q.l.a_2.a_3> _columnsCard = new HashMap<String, a.q.l.a_2.a_3>(31);
        _columnsCard.put("channelId", new a.q.l.a_2.a_3("channelId", "INTEGER", true, 0));
        _columnsCard.put("cardId", new a.q.l.a_2.a_3("cardId", "INTEGER", true, 1));
        _columnsCard.put("teamId", new a.q.l.a_2.a_3("teamId", "INTEGER", true, 0));
        _columnsCard.put("listId", new a.q.l.a_2.a_3("listId", "INTEGER", true, 0));
        _columnsCard.put("creatorId", new a.q.l.a_2.a_3("creatorId", "INTEGER", true, 0));
        _columnsCard.put("channelName", new a.q.l.a_2.a_3("channelName", "TEXT", false, 0));
        _columnsCard.put("listName", new a.q.l.a_2.a_3("listName", "TEXT", false, 0));
        _columnsCard.put("title", new a.q.l.a_2.a_3("title", "TEXT", false, 0));
        _columnsCard.put("description", new a.q.l.a_2.a_3("description", "TEXT", false, 0));
        _columnsCard.put("modifiedAt", new a.q.l.a_2.a_3("modifiedAt", "TEXT", false, 0));
        _columnsCard.put("dueDate", new a.q.l.a_2.a_3("dueDate", "TEXT", false, 0));
        _columnsCard.put("startDate", new a.q.l.a_2.a_3("startDate", "TEXT", false, 0));
        _columnsCard.put("remindAt", new a.q.l.a_2.a_3("remindAt", "TEXT", false, 0));
        _columnsCard.put("complete", new a.q.l.a_2.a_3("complete", "INTEGER", false, 0));
        _columnsCard.put("riskLevel", new a.q.l.a_2.a_3("riskLevel", "INTEGER", false, 0));
        _columnsCard.put("sort", new a.q.l.a_2.a_3("sort", "INTEGER", false, 0));
        _columnsCard.put("comments", new a.q.l.a_2.a_3("comments", "INTEGER", false, 0));
        _columnsCard.put("preCards", new a.q.l.a_2.a_3("preCards", "INTEGER", false, 0));
        _columnsCard.put("actionTotal", new a.q.l.a_2.a_3("actionTotal", "INTEGER", false, 0));
        _columnsCard.put("actionDone", new a.q.l.a_2.a_3("actionDone", "INTEGER", false, 0));
        _columnsCard.put("fileCount", new a.q.l.a_2.a_3("fileCount", "INTEGER", false, 0));
        _columnsCard.put("coverId", new a.q.l.a_2.a_3("coverId", "INTEGER", false, 0));
        _columnsCard.put("coverPath", new a.q.l.a_2.a_3("coverPath", "TEXT", false, 0));
        _columnsCard.put("coverExt", new a.q.l.a_2.a_3("coverExt", "TEXT", false, 0));
        _columnsCard.put("coverUrl", new a.q.l.a_2.a_3("coverUrl", "TEXT", false, 0));
        _columnsCard.put("preceds", new a.q.l.a_2.a_3("preceds", "TEXT", true, 0));
        _columnsCard.put("actions", new a.q.l.a_2.a_3("actions", "TEXT", true, 0));
        _columnsCard.put("members", new a.q.l.a_2.a_3("members", "TEXT", true, 0));
        _columnsCard.put("followers", new a.q.l.a_2.a_3("followers", "TEXT", false, 0));
        _columnsCard.put("labels", new a.q.l.a_2.a_3("labels", "TEXT", true, 0));
        _columnsCard.put("select", new a.q.l.a_2.a_3("select", "INTEGER", false, 0));
        final HashSet<a.q.l.a_2.b_2> _foreignKeysCard = new HashSet<a.q.l.a_2.b_2>(0);
        final HashSet<a.q.l.a_2.d_2> _indicesCard = new HashSet<a.q.l.a_2.d_2>(0);
        final a.q.l.a_2 _infoCard = new a.q.l.a_2("card", _columnsCard, _foreignKeysCard, _indicesCard);
        final a.q.l.a_2 _existingCard = a.q.l.a_2.a(_db, "card");
        if (! _infoCard.equals(_existingCard)) {
          throw new IllegalStateException("Migration didn't properly handle card(com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        final HashMap<String, a.q.l.a_2.a_3> _columnsPush = new HashMap<String, a.q.l.a_2.a_3>(16);
        // The AUTOINCREMENT key is declared NOT NULL, so its flag is true.
        _columnsPush.put("no", new a.q.l.a_2.a_3("no", "INTEGER", true, 1));
        _columnsPush.put("createAt", new a.q.l.a_2.a_3("createAt", "INTEGER", true, 0));
        _columnsPush.put("code", new a.q.l.a_2.a_3("code", "TEXT", true, 0));
        _columnsPush.put("teamId", new a.q.l.a_2.a_3("teamId", "INTEGER", false, 0));
        _columnsPush.put("teamTitle", new a.q.l.a_2.a_3("teamTitle", "TEXT", false, 0));
        _columnsPush.put("channelId", new a.q.l.a_2.a_3("channelId", "INTEGER", false, 0));
        _columnsPush.put("channelTitle", new a.q.l.a_2.a_3("channelTitle", "TEXT", false, 0));
        _columnsPush.put("writerId", new a.q.l.a_2.a_3("writerId", "INTEGER", false, 0));
        _columnsPush.put("writer", new a.q.l.a_2.a_3("writer", "TEXT", false, 0));
        _columnsPush.put("chatId", new a.q.l.a_2.a_3("chatId", "INTEGER", false, 0));
        _columnsPush.put("message", new a.q.l.a_2.a_3("message", "TEXT", false, 0));
        _columnsPush.put("cardId", new a.q.l.a_2.a_3("cardId", "INTEGER", false, 0));
        _columnsPush.put("cardTitle", new a.q.l.a_2.a_3("cardTitle", "TEXT", false, 0));
        _columnsPush.put("columnTitle", new a.q.l.a_2.a_3("columnTitle", "TEXT", false, 0));
        _columnsPush.put("cardComment", new a.q.l.a_2.a_3("cardComment", "TEXT", false, 0));
        _columnsPush.put("cardStatus", new a.q.l.a_2.a_3("cardStatus", "INTEGER", false, 0));
        final HashSet<a.q.l.a_2.b_2> _foreignKeysPush = new HashSet<a.q.l.a_2.b_2>(0);
        final HashSet<a.q.l.a_2.d_2> _indicesPush = new HashSet<a.q.l.a_2.d_2>(0);
        final a.q.l.a_2 _infoPush = new a.q.l.a_2("push", _columnsPush, _foreignKeysPush, _indicesPush);
        final a.q.l.a_2 _existingPush = a.q.l.a_2.a(_db, "push");
        if (! _infoPush.equals(_existingPush)) {
          throw new IllegalStateException("Migration didn't properly handle push(com.dalsabex.dalsabex.dalsabex.data.domain.PGPushNotice).\n"
                  + " Expected:\n" + _infoPush + "\n"
                  + " Found:\n" + _existingPush);
        }
      }
    }, "d0cac9fd01d753b46b3fe5dc906b874e", "7003f055d16757e7066b2a1f38bbeaae");
    // Builds the helper configuration with the open callback attached; the helper itself comes
    // from the factory held in the configuration.
    final a.r.a.c_2.b_2.a_2 _sqliteConfigBuilder = a.r.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final a.r.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final a.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public ChatDao getChatDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          // Each DAO is created at most once per database instance and keeps a reference to it.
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
