/*
 * Holds the app's signed-in session and team data in static fields so that every screen reads and
 * writes the same values. Java code uses the fields directly, and Kotlin-style callers go through
 * the Companion getters and setters, which touch the same statics. Getters return the live list
 * objects, so a change made through them is seen by every reader. Setters replace a field's
 * reference, so anyone still holding the old list keeps its old contents. signout resets the
 * in-memory session, clears the saved sign-in preferences, and then signs out of Firebase.
 */
package com.dalsabex.dalsabex.dalsabex.data;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardDetail;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardLabel;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGLabelColor;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResultData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamListItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PGData {

    public static final int LEVEL_ADMIN = 2;

    /**
     * Single Companion instance; the static signout below and all accessor calls go through it.
     */
    public static final Companion Companion = new Companion();
    /**
     * -1 means no team is selected; signout writes this value back here and into the saved
     * preferences.
     */
    public static int pgTeamId = -1;
    @NotNull
    public static ArrayList<PGTeamListItem> pgTeamList = new ArrayList<>();
    /**
     * -1 means no member level is known; signout resets it to this value.
     */
    public static int pgMemberLevel = -1;
    @NotNull
    public static ArrayList<PGTeamNotice> pgTeamNoticeList = new ArrayList<>();
    @NotNull
    public static ArrayList<PGTeamChannelItem> pgTeamChannelList = new ArrayList<>();
    @NotNull
    public static ArrayList<PGTeamBoardItem> pgTeamBoardList = new ArrayList<>();
    @NotNull
    public static ArrayList<PGMemberItem> pgTeamMemberList = new ArrayList<>();
    @NotNull
    public static ArrayList<PGLabelColor> pgTeamLabelColors = new ArrayList<>();
    @NotNull
    public static ArrayList<PGCardListItem> pgTeamCardlists = new ArrayList<>();
    /**
     * Has no initializer, so it holds null until setCurrentBoard is first called.
     */
    @NotNull
    public static PGBoardDetail currentBoard;
    @NotNull
    public static ArrayList<PGCardListItem> currentCardLists = new ArrayList<>();
    @NotNull
    public static ArrayList<PGCardItem> currentCards = new ArrayList<>();
    @NotNull
    public static ArrayList<PGBoardLabel> currentLabels = new ArrayList<>();
    /**
     * The four card lists from here down are changed only through their setters or by direct
     * access; signout leaves their contents as they are.
     */
    @NotNull
    public static ArrayList<PGCardItem> pgTeamLatest = new ArrayList<>();
    @NotNull
    public static ArrayList<PGCardItem> pgTeamOverdue = new ArrayList<>();
    @NotNull
    public static ArrayList<PGCardItem> pgTeamThisweek = new ArrayList<>();
    @NotNull
    public static ArrayList<PGCardItem> pgTeamNodue = new ArrayList<>();

    /**
     * Null while signed out; signout sets it back to null before clearing anything else.
     */
    @Nullable
    public static PGSignResultData pgSign = null;

    /**
     * Companion.signout for Kotlin callers (PGData.signout()).
     */
    public static void signout() {
        Companion.signout();
    }

    /**
     * Accessor object over the outer static fields; it has no state of its own, so every call
     * reads or writes the shared values directly.
     */
    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final PGBoardDetail getCurrentBoard() {
            return currentBoard;
        }

        @NotNull
        public final ArrayList<PGCardListItem> getCurrentCardLists() {
            return currentCardLists;
        }

        @NotNull
        public final ArrayList<PGCardItem> getCurrentCards() {
            return currentCards;
        }

        @NotNull
        public final ArrayList<PGBoardLabel> getCurrentLabels() {
            return currentLabels;
        }

        public final int getPgMemberLevel() {
            return pgMemberLevel;
        }

        @Nullable
        public final PGSignResultData getPgSign() {
            return pgSign;
        }

        @NotNull
        public final ArrayList<PGTeamBoardItem> getPgTeamBoardList() {
            return pgTeamBoardList;
        }

        @NotNull
        public final ArrayList<PGCardListItem> getPgTeamCardlists() {
            return pgTeamCardlists;
        }

        @NotNull
        public final ArrayList<PGTeamChannelItem> getPgTeamChannelList() {
            return pgTeamChannelList;
        }

        public final int getPgTeamId() {
            return pgTeamId;
        }

        @NotNull
        public final ArrayList<PGLabelColor> getPgTeamLabelColors() {
            return pgTeamLabelColors;
        }

        @NotNull
        public final ArrayList<PGCardItem> getPgTeamLatest() {
            return pgTeamLatest;
        }

        @NotNull
        public final ArrayList<PGTeamListItem> getPgTeamList() {
            return pgTeamList;
        }

        @NotNull
        public final ArrayList<PGMemberItem> getPgTeamMemberList() {
            return pgTeamMemberList;
        }

        @NotNull
        public final ArrayList<PGCardItem> getPgTeamNodue() {
            return pgTeamNodue;
        }

        @NotNull
        public final ArrayList<PGTeamNotice> getPgTeamNoticeList() {
            return pgTeamNoticeList;
        }

        @NotNull
        public final ArrayList<PGCardItem> getPgTeamOverdue() {
            return pgTeamOverdue;
        }

        @NotNull
        public final ArrayList<PGCardItem> getPgTeamThisweek() {
            return pgTeamThisweek;
        }

        /**
         * Replaces the reference rather than copying, so later changes the caller makes to its own
         * object show up here too.
         */
        public final void setCurrentBoard(@NotNull PGBoardDetail pGBoardDetail) {
            currentBoard = pGBoardDetail;
        }

        public final void setCurrentCardLists(@NotNull ArrayList<PGCardListItem> arrayList) {
            currentCardLists = arrayList;
        }

        public final void setCurrentCards(@NotNull ArrayList<PGCardItem> arrayList) {
            currentCards = arrayList;
        }

        public final void setCurrentLabels(@NotNull ArrayList<PGBoardLabel> arrayList) {
            currentLabels = arrayList;
        }

        public final void setPgMemberLevel(int level) {
            pgMemberLevel = level;
        }

        public final void setPgSign(@Nullable PGSignResultData pGSignResultData) {
            pgSign = pGSignResultData;
        }

        public final void setPgTeamBoardList(@NotNull ArrayList<PGTeamBoardItem> arrayList) {
            pgTeamBoardList = arrayList;
        }

        public final void setPgTeamCardlists(@NotNull ArrayList<PGCardListItem> arrayList) {
            pgTeamCardlists = arrayList;
        }

        public final void setPgTeamChannelList(@NotNull ArrayList<PGTeamChannelItem> arrayList) {
            pgTeamChannelList = arrayList;
        }

        public final void setPgTeamId(int teamId) {
            pgTeamId = teamId;
        }

        public final void setPgTeamLabelColors(@NotNull ArrayList<PGLabelColor> arrayList) {
            pgTeamLabelColors = arrayList;
        }

        public final void setPgTeamLatest(@NotNull ArrayList<PGCardItem> arrayList) {
            pgTeamLatest = arrayList;
        }

        public final void setPgTeamList(@NotNull ArrayList<PGTeamListItem> arrayList) {
            pgTeamList = arrayList;
        }

        public final void setPgTeamMemberList(@NotNull ArrayList<PGMemberItem> arrayList) {
            pgTeamMemberList = arrayList;
        }

        public final void setPgTeamNodue(@NotNull ArrayList<PGCardItem> arrayList) {
            pgTeamNodue = arrayList;
        }

        public final void setPgTeamNoticeList(@NotNull ArrayList<PGTeamNotice> arrayList) {
            pgTeamNoticeList = arrayList;
        }

        public final void setPgTeamOverdue(@NotNull ArrayList<PGCardItem> arrayList) {
            pgTeamOverdue = arrayList;
        }

        public final void setPgTeamThisweek(@NotNull ArrayList<PGCardItem> arrayList) {
            pgTeamThisweek = arrayList;
        }

        /**
         * Resets the in-memory fields first and then the persisted preferences, so the session is
         * cleared locally even if the Firebase call at the end fails.
         */
        public final void signout() {
            setPgSign(null);
            setPgTeamId(-1);
            setPgMemberLevel(-1);
            // clear() empties the existing list objects in place, so screens that still hold these
            // references also see them empty; the notice, current and card bucket lists are not
            // cleared here.
            getPgTeamList().clear();
            getPgTeamBoardList().clear();
            getPgTeamChannelList().clear();
            getPgTeamMemberList().clear();
            getPgTeamLabelColors().clear();
            getPgTeamCardlists().clear();
            PrefUtil.Companion companion = PrefUtil.companion;
            Context appContext = App.Companion.getAppContext();
            Boolean bool = Boolean.FALSE;
            // Marks the user as not signed in, then resets the saved team id to -1 and the saved
            // token to an empty string, matching the in-memory reset above.
            companion.putValue(appContext, "pref_signed", bool);
            PrefUtil.companion.setTeamId(App.Companion.getAppContext(), -1);
            PrefUtil.companion.putValue(App.Companion.getAppContext(), "pref_token", "");
            // Any exception from the Firebase sign-out is swallowed, so signout never throws after
            // the local state has been reset.
            try {
                FirebaseAuth.getInstance().signOut();
            } catch (Exception unused) {
            }
        }
    }
}
