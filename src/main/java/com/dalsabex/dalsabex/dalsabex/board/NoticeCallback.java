/*
 * Parses the team notice reply into PGData's notice list and then counts itself toward the batch
 * started by TeamProcess.selectTeam. The list is cleared before the data check, so it holds
 * exactly the notices of this reply or nothing at all. The reply's code is not examined. The
 * completion step is the same shared counter that the other selectTeam callbacks use.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNoticeResult;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

final class NoticeCallback extends Lambda implements Function1 {
    /**
     * Shared with sibling callbacks, so it must be the same IntRef instance that selectTeam passed
     * to every counted request.
     */
    final Ref.IntRef doneTasks;
    final Function0 callback;
    final Ref.IntRef totalTasks;

    NoticeCallback(Ref.IntRef totalTasks, Ref.IntRef doneTasks, Function0 callback) {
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
        PGTeamNoticeResult result = new Gson().fromJson(json, PGTeamNoticeResult.class);
        // Emptied first, so a null parse or empty data leaves no notices from before.
        PGData.Companion.getPgTeamNoticeList().clear();
        ArrayList<PGTeamNotice> data = result != null ? result.getData() : null;
        int total;
        if ((data != null ? data.size() : 0) > 0) {
            ArrayList noticeList = PGData.Companion.getPgTeamNoticeList();
            if (result == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            ArrayList notices = result.getData();
            if (notices == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            noticeList.addAll(notices);
        }

        // Counted on every path. Example: if this is the last of nine replies, doneTasks goes from
        // 8 to 9 and callback runs. Otherwise the count simply rises by one.
        total = this.totalTasks.element;
        if (total == ++this.doneTasks.element) {
            this.callback.invoke();
        }

    }
}
