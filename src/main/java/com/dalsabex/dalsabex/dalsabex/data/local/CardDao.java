/*
 * Declares the storage operations for PGCardItem records: counting and reading them by channel id,
 * reading one by card id or the cards of one list within a channel, and inserting, updating and
 * deleting them.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CardDao {

    long getTotal(int channelId);

    @NotNull
    List<PGCardItem> getAll(int channelId);

    @Nullable
    Long getCount(int channelId);

    @Nullable
    PGCardItem getOne(int cardId);

    @NotNull
    List<PGCardItem> getCardsByListId(int channelId, int listId);

    long insert(@NotNull PGCardItem card);

    void insertMany(@NotNull List<PGCardItem> card);

    void update(@NotNull PGCardItem card);

    void delete(@NotNull PGCardItem card);

    void deleteAll();

    void deleteByCardId(int cardId);
}
