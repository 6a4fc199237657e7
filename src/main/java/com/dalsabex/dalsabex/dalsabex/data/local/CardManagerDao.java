/*
 * Declares the same operations for PGCardManager records: read all, count, read or delete one by
 * channel id, insert, update or delete a given record, and delete every record.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CardManagerDao {

    @NotNull
    List<PGCardManager> getAll();

    @Nullable
    Long getCount();

    @Nullable
    PGCardManager getOne(int channelId);

    long insert(@NotNull PGCardManager card);

    void update(@NotNull PGCardManager card);

    void delete(@NotNull PGCardManager card);

    void deleteAll();

    void deleteByChannelId(int channelId);
}
