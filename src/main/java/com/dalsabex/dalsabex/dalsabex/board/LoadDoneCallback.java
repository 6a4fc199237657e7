package com.dalsabex.dalsabex.dalsabex.board;

import c.o;
import c.v.d.k;

/**
 * Counts the channel load in selectTeam toward completion. loadTeamChannels invokes it after every
 * reply, including null or empty ones.
 */
final class LoadDoneCallback extends k implements c.v.c.a_2 {
    final c.v.d.o doneTasks;
    final c.v.c.a_2 callback;
    final c.v.d.o totalTasks;

    LoadDoneCallback(c.v.d.o totalTasks, c.v.d.o doneTasks, c.v.c.a_2 callback) {
        super(0);
        this.totalTasks = totalTasks;
        this.doneTasks = doneTasks;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        this.onDone();
        return o.a;
    }

    public final void onDone() {
        int total = this.totalTasks.a;
        if (total == ++this.doneTasks.a) {
            this.callback.invoke();
        }

    }
}
