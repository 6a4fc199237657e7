/*
 * Declares the storage operations for PGCardListItem records: a non-null total and a nullable
 * count per channel, every list of a channel, one list by list id, and insert, bulk insert, update
 * and delete.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CardListDao {

    long getTotal(int channelId);

    @NotNull
    List<PGCardListItem> getAll(int channelId);

    @Nullable
    Long getCount(int channelId);

    @Nullable
    PGCardListItem getOne(int listId);

    long insert(@NotNull PGCardListItem item);

    void insertMany(@NotNull List<PGCardListItem> cards);

    void update(@NotNull PGCardListItem card);

    void delete(@NotNull PGCardListItem card);

    void deleteAll();

    void deleteByListId(int listId);
}
