/*
 * Parses a team's member list into PGData and records the signed-in user's admin level, then
 * counts itself toward the batch started by TeamProcess.selectTeam. The member list is cleared
 * first. Only a non-empty reply refills it and updates the level, so an empty or unparsable reply
 * leaves the previous level untouched. Like its sibling callbacks, it increments doneTasks once
 * and fires the final callback when that count reaches totalTasks.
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
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResultData;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

final class MembersCallback extends Lambda implements Function1 {
    final Ref.IntRef doneTasks;
    final Function0 callback;
    final Ref.IntRef totalTasks;

    MembersCallback(Ref.IntRef totalTasks, Ref.IntRef doneTasks, Function0 callback) {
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
        PGMemberResult result = new Gson().fromJson(json, PGMemberResult.class);
        // Cleared even on a failed reply, so the member list never shows members of another team.
        PGData.Companion.getPgTeamMemberList().clear();
        ArrayList<PGMemberItem> data = result != null ? result.getData() : null;
        int total;
        if ((data != null ? data.size() : 0) > 0) {
            ArrayList memberList = PGData.Companion.getPgTeamMemberList();
            if (result == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            ArrayList members = result.getData();
            if (members == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            memberList.addAll(members);
            PGData.Companion companion = PGData.Companion;
            Iterator<PGMemberItem> iterator = companion.getPgTeamMemberList().iterator();

            // find the signed-in user among the members
            PGMemberItem self;
            // A linear search by uid against PGData's sign-in record. If nobody is signed in, no
            // member matches and self ends up null.
            while (true) {
                if (!iterator.hasNext()) {
                    self = null;
                    break;
                }

                self = iterator.next();
                PGSignResultData pgSign = PGData.Companion.getPgSign();
                if (pgSign != null && self.getUid() == pgSign.getUid()) {
                    break;
                }
            }

            // The level defaults to 0 when the user is not among the members or isAdmin is null.
            // Example: for members with uids 3 and 7, a signed-in uid 7 with isAdmin 1 sets level
            // 1, while a signed-in uid 9 sets 0.
            int level = 0;
            if (self != null) {
                Integer admin = self.isAdmin();
                if (admin != null) {
                    level = admin;
                }
            }

            companion.setPgMemberLevel(level);
        }

        // Runs after the level is stored, so the final callback can read both the member list and
        // the level.
        total = this.totalTasks.element;
        if (total == ++this.doneTasks.element) {
            this.callback.invoke();
        }

    }
}
