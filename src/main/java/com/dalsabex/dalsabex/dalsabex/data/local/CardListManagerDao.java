/*
 * Declares the storage operations for PGCardListManager records: reading all of them or counting
 * them, reading or deleting one by channel id, inserting, updating and deleting a given record,
 * and deleting every record.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CardListManagerDao {

    @NotNull
    List<PGCardListManager> getAll();

    @Nullable
    Long getCount();

    @Nullable
    PGCardListManager getOne(int channelId);

    long insert(@NotNull PGCardListManager card);

    void update(@NotNull PGCardListManager card);

    void delete(@NotNull PGCardListManager card);

    void deleteAll();

    void deleteByChannelId(int channelId);
}
