/*
 * A zero-argument counter step for TeamProcess.selectTeam. loadTeamChannels invokes it after
 * storing the channel list. It then increments the shared doneTasks and runs the final callback
 * only when that count equals totalTasks.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class LoadDoneCallback extends Lambda implements Function0 {
    final Ref.IntRef doneTasks;
    final Function0 callback;
    final Ref.IntRef totalTasks;

    LoadDoneCallback(Ref.IntRef totalTasks, Ref.IntRef doneTasks, Function0 callback) {
        super(0);
        this.totalTasks = totalTasks;
        this.doneTasks = doneTasks;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        this.onDone();
        return Unit.INSTANCE;
    }

    public final void onDone() {
        int total = this.totalTasks.element;
        if (total == ++this.doneTasks.element) {
            this.callback.invoke();
        }

    }
}
