/*
 * Declares the push notice store: insert returning a long id, update and delete of one
 * PGPushNotice, lists and int totals chosen by a teamId or channelId argument, and deletions by
 * team, by channel, by team together with a chatId, or of everything.
 */
package com.dalsabex.dalsabex.dalsabex.data.local;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGPushNotice;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PushDao {

    long insert(@NotNull PGPushNotice notice);

    void update(@NotNull PGPushNotice notice);
    
    void delete(@NotNull PGPushNotice notice);

    //==========================================================
    // SELECT
    //==========================================================
    @NotNull
    List<PGPushNotice> getAllByChannel(int teamId);

    @NotNull
    List<PGPushNotice> getAllByCard(int channelId);

    int getTotalChannel(int teamId);

    int getTotalCard(int teamId);

    //==========================================================
    // DELETE
    //==========================================================
    void deleteByChannel(int teamId);

    void deleteByCard(int channelId);

    void deleteByChannelAndChat(int teamId, long chatId);

    void deleteAll();

}
