/*
 * Declares the app's Room database: abstract getters that Room implements for the seven DAOs,
 * three schema migrations, and a lazily built shared instance. getInstance builds the database on
 * first use with double-checked locking over the volatile instance field. It registers the
 * migrations and allows queries on the main thread, and later calls return the same object
 * whichever Context they pass.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.jetbrains.annotations.NotNull;

/**
 * Room database stored in the file dalsabex.db. Use Companion.getInstance for access so that every
 * caller shares one instance.
 */
public abstract class PGDatabase extends RoomDatabase {

    /**
     * volatile makes the fully built database visible to other threads once assigned, which the
     * unlocked first null check relies on.
     */
    private static volatile PGDatabase instance;

    public static final Companion Companion = new Companion();

    @NotNull
    public static PGDatabase getInstance(@NotNull Context context) {
        return Companion.getInstance(context);
    }

    /**
     * Adds three nullable TEXT columns to chat; existing rows get NULL in each.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE chat ADD COLUMN linkedCardDetail TEXT");
            database.execSQL("ALTER TABLE chat ADD COLUMN orgText TEXT");
            database.execSQL("ALTER TABLE chat ADD COLUMN orgCard TEXT");
        }
    };

    /**
     * Adds a nullable INTEGER prevChatId to chat; existing chats read it as NULL.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE chat ADD COLUMN prevChatId INTEGER");
        }
    };

    /**
     * Creates the push table from scratch; its columns and NOT NULL marks must match what Room
     * expects for the push entity, or opening the upgraded database fails validation.
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `push` (`no` INTEGER NOT NULL PRIMARY KEY" +
                    "        , createAt INTEGER NOT NULL" +
                    "        , code TEXT NOT NULL" +
                    "        , teamId INTEGER" +
                    "        , teamTitle TEXT" +
                    "        , channelId INTEGER" +
                    "        , channelTitle TEXT" +
                    "        , writerId INTEGER" +
                    "        , writer TEXT" +
                    "        , chatId INTEGER" +
                    "        , message TEXT" +
                    "        , cardId INTEGER" +
                    "        , cardTitle TEXT" +
                    "        , columnTitle TEXT" +
                    "        , cardComment TEXT" +
                    "        , cardStatus INTEGER)");
        }
    };

    @NotNull
    public abstract CardDao getCardDao();

    @NotNull
    public abstract CardListDao getCardListDao();

    @NotNull
    public abstract CardManagerDao getCardManagerDao();

    @NotNull
    public abstract CardListManagerDao getCardListManagerDao();

    @NotNull
    public abstract NoticeDao getNoticeDao();

    @NotNull
    public abstract ChatDao getChatDao();

    @NotNull
    public abstract PushDao getPushDao();

    public static final class Companion {

        private Companion() {}

        @NotNull
        public final PGDatabase getInstance(@NotNull Context context) {
            if (instance == null) {
                synchronized (PGDatabase.class) {
                    // another thread may have built the database while this one waited
                    if (instance == null) {
                        // Only the first caller's Context is used to build the database; contexts
                        // passed on later calls are ignored.
                        RoomDatabase.Builder<PGDatabase> builder = Room.databaseBuilder(
                                context,
                                PGDatabase.class,
                                "dalsabex.db"
                        );
                        // When no chain of registered migrations reaches the required version,
                        // Room drops and recreates the tables instead of failing, which loses
                        // stored data. Migrations chain, so a database at version 1 runs 1 to 2, 2
                        // to 3 and 3 to 4 in that order.
                        builder.fallbackToDestructiveMigration();
                        builder.addMigrations(MIGRATION_1_2);
                        builder.addMigrations(MIGRATION_2_3);
                        builder.addMigrations(MIGRATION_3_4);
                        // Callers read and write on the UI thread too (receivers, notice dialog,
                        // chat screen), so Room's main-thread check is turned off.
                        builder.allowMainThreadQueries();
                        instance = builder.build();
                    }
                }
            }
            // Reads the volatile field once into a local, so the null check and the return see the
            // same value.
            PGDatabase database = instance;
            if (database == null) {
                throw new NullPointerException();
            }
            return database;
        }
    }
}
