package com.dalsabex.dalsabex.dalsabex.board;

import c.o;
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
 * Counted request from selectTeam. It replaces the PGData no-due list with the reply's cards. A
 * null or empty reply leaves that list empty. It increments the shared done count once.
 */
final class CardsOverdueCallback extends k implements l {
    final c.v.d.o doneTasks;
    final c.v.c.a_2 callback;
    final c.v.d.o totalTasks;

    CardsOverdueCallback(c.v.d.o totalTasks, c.v.d.o doneTasks, c.v.c.a_2 callback) {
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
        PGData.Companion.getPgTeamNodue().clear();
        ArrayList<PGCardItem> data = result != null ? result.getData() : null;
        int total;
        if ((data != null ? data.size() : 0) > 0) {
            ArrayList noDueList = PGData.Companion.getPgTeamNodue();
            if (result == null) {
                j.i();
                throw null;
            }

            ArrayList cards = result.getData();
            if (cards == null) {
                j.i();
                throw null;
            }

            noDueList.addAll(cards);
        }

        total = this.totalTasks.a;
        // callback fires only for the response that brings doneTasks up to totalTasks, so it runs
        // once if every counted request answers once.
        if (total == ++this.doneTasks.a) {
            this.callback.invoke();
        }

    }
}
