/*
 * Coordinates the team-level network calls. Most public methods send one PGNTeam request with a
 * callback that parses the JSON reply with Gson and updates the shared PGData lists where
 * relevant. That callback reports non-success codes through handleError as a toast, then hands the
 * parsed result or a plain completion signal to the caller. selectTeam fires ten requests at once
 * and runs its callback after nine of them answer, counted through shared IntRef counters.
 * createPlan may chain a PGNBoard avatar upload. One lazily created instance is kept in a static
 * field and reached through getInstance or Companion.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import android.content.Context;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardDetail;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardDetailData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqAddMember;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqCancelMember;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqDeleteMember;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqPin;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqPlanSetting;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqTeamSetting;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSetAdminResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSetTeamResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamAddMemberResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamCreateResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamListItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamResult;
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNBoard;
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNTeam;
import com.dalsabex.dalsabex.dalsabex.util.FileUtil;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeamProcess {
    /**
     * Backing field for the lazily created shared instance. Companion reads and writes it only
     * through getStoredInstance and setStoredInstance.
     */
    @Nullable
    private static TeamProcess instance;
    /**
     * Holds the lazy accessor. It is built through the marker constructor because its no-argument
     * constructor is private.
     */
    public static final Companion Companion = new Companion(null);
    @NotNull
    private final String tag;

    /**
     * The tag is fixed to "TeamProcess" and serves as the log tag in selectTeam, loadTeamChannels
     * and uploadAvatar.
     */
    public TeamProcess() {
        tag = "TeamProcess";
    }

    public static final TeamProcess getStoredInstance() {
        return instance;
    }

    public static final void setStoredInstance(TeamProcess value) {
        instance = value;
    }

    /**
     * The shared instance, for Kotlin callers (TeamProcess.getInstance()).
     */
    @NotNull
    public static final TeamProcess getInstance() {
        // Delegates to Companion.getInstance, so Java and Kotlin callers get the same object.
        return Companion.getInstance();
    }

    /**
     * Listener for createTeam. onSuccess is called before the request is sent, and afterwards
     * exactly one of onItemAdded, with the created team, or onFailure follows.
     */
    public interface TeamListener {
        void onSuccess();

        void onItemAdded(@NotNull PGTeamListItem team);

        void onFailure();
    }

    /**
     * Sends a domain check for the fixed name "dalsabex" and passes the parsed result straight to
     * callback. There is no handleError call and no change to PGData.
     */
    public final void checkDomain(@NotNull Function1<? super PGCommonResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        PGNTeam.Companion.checkDomain("dalsabex", new CheckDomainCallback(callback));
    }

    /**
     * Shows a toast only for codes other than PGCode.SUCCESS: the server-error string resource
     * followed by the code in brackets, so code 42 appends "[42]". msg is not shown. Most request
     * callbacks here pass their code through this method, so passing SUCCESS is a silent no-op.
     */
    public final void handleError(int code, @Nullable String msg) {
        if (code != PGCode.SUCCESS) {
            NotificationHelper.Companion.showToast(App.Companion.getInstance().getString(com.dalsabex.dalsabex.dalsabex.R.string.text_server_error_occurred)
                    + "[" + code + "]", App.Companion.getInstance());
        }
    }

    /**
     * tif.onSuccess runs before the request is even sent, so it carries no information about the
     * outcome. The outcome arrives later as onItemAdded or onFailure.
     */
    public final void createTeam(@NotNull String teamName, @NotNull String teamDomain, @NotNull TeamListener tif) {
        Intrinsics.checkParameterIsNotNull(teamName, "teamName");
        Intrinsics.checkParameterIsNotNull(teamDomain, "teamDomain");
        Intrinsics.checkParameterIsNotNull(tif, "tif");
        tif.onSuccess();

        // On success the created team is appended to PGData's team list before the listener hears
        // of it, so the listener can already find it there. On any other code, the listener is
        // told first and the toast follows.
        final class CreateTeamCallback extends Lambda<Unit> implements Function1<String, Unit> {
            CreateTeamCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGTeamCreateResult result = new Gson().fromJson(json, PGTeamCreateResult.class);
                if (result.getCode() == PGCode.SUCCESS) {
                    PGTeamListItem team = result.getData();
                    if (team == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    PGData.Companion.getPgTeamList().add(team);
                    tif.onItemAdded(team);
                } else {
                    tif.onFailure();
                    TeamProcess.this.handleError(result.getCode(), result.getMsg());
                }
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.createTeam(teamName, teamDomain, new CreateTeamCallback());
    }

    /**
     * Creates a board in teamId. When creation succeeded and avatarPath is non-empty, it uploads
     * the avatar for the new board's channel before reporting. callback is invoked once per reply:
     * after the upload on that path, and directly otherwise, including after failure, where
     * handleError has already shown the toast.
     */
    public final void createPlan(int teamId, @NotNull PGReqPlanSetting data, @Nullable String avatarPath,
            @NotNull Function1<? super PGBoardDetail, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final class CreatePlanCallback extends Lambda<Unit> implements Function1<String, Unit> {
            CreatePlanCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGBoardDetail result = new Gson().fromJson(json, PGBoardDetail.class);
                if (result.getCode() == PGCode.SUCCESS) {
                    // A null or empty path skips the upload and falls through to the direct
                    // callback below.
                    if (avatarPath != null && avatarPath.length() > 0) {
                        PGBoardDetailData board = result.getData();
                        String mimeType = FileUtil.Companion.getMimeTypeFromPath(avatarPath);

                        final class AvatarResultCallback extends Lambda<Unit> implements Function1<String, Unit> {
                            AvatarResultCallback() {
                                super(1);
                            }

                            /**
                             * The board result is reported whether or not the upload succeeded.
                             * Only a successful upload writes its data, converted to a string,
                             * into the board's avatarUrl.
                             */
                            public final void onResult(@Nullable String uploadJson) {
                                PGCommonResult uploadResult = new Gson().fromJson(uploadJson, PGCommonResult.class);
                                Logger.Companion.log("uploadAvatar", "result ===> " + uploadResult);
                                if (uploadResult.getCode() == PGCode.SUCCESS) {
                                    result.getData().setAvatarUrl(String.valueOf(uploadResult.getData()));
                                }
                                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                                callback.invoke(result);
                            }

                            @Override
                            public Unit invoke(String value) {
                                onResult(value);
                                return Unit.INSTANCE;
                            }
                        }
                        // The mime type comes from the file path. AvatarStampCallback is passed as
                        // the stamp handler and ignores what it receives.
                        PGNBoard.Companion.uploadAvatar(App.Companion.getInstance(), board.getChannelId(),
                                "avartar-upload", mimeType, avatarPath, AvatarStampCallback.instance,
                                new AvatarResultCallback());
                        // the upload callback reports the result
                        return;
                    }
                } else {
                    TeamProcess.this.handleError(result.getCode(), result.getMsg());
                }
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                callback.invoke(result);
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.createPlan(teamId, data, new CreatePlanCallback());
    }

    /**
     * Wraps the single memberId in a one-element list for the request body. The parsed result goes
     * to callback even on failure, after handleError has run. PGData's member list is not changed
     * by this call.
     */
    public final void deleteMember(int teamId, int memberId, @NotNull Function1<? super PGCommonResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        PGReqDeleteMember data = new PGReqDeleteMember(CollectionsKt.listOf(memberId));

        final class DeleteMemberCallback extends Lambda<Unit> implements Function1<String, Unit> {
            DeleteMemberCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGCommonResult result = new Gson().fromJson(json, PGCommonResult.class);
                TeamProcess.this.handleError(result.getCode(), result.getMsg());
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                callback.invoke(result);
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.deleteMember(teamId, data, new DeleteMemberCallback());
    }

    @NotNull
    public final String getTag() {
        return tag;
    }

    /**
     * Replaces PGData's board list with the reply and then calls callback unconditionally. Unlike
     * the board load inside selectTeam, it takes no part in the shared completion count.
     */
    public final void loadTeamBoards(int teamId, @NotNull Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        PGNTeam.Companion.getTeamBoards(teamId, new TeamBoardsCallback(callback));
    }

    /**
     * Reloads the team's channels and keeps, for each channel, whichever read position is further
     * along between the stored list and the reply. Then it replaces the stored list with the reply
     * and calls callback once, whatever the reply held.
     */
    public final void loadTeamChannels(int teamId, @NotNull Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final class TeamChannelsCallback extends Lambda<Unit> implements Function1<String, Unit> {
            TeamChannelsCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGTeamChannelResult result = new Gson().fromJson(json, PGTeamChannelResult.class);
                int newResultCount = 0;
                ArrayList<PGTeamChannelItem> data;
                int resultCount;
                // A null parse or null data counts as zero channels, which skips the merge.
                if (result != null && (data = result.getData()) != null) {
                    resultCount = data.size();
                } else {
                    resultCount = 0;
                }

                if (resultCount > 0) {
                    ArrayList<PGTeamChannelItem> channels = result.getData();
                    if (channels == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // For each incoming channel, looks up the stored channel with the same id.
                    // This way a read position already held in the old list is not lost when the
                    // server reports an older one.
                    for (PGTeamChannelItem newChannelItem : channels) {
                        Iterator<PGTeamChannelItem> iterator = PGData.Companion.getPgTeamChannelList().iterator();
                        PGTeamChannelItem pgTeamChannelItem = null;
                        while (iterator.hasNext()) {
                            PGTeamChannelItem oldChannelItem = iterator.next();
                            if (oldChannelItem.getChannelId() == newChannelItem.getChannelId()) {
                                pgTeamChannelItem = oldChannelItem;
                                break;
                            }
                        }

                        Logger.Companion.log(TeamProcess.this.getTag(),
                                new StringBuilder().append("===> lastReadId new=").append(newChannelItem.getLastReadId())
                                .append(" old=").append(pgTeamChannelItem != null ? pgTeamChannelItem.getLastReadId() : null)
                                .toString());

                        // Example: stored lastReadId 8, incoming 5 and lastChatId 8. The incoming
                        // channel takes 8, and since 8 <= 8 its unread count is set to 0. With
                        // lastChatId 10, the unread count stays as received. Null ids count as 0,
                        // and when the incoming id is not older, nothing changes.
                        if (pgTeamChannelItem != null) {
                            Long oldLastReadId = pgTeamChannelItem.getLastReadId();
                            long updatedReadId = 0L;
                            long oldReadId = oldLastReadId != null ? oldLastReadId.longValue() : 0L;
                            Long newLastReadId = newChannelItem.getLastReadId();
                            if (oldReadId > (newLastReadId != null ? newLastReadId.longValue() : 0L)) {
                                newChannelItem.setLastReadId(pgTeamChannelItem.getLastReadId());
                                Long lastChatId = newChannelItem.getLastChatId();
                                long lastChat = lastChatId != null ? lastChatId.longValue() : 0L;
                                Long lastReadId = newChannelItem.getLastReadId();
                                if (lastReadId != null) {
                                    updatedReadId = lastReadId;
                                }
                                if (lastChat <= updatedReadId) {
                                    newChannelItem.setUnRead(0);
                                }
                            }
                        }
                    }
                }

                // Cleared and rebuilt only after the merge, because the merge reads the old
                // entries. A null or empty reply therefore leaves the list empty.
                PGData.Companion.getPgTeamChannelList().clear();
                if (result != null) {
                    ArrayList<PGTeamChannelItem> channels = result.getData();
                    if (channels != null) {
                        newResultCount = channels.size();
                    }
                }
                if (newResultCount > 0) {
                    ArrayList<PGTeamChannelItem> channels = result.getData();
                    if (channels == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    for (PGTeamChannelItem item : channels) {
                        PGData.Companion.getPgTeamChannelList().add(item);
                    }
                }
                // Runs on every path, so callers such as selectTeam's LoadDoneCallback are always
                // counted.
                callback.invoke();
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.getTeamChannels(teamId, new TeamChannelsCallback());
    }

    /**
     * Cancels a pending invitation addressed to email. The parsed result is always handed to
     * callback after handleError, and shared data is not touched.
     */
    public final void cancelInvite(int teamId, @NotNull String email, @NotNull Function1<? super PGTeamAddMemberResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        PGReqCancelMember data = new PGReqCancelMember(email);

        final class CancelInviteCallback extends Lambda<Unit> implements Function1<String, Unit> {
            CancelInviteCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGTeamAddMemberResult result = new Gson().fromJson(json, PGTeamAddMemberResult.class);
                TeamProcess.this.handleError(result.getCode(), result.getMsg());
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                callback.invoke(result);
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.inviteCancel(teamId, data, new CancelInviteCallback());
    }

    /**
     * Sends the invitation request as given. The result reaches callback whatever its code, after
     * any error toast.
     */
    public final void inviteMember(int teamId, @NotNull PGReqAddMember req, @NotNull Function1<? super PGTeamAddMemberResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(req, "req");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final class InviteMemberCallback extends Lambda<Unit> implements Function1<String, Unit> {
            InviteMemberCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGTeamAddMemberResult result = new Gson().fromJson(json, PGTeamAddMemberResult.class);
                TeamProcess.this.handleError(result.getCode(), result.getMsg());
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                callback.invoke(result);
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.inviteMember(teamId, req, new InviteMemberCallback());
    }

    /**
     * Joins teamId. The reply is reported to callback after handleError, and PGData's team list is
     * not updated here.
     */
    public final void joinTeam(int teamId, @NotNull Function1<? super PGCommonResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final class JoinTeamCallback extends Lambda<Unit> implements Function1<String, Unit> {
            JoinTeamCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGCommonResult result = new Gson().fromJson(json, PGCommonResult.class);
                TeamProcess.this.handleError(result.getCode(), result.getMsg());
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                callback.invoke(result);
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.joinTeam(teamId, new JoinTeamCallback());
    }

    /**
     * On SUCCESS, replaces PGData's team list with the reply. On any other code, it keeps the old
     * list and shows the error toast. callback runs in both cases.
     */
    public final void loadTeamList(@NotNull Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final class TeamListCallback extends Lambda<Unit> implements Function1<String, Unit> {
            TeamListCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGTeamResult result = new Gson().fromJson(json, PGTeamResult.class);
                if (result.getCode() == PGCode.SUCCESS) {
                    PGData.Companion.getPgTeamList().clear();
                    ArrayList<PGTeamListItem> data;
                    int resultCount;
                    if (result != null && (data = result.getData()) != null) {
                        resultCount = data.size();
                    } else {
                        resultCount = 0;
                    }
                    if (resultCount > 0) {
                        ArrayList pgTeamList = PGData.Companion.getPgTeamList();
                        if (result == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        ArrayList<PGTeamListItem> teams = result.getData();
                        if (teams == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        pgTeamList.addAll(teams);
                    }
                } else {
                    TeamProcess.this.handleError(result.getCode(), result.getMsg());
                }
                callback.invoke();
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.getTeamList(new TeamListCallback());
    }

    /**
     * Switches the current team: it stores teamId in preferences and in PGData, then fires ten
     * requests whose callbacks fill the team's PGData lists.
     */
    public final void selectTeam(int teamId, @NotNull Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // callback runs once all counted requests have answered
        Ref.IntRef totalTasks = new Ref.IntRef();
        // Nine counted callbacks: label colors, boards, channels, members, notice and the four
        // card queries. CardListsCallback is not counted, so callback can run before the card
        // lists arrive. Adding or removing a counted request means changing this number, or
        // callback fires early or never.
        totalTasks.element = 9;
        // Fresh counters on each call, so two overlapping team switches count independently,
        // though both write the same PGData lists.
        Ref.IntRef doneTasks = new Ref.IntRef();
        doneTasks.element = 0;

        // The new id is stored before any request is sent.
        PrefUtil.Companion.setTeamId(App.Companion.getInstance(), teamId);
        Logger.Companion.log(tag, "setTeamId=" + teamId);

        PGData.Companion.setPgTeamId(teamId);

        PGNTeam.Companion.getLabelColors(new LabelColorsCallback(totalTasks, doneTasks, callback));
        PGNTeam.Companion.getTeamBoards(teamId, new TeamBoardsLoadCallback(totalTasks, doneTasks, callback));
        PGNTeam.Companion.getAllCardlists(teamId, CardListsCallback.instance);
        // Channels go through loadTeamChannels so that the read-position merge applies. Its plain
        // completion is counted by LoadDoneCallback.
        loadTeamChannels(teamId, new LoadDoneCallback(totalTasks, doneTasks, callback));
        PGNTeam.Companion.getMembers(teamId, new MembersCallback(totalTasks, doneTasks, callback));
        PGNTeam.Companion.getNotice(teamId, new NoticeCallback(totalTasks, doneTasks, callback));
        // The four card queries differ only in their third and fifth arguments. Each reply fills
        // its own PGData list: latest, overdue (sorted by due date), this week and no-due.
        PGNTeam.Companion.getCards(teamId, 1, 1000, 1, 1, new LatestCardsCallback(totalTasks, doneTasks, callback));
        PGNTeam.Companion.getCards(teamId, 1, 100, 1, 2, new OverdueCardsCallback(totalTasks, doneTasks, callback));
        PGNTeam.Companion.getCards(teamId, 1, 100, 1, 4, new ThisWeekCardsCallback(totalTasks, doneTasks, callback));
        PGNTeam.Companion.getCards(teamId, 1, 100, 1, 5, new CardsOverdueCallback(totalTasks, doneTasks, callback));
    }

    /**
     * Changes userId's role in teamId and passes the parsed result to callback after handleError.
     * The stored member level is not recomputed here.
     */
    public final void setAdmin(int teamId, int userId, @NotNull Function1<? super PGSetAdminResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final class SetAdminCallback extends Lambda<Unit> implements Function1<String, Unit> {
            SetAdminCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGSetAdminResult result = new Gson().fromJson(json, PGSetAdminResult.class);
                TeamProcess.this.handleError(result.getCode(), result.getMsg());
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                callback.invoke(result);
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.setAdmin(teamId, userId, new SetAdminCallback());
    }

    /**
     * Sends the pin request built by the caller. The result is reported to callback whatever its
     * code.
     */
    public final void setPin(int teamId, @NotNull PGReqPin data, @NotNull Function1<? super PGCommonResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final class SetPinCallback extends Lambda<Unit> implements Function1<String, Unit> {
            SetPinCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGCommonResult result = new Gson().fromJson(json, PGCommonResult.class);
                TeamProcess.this.handleError(result.getCode(), result.getMsg());
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                callback.invoke(result);
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.setPin(teamId, data, new SetPinCallback());
    }

    /**
     * Applies the team settings in data. The parsed result goes to callback after any error toast,
     * and PGData's team list is left unchanged.
     */
    public final void setTeam(int teamId, @NotNull PGReqTeamSetting data, @NotNull Function1<? super PGSetTeamResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final class SetTeamCallback extends Lambda<Unit> implements Function1<String, Unit> {
            SetTeamCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                PGSetTeamResult result = new Gson().fromJson(json, PGSetTeamResult.class);
                TeamProcess.this.handleError(result.getCode(), result.getMsg());
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                callback.invoke(result);
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.setTeam(teamId, data, new SetTeamCallback());
    }

    /**
     * Uploads a team avatar file. The raw reply is logged under tag before parsing, and the parsed
     * result goes to callback after handleError. AvatarUploadCallback receives the stamp
     * notifications and ignores them.
     */
    public final void uploadAvatar(@NotNull Context context, int teamId, @NotNull String stamp, @NotNull String mimeType,
            @NotNull String filepath, @NotNull Function1<? super PGCommonResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(stamp, "stamp");
        Intrinsics.checkParameterIsNotNull(mimeType, "mimeType");
        Intrinsics.checkParameterIsNotNull(filepath, "filepath");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final class UploadAvatarCallback extends Lambda<Unit> implements Function1<String, Unit> {
            UploadAvatarCallback() {
                super(1);
            }

            public final void onResult(@Nullable String json) {
                Logger.Companion.log(TeamProcess.this.getTag(), "result = " + json);
                PGCommonResult result = new Gson().fromJson(json, PGCommonResult.class);
                TeamProcess.this.handleError(result.getCode(), result.getMsg());
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                callback.invoke(result);
            }

            @Override
            public Unit invoke(String value) {
                onResult(value);
                return Unit.INSTANCE;
            }
        }
        PGNTeam.Companion.uploadAvatar(context, teamId, stamp, mimeType, filepath, AvatarUploadCallback.instance,
                new UploadAvatarCallback());
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the instance on first use. Later calls return the same object until
         * setCurrentInstance replaces it.
         */
        @NotNull
        public final TeamProcess getInstance() {
            if (getCurrentInstance() == null) {
                setCurrentInstance(new TeamProcess());
            }
            // Read back through the static field, so a value stored with setCurrentInstance is
            // what every caller sees.
            TeamProcess current = getCurrentInstance();
            if (current == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return current;
        }

        @Nullable
        public final TeamProcess getCurrentInstance() {
            return TeamProcess.getStoredInstance();
        }

        public final void setCurrentInstance(@Nullable TeamProcess value) {
            TeamProcess.setStoredInstance(value);
        }
    }
}
