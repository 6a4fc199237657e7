/*
 * Parses one of the card queries that TeamProcess.selectTeam sends into PGData's overdue list,
 * sorts that list by due date with the latest date first, and then advances the shared completion
 * count. The list is cleared first and refilled only from a non-empty reply. The counter step
 * matches the other batch callbacks, so the final callback fires once all nine counted replies
 * have arrived.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardsResult;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

final class OverdueCardsCallback extends Lambda implements Function1 {
    final Ref.IntRef doneTasks;
    final Function0 callback;
    final Ref.IntRef totalTasks;

    OverdueCardsCallback(Ref.IntRef totalTasks, Ref.IntRef doneTasks, Function0 callback) {
        super(1);
        this.totalTasks = totalTasks;
        this.doneTasks = doneTasks;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object value) {
        this.onResult((String) value);
        return Unit.INSTANCE;
    }

    public final void onResult(@Nullable String json) {
        PGCardsResult result = new Gson().fromJson(json, PGCardsResult.class);

        // Cleared before the null check, so a failed reply leaves the list empty.
        PGData.Companion.getPgTeamOverdue().clear();

        ArrayList<PGCardItem> chkData = result != null ? result.getData() : null;
        int chkSize = 0;
        if(chkData != null) chkSize = chkData.size();
        if (chkSize > 0) {
            ArrayList overdueList = PGData.Companion.getPgTeamOverdue();
            if (result == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            ArrayList cards = result.getData();
            if (cards == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            overdueList.addAll(cards);
            // Sorted in place after the copy. Example: due dates 3, 9 and a null become 9, 3,
            // null, because DueDateComparator reverses the order and compareValues ranks null
            // lowest.
            CollectionsKt.sortWith(PGData.Companion.getPgTeamOverdue(), new DueDateComparator<>());
        }
        // Counted even when there was no data, so the batch cannot stall on an empty overdue
        // query.
        int total = this.totalTasks.element;
        if (total == ++this.doneTasks.element) {
            this.callback.invoke();
        }
    }
}
