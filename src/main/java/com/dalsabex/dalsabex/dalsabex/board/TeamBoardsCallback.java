package com.dalsabex.dalsabex.dalsabex.board;

import c.o;
import c.v.c.l;
import c.v.d.j;
import c.v.d.k;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardResult;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Replaces the shared board list with the reply's boards. A null or empty reply leaves the list
 * empty. callback always runs, with no completion counting.
 */
final class TeamBoardsCallback extends k implements l {
    final c.v.c.a_2 callback;

    TeamBoardsCallback(c.v.c.a_2 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object value) {
        this.onResult((String) value);
        return o.a;
    }

    public final void onResult(@Nullable String json) {
        PGTeamBoardResult result = new Gson().fromJson(json, PGTeamBoardResult.class);
        PGData.Companion.getPgTeamBoardList().clear();
        ArrayList<PGTeamBoardItem> data = result != null ? result.getData() : null;
        if ((data != null ? data.size() : 0) > 0) {
            ArrayList boardList = PGData.Companion.getPgTeamBoardList();
            if (result == null) {
                j.i();
                throw null;
            }

            ArrayList boards = result.getData();
            if (boards == null) {
                j.i();
                throw null;
            }

            boardList.addAll(boards);
        }

        this.callback.invoke();
    }
}
