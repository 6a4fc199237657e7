/*
 * Parses a board-list reply, replaces PGData's board list with it, and then calls the caller's
 * completion function once per reply. TeamProcess.loadTeamBoards uses it. It has no shared
 * counter, unlike TeamBoardsLoadCallback, which fills the same list during a team switch.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardResult;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

final class TeamBoardsCallback extends Lambda implements Function1 {
    final Function0 callback;

    TeamBoardsCallback(Function0 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object value) {
        this.onResult((String) value);
        return Unit.INSTANCE;
    }

    public final void onResult(@Nullable String json) {
        PGTeamBoardResult result = new Gson().fromJson(json, PGTeamBoardResult.class);
        // Cleared before the size check, so a null, empty or unparsable reply leaves the list
        // empty rather than keeping old boards.
        PGData.Companion.getPgTeamBoardList().clear();
        ArrayList<PGTeamBoardItem> data = result != null ? result.getData() : null;
        if ((data != null ? data.size() : 0) > 0) {
            ArrayList boardList = PGData.Companion.getPgTeamBoardList();
            if (result == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            ArrayList boards = result.getData();
            if (boards == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            boardList.addAll(boards);
        }

        // Runs whatever the reply held, failures included, so callers learn that the request
        // finished but not how it went.
        this.callback.invoke();
    }
}
