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
 * Counted request from selectTeam. It replaces the shared board list. A null or empty reply leaves
 * the list empty. It increments the shared done count exactly once per reply.
 */
final class TeamBoardsLoadCallback extends k implements l {
    final c.v.d.o doneTasks;
    final c.v.c.a_2 callback;
    final c.v.d.o totalTasks;

    TeamBoardsLoadCallback(c.v.d.o totalTasks, c.v.d.o doneTasks, c.v.c.a_2 callback) {
        super(1);
        this.totalTasks = totalTasks;
        this.doneTasks = doneTasks;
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
        int total;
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

        total = this.totalTasks.a;
        // callback fires only for the response that brings doneTasks up to totalTasks, so it runs
        // once if every counted request answers once.
        if (total == ++this.doneTasks.a) {
            this.callback.invoke();
        }

    }
}
