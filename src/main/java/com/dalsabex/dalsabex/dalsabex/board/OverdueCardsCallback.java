package com.dalsabex.dalsabex.dalsabex.board;

import c.o;
import c.q.h;
import c.v.c.l;
import c.v.d.j;
import c.v.d.k;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardsResult;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Counted request from selectTeam. It replaces the overdue list and then applies DueDateComparator
 * to it. A null or empty reply leaves the list empty. It increments the done count once.
 */
final class OverdueCardsCallback extends k implements l {
    final c.v.d.o doneTasks;
    final c.v.c.a_2 callback;
    final c.v.d.o totalTasks;

    OverdueCardsCallback(c.v.d.o totalTasks, c.v.d.o doneTasks, c.v.c.a_2 callback) {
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
        PGCardsResult result = new Gson().fromJson(json, PGCardsResult.class);

        PGData.Companion.getPgTeamOverdue().clear();

        ArrayList<PGCardItem> chkData = result != null ? result.getData() : null;
        int chkSize = 0;
        if(chkData != null) chkSize = chkData.size();
        if (chkSize > 0) {
            ArrayList overdueList = PGData.Companion.getPgTeamOverdue();
            if (result == null) {
                j.i();
                throw null;
            }

            ArrayList cards = result.getData();
            if (cards == null) {
                j.i();
                throw null;
            }

            overdueList.addAll(cards);
            // The comparator is applied only after the cards are added, and only when the reply
            // held cards.
            h.D(PGData.Companion.getPgTeamOverdue(), new DueDateComparator<>());
        }
        int total = this.totalTasks.a;
        // callback fires only for the response that brings doneTasks up to totalTasks, so it runs
        // once if every counted request answers once.
        if (total == ++this.doneTasks.a) {
            this.callback.invoke();
        }
    }
}
