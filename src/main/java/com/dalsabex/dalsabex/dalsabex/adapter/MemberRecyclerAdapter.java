/*
 * Shows a team's members in a RecyclerView, one swipeable row per PGMemberItem, with
 * swipe-revealed buttons to toggle admin, delete a member or cancel a pending invitation.
 * onCreateViewHolder inflates a row and builds a MemberViewHolder, whose constructor wires the
 * checkbox, swipe and button listeners. onBindViewHolder then calls bind, which fills the row and
 * picks the visible buttons from PGData's member level, the current user's uid, planAdminId and
 * the member's admin flag and status. Button presses go through NotificationHelper dialogs into
 * TeamProcess requests, whose result callbacks hide progress through the ActivityCallbacks
 * listener, update the members list and notify the adapter. The adapter, its holders and these
 * callbacks share the members list, the single open-swipe holder and the listener.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.base.ActivityCallbacks;
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSetAdminResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamAddMemberResult;
import com.dalsabex.dalsabex.dalsabex.fragment.TeamMemberListFragment;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.dalsabex.dalsabex.dalsabex.widget.PGSwipeLayout;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MemberRecyclerAdapter extends RecyclerView.Adapter<MemberRecyclerAdapter.MemberViewHolder> {

    @NotNull
    private final String TAG = "MemberRecyclerAdapter";

    /**
     * Backing list for the rows; getItemCount returns its size and the result callbacks remove
     * entries from it directly, so the positions of later rows shift down after a delete or a
     * cancelled invitation.
     */
    @NotNull
    private ArrayList<PGMemberItem> members = new ArrayList<>();
    /**
     * When true, rows show a checkbox for picking members and cannot be swiped open.
     */
    private boolean selectMode;
    /**
     * Compared with TeamMemberListFragment's default mode in the checkbox listener; when they are
     * equal, checking a box first clears every other selection, giving single choice. The
     * constructor always overwrites the initial -1.
     */
    private int mode = -1;
    /**
     * -1 means team view; any value of 0 or above switches bind into plan view, where the admin
     * and delete buttons are hidden and only the member whose uid equals this value is labelled
     * plan admin.
     */
    private int planAdminId = -1;

    /**
     * The holder whose row last started opening, so it can be closed when another row starts
     * opening or when an admin or delete reply arrives; null until the first swipe.
     */
    @Nullable
    private MemberRecyclerAdapter.MemberViewHolder swipedHolder;

    /**
     * Every holder onCreateViewHolder has built, kept so clearSelection can uncheck row checkboxes
     * directly; entries are only ever added, so recycled holders stay in it too.
     */
    @NotNull
    private ArrayList<MemberRecyclerAdapter.MemberViewHolder> holders = new ArrayList<>();

    /**
     * Used by bind to start Glide image loads; bind throws a NullPointerException when it is null.
     */
    @Nullable
    private Context context;

    /**
     * Supplies the activity for dialogs and receives progress and setTitleRes calls; the
     * confirm-dialog paths throw when it is null, while progress updates are just skipped.
     */
    @Nullable
    private ActivityCallbacks listener;

    /**
     * Holder for one item_member_list row; the swipe layout is looked up once in the constructor,
     * and pgMember is replaced on every bind, so listeners act on whatever member the row shows
     * when clicked.
     */
    public final class MemberViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private View rootView;

        @NotNull
        private PGSwipeLayout swipeLayout;

        /**
         * Set only by bind, so it stays null until the holder's first bind; the request callbacks
         * capture their own member rather than reading this field later.
         */
        public PGMemberItem pgMember;

        @NotNull
        public final View getRootView() {
            return this.rootView;
        }

        @NotNull
        public final PGMemberItem getMember() {
            return this.pgMember;
        }

        @NotNull
        public final PGSwipeLayout getSwipeLayout() {
            return this.swipeLayout;
        }

        /**
         * Resets btnDelete, btnSetAdmin and btnCancel at the start of each call because holders
         * are recycled and would otherwise keep another member's button state; position is not
         * used.
         */
        public final void bind(@NotNull PGMemberItem pgMember, final int position) {
            this.pgMember = pgMember;

            int uid = pgMember.getUid();
            Context context = this.rootView.getContext();

            // The current user cannot delete themselves
            if (uid == PrefUtil.Companion.getUid(context)) {
                ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnDelete)).setVisibility(View.GONE);
            } else {
                ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnDelete)).setVisibility(View.VISIBLE);
            }

            ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnSetAdmin)).setVisibility(0);
            ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnCancel)).setVisibility(8);

            // The raw values 0 and 8 just above are View.VISIBLE and View.GONE, so set-admin shows
            // and cancel is hidden by default. For a member level below 2 both management buttons
            // are hidden; the team-view branch re-shows btnDelete only for level 2 or higher.
            if (PGData.Companion.getPgMemberLevel() < 2) {
                ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnSetAdmin)).setVisibility(View.GONE);
                ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnDelete)).setVisibility(View.GONE);
            }

            // Glide starts from the adapter's context rather than the row's, so a null adapter
            // context fails here with a NullPointerException.
            Context adapterContext = MemberRecyclerAdapter.this.getContext();
            if (adapterContext == null) {
                Intrinsics.throwNpe();
            }

            // The avatar is cropped to a circle, with single_user_icon shown as the placeholder
            // while it loads.
            RequestBuilder<Drawable> request = Glide.with(adapterContext).load(pgMember.getAvatarUrl());
            request.apply(RequestOptions.circleCropTransform());
            request.apply(RequestOptions.placeholderOf(R.drawable.single_user_icon));
            request.into((ImageView) this.rootView.findViewById(ViewIds.imgPhoto));

            TextView nameView = (TextView) this.rootView.findViewById(ViewIds.textName);
            String displayName;
            // A non-empty alias wins; a null or empty alias falls back to first and last name
            // joined by one space, e.g. alias "" with first "A" and last "B" shows "A B".
            if (pgMember.getAlias() != null) {
                CharSequence alias = pgMember.getAlias();
                if (alias != null && alias.length() > 0) {
                    displayName = pgMember.getAlias();
                } else {
                    displayName = pgMember.getFirstName() + " " + pgMember.getLastName();
                }
            } else {
                displayName = pgMember.getFirstName() + " " + pgMember.getLastName();
            }

            nameView.setText(displayName);
            TextView emailView = (TextView) this.rootView.findViewById(ViewIds.textEmail);
            // The email field shows the member's user name value.
            emailView.setText(pgMember.getUserName());

            Logger.Companion.log(MemberRecyclerAdapter.this.getTAG(),
                    "planAdminId = " + MemberRecyclerAdapter.this.getPlanAdminId());
            Logger.Companion.log(MemberRecyclerAdapter.this.getTAG(), "member=" + pgMember);

            // A planAdminId of 0 or above marks plan view, and all of the team-view logic in the
            // else branch is skipped.
            if (MemberRecyclerAdapter.this.getPlanAdminId() >= 0) {
                // Plan view: no team actions, only mark the plan admin
                ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnSetAdmin)).setVisibility(View.GONE);
                ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnDelete)).setVisibility(View.GONE);
                // The label is cleared for everyone except the plan admin because this holder may
                // still show the text from an earlier bind.
                if (pgMember.getUid() != MemberRecyclerAdapter.this.getPlanAdminId()) {
                    TextView roleView = (TextView) this.rootView.findViewById(ViewIds.textRole);
                    roleView.setText("");
                } else {
                    TextView roleView = (TextView) this.rootView.findViewById(ViewIds.textRole);
                    roleView.setText(this.rootView.getContext().getString(R.string.text_plan_admin));
                }
            } else {
                // A member counts as admin when isAdmin() equals the value from
                // IntentKeys.Companion.getViewTypeCount(); an admin row hides btnDelete, otherwise
                // btnDelete is shown again for a viewer of level 2 or more who is not this member.
                Integer admin = pgMember.isAdmin();
                int adminValue = IntentKeys.Companion.getViewTypeCount();
                if (admin != null && admin == adminValue) {
                    ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnDelete)).setVisibility(8);
                } else if (PGData.Companion.getPgMemberLevel() >= 2 && uid != PrefUtil.Companion.getUid(context)) {
                    ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnDelete)).setVisibility(0);
                }

                // The same admin comparison is repeated: admins get the text_admin label and
                // others get an empty one, overwriting any label left by an earlier bind.
                admin = pgMember.isAdmin();
                adminValue = IntentKeys.Companion.getViewTypeCount();
                TextView roleView = (TextView) this.rootView.findViewById(ViewIds.textRole);
                if (admin != null && admin == adminValue) {
                    roleView.setText(this.rootView.getContext().getString(R.string.text_admin));
                } else {
                    roleView.setText("");
                }

                // The set-admin button reads text_cancel_admin for admins, matching the flag that
                // SetAdminCallback flips on success.
                admin = pgMember.isAdmin();
                adminValue = IntentKeys.Companion.getViewTypeCount();
                TextView setAdminView = (TextView) this.rootView.findViewById(ViewIds.textSetAdmin);
                if (admin != null && admin == adminValue) {
                    setAdminView.setText(this.rootView.getContext().getString(R.string.text_cancel_admin));
                } else {
                    setAdminView.setText(this.rootView.getContext().getString(R.string.text_set_as_admin));
                }

                // Members that have not joined yet can only have their invitation cancelled
                Integer status = pgMember.getStatus();
                // A row counts as a joined member only with status 10 and a uid of at least 1;
                // anything else, including a null status, hides both management buttons even if
                // shown above, and only a viewer of exactly level 2 gets the cancel-invitation
                // button.
                if (status == null || status != 10 || pgMember.getUid() < 1) {
                    ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnSetAdmin)).setVisibility(View.GONE);
                    ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnDelete)).setVisibility(View.GONE);
                    if (PGData.Companion.getPgMemberLevel() == 2) {
                        ((ConstraintLayout) this.rootView.findViewById(ViewIds.btnCancel)).setVisibility(View.VISIBLE);
                    }
                }

                status = pgMember.getStatus();
                // Status 0 or a uid below 1 replaces the alias or full name set earlier with the
                // user name.
                if ((status != null && status == 0) || pgMember.getUid() < 1) {
                    nameView = (TextView) this.rootView.findViewById(ViewIds.textName);
                    nameView.setText(pgMember.getUserName());
                }
            }

            CheckBox checkBox = (CheckBox) this.rootView.findViewById(ViewIds.check);
            Boolean selected = pgMember.getSelect();
            // A null select flag is shown as unchecked.
            checkBox.setChecked(selected != null ? selected : false);
        }

        /**
         * When isAdmin() equals 1 only an informational alert is shown and nothing is deleted;
         * otherwise a confirm dialog runs DeleteMemberCallback on confirm. Both paths throw a
         * NullPointerException when the listener is null.
         */
        private final void confirmDeleteMember(final PGMemberItem member) {
            Integer admin = member.isAdmin();
            if (admin != null && admin == 1) {
                String title = this.rootView.getContext().getString(R.string.text_notification);
                String message = this.rootView.getContext().getString(R.string.text_can_not_delete_admin);
                ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
                if (listener == null) {
                    Intrinsics.throwNpe();
                }

                NotificationHelper.Companion.showAlert(title, message,
                        listener.getActivity(), AdminAlertAckAction.INSTANCE);
            } else {
                String title = this.rootView.getContext().getString(R.string.text_confirm);
                String message = this.rootView.getContext().getString(R.string.text_are_you_sure_you_want_to_delete_this_member);
                ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
                if (listener == null) {
                    Intrinsics.throwNpe();
                }

                NotificationHelper.Companion.showConfirmDialog(title, message,
                        listener.getActivity(), new DeleteMemberCallback(member), DeleteMemberDeclineAction.INSTANCE);
            }
        }

        /**
         * Sends the request with no confirmation dialog: progress is shown first, and
         * SetAdminCallback hides it and flips the local admin flag when the reply arrives. The
         * same setAdmin call is made whether the button reads set or cancel admin.
         */
        private final void toggleAdmin(final PGMemberItem member) {
            ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
            if (listener != null) {
                listener.setProgressVisible(true);
            }

            TeamProcess.Companion.getInstance().setAdmin(PGData.Companion.getPgTeamId(), member.getUid(),
                    new SetAdminCallback(member));
        }

        /**
         * Asks before cancelling: confirming runs CancelInvitationCallback, declining runs the
         * no-op CancelInviteDeclineAction. Throws a NullPointerException when the listener is
         * null.
         */
        private final void confirmCancelInvitation(final PGMemberItem member) {
            String title = this.rootView.getContext().getString(R.string.text_confirm);
            String message = this.rootView.getContext().getString(R.string.text_are_you_sure_you_want_to_cancel_this_invitation);
            ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
            if (listener == null) {
                Intrinsics.throwNpe();
            }

            NotificationHelper.Companion.showConfirmDialog(title, message,
                    listener.getActivity(), new CancelInvitationCallback(member), CancelInviteDeclineAction.INSTANCE);
        }

        /**
         * Listeners are wired once per holder and call getMember() at click time, so they remain
         * correct after the holder is rebound; select mode is read only here, never in bind.
         */
        public MemberViewHolder(@NotNull final View item) {
            super(item);
            this.rootView = item;
            this.swipeLayout = (PGSwipeLayout) item.findViewById(ViewIds.swipe);
            // In select mode rows cannot swipe open, so the management buttons stay out of reach
            // and the checkbox is used instead.
            if (MemberRecyclerAdapter.this.getSelectMode()) {
                this.swipeLayout.setSwipeEnabled(false);
                ((CheckBox) item.findViewById(ViewIds.check)).setVisibility(View.VISIBLE);
                ((CheckBox) item.findViewById(ViewIds.check)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // In the default mode only one member can be checked at a time
                        if (MemberRecyclerAdapter.this.getMode() == TeamMemberListFragment.Companion.getDefaultMode()) {
                            // clearSelection unchecks every holder's box, this one included, so
                            // the box is checked again right after; a click on an already checked
                            // box therefore leaves it checked.
                            MemberRecyclerAdapter.this.clearSelection();
                            ((CheckBox) item.findViewById(ViewIds.check)).setChecked(true);
                        }

                        // The member's select flag follows the box, and getSelectedUids reads this
                        // flag.
                        PGMemberItem member = getMember();
                        if (member != null) {
                            member.setSelect(((CheckBox) item.findViewById(ViewIds.check)).isChecked());
                        }
                    }
                });
            } else {
                ((CheckBox) item.findViewById(ViewIds.check)).setVisibility(View.GONE);
            }

            ((PGSwipeLayout) item.findViewById(ViewIds.swipe)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A tap is acted on only when the swipe layout's click state equals the
                    // normal-state constant.
                    if (getSwipeLayout().getClickState() == PGSwipeLayout.Companion.getClickStateNormal()) {
                        Logger.Companion.log(MemberRecyclerAdapter.this.getTAG(), "member=" + getMember());
                        Logger.Companion.log(MemberRecyclerAdapter.this.getTAG(),
                                "member status=" + getMember().getStatus());

                        Integer status = getMember().getStatus();
                        // Only members with status 10 and a uid above 0 can be picked; a null
                        // status is treated as 0 and ignored.
                        if ((status != null ? status : 0) == 10 && getMember().getUid() > 0) {
                            selectPlanAdmin(getMember().getUid());
                        }
                    }
                }
            });
            ((PGSwipeLayout) item.findViewById(ViewIds.swipe)).setOnSwipeListener(new PGSwipeLayout.SwipeListener() {
                @Override
                public void onOpen(@NotNull PGSwipeLayout swipeLayout, boolean isLeft) {
                }

                @Override
                public void onStartClose(@NotNull PGSwipeLayout swipeLayout, boolean isLeft) {
                }

                @Override
                public void onClose(@NotNull PGSwipeLayout swipeLayout, boolean isLeft) {
                }

                @Override
                public void onStartOpen(@NotNull PGSwipeLayout swipeLayout, boolean isLeft) {
                    // Keep at most one row swiped open
                    if (!Intrinsics.areEqual(MemberRecyclerAdapter.this.getSwipedHolder(), MemberViewHolder.this)) {
                        // Opening a different row first closes the previously open one and then
                        // records this holder; opening the same row again skips both steps.
                        MemberRecyclerAdapter.this.closeSwipedItem();
                        MemberRecyclerAdapter.this.setSwipedHolder(MemberViewHolder.this);
                    }
                }
            });

            ((ConstraintLayout) item.findViewById(ViewIds.btnSetAdmin)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A click before the first bind, when pgMember is still null, throws here; the
                    // delete and cancel listeners below behave the same way.
                    PGMemberItem member = getMember();
                    if (member == null) {
                        Intrinsics.throwNpe();
                    }
                    toggleAdmin(member);
                }
            });
            ((ConstraintLayout) item.findViewById(ViewIds.btnDelete)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PGMemberItem member = getMember();
                    if (member == null) {
                        Intrinsics.throwNpe();
                    }
                    confirmDeleteMember(member);
                }
            });
            ((ConstraintLayout) item.findViewById(ViewIds.btnCancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PGMemberItem member = getMember();
                    if (member == null) {
                        Intrinsics.throwNpe();
                    }
                    confirmCancelInvitation(member);
                }
            });
        }

        /**
         * Passes the chosen member's uid to the listener's setTitleRes; without a listener nothing
         * happens.
         */
        private final void selectPlanAdmin(final int uid) {
            ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
            if (listener != null) {
                listener.setTitleRes(uid);
            }
        }

        /**
         * Runs when the cancel-invitation dialog is confirmed; it keeps the member captured at
         * click time, so a later rebind of the holder does not change which invitation is
         * cancelled.
         */
        private final class CancelInvitationCallback extends Lambda<Unit> implements Function0<Unit> {

            private final PGMemberItem member;

            CancelInvitationCallback(PGMemberItem member) {
                super(0);
                this.member = member;
            }

            @Override
            public Unit invoke() {
                this.invokeVoid();
                return Unit.INSTANCE;
            }

            public final void invokeVoid() {
                ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
                if (listener != null) {
                    listener.setProgressVisible(true);
                }

                TeamProcess process = TeamProcess.Companion.getInstance();
                int teamId = PGData.Companion.getPgTeamId();
                String userName = member.getUserName();
                // The invitation is identified by user name, not uid; a null user name is replaced
                // by an empty string before sending.
                process.cancelInvite(teamId, userName == null ? "" : userName, new CancelInvitationResultCallback());
            }

            /**
             * Handles the cancelInvite reply: on SUCCESS the member is removed from both the
             * adapter's list and PGData's team member list and the row removal is animated;
             * progress is hidden for every reply.
             */
            private final class CancelInvitationResultCallback extends Lambda<Unit> implements Function1<PGTeamAddMemberResult, Unit> {

                CancelInvitationResultCallback() {
                    super(1);
                }

                @Override
                public Unit invoke(PGTeamAddMemberResult result) {
                    this.invokeResult(result);
                    return Unit.INSTANCE;
                }

                public final void invokeResult(@NotNull PGTeamAddMemberResult it) {
                    ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
                    if (listener != null) {
                        listener.setProgressVisible(false);
                    }

                    if (it.getCode() == PGCode.SUCCESS) {
                        PGMemberItem adapterMember = null;
                        // Entries are matched by user name, so a different object with the same
                        // user name is found; only the first match is removed.
                        for (PGMemberItem candidate : MemberRecyclerAdapter.this.getMembers()) {
                            if (Intrinsics.areEqual(candidate.getUserName(), member.getUserName())) {
                                adapterMember = candidate;
                                break;
                            }
                        }

                        int removedIndex = -1;
                        if (adapterMember != null) {
                            // Example: with rows A, B, C, cancelling B records index 1, and C
                            // moves from 2 to 1 before the adapter is told.
                            removedIndex = MemberRecyclerAdapter.this.getMembers().indexOf(adapterMember);
                            MemberRecyclerAdapter.this.getMembers().remove(adapterMember);
                        }

                        PGMemberItem teamMember = null;
                        for (PGMemberItem candidate : PGData.Companion.getPgTeamMemberList()) {
                            if (Intrinsics.areEqual(candidate.getUserName(), member.getUserName())) {
                                teamMember = candidate;
                                break;
                            }
                        }

                        // PGData's shared team member list also drops the cancelled invitation,
                        // using the same user-name match.
                        if (teamMember != null) {
                            PGData.Companion.getPgTeamMemberList().remove(teamMember);
                        }

                        // The position is the member's index in the list before it was removed.
                        if (removedIndex >= 0) {
                            MemberRecyclerAdapter.this.notifyItemRemoved(removedIndex);
                        }
                    }

                    listener = MemberRecyclerAdapter.this.getListener();
                    if (listener != null) {
                        listener.setProgressVisible(false);
                    }
                }
            }
        }

        /**
         * Runs when the delete dialog is confirmed and targets the member captured at click time;
         * the delete request identifies that member by uid.
         */
        private final class DeleteMemberCallback extends Lambda<Unit> implements Function0<Unit> {

            private final PGMemberItem member;

            DeleteMemberCallback(PGMemberItem member) {
                super(0);
                this.member = member;
            }

            @Override
            public Unit invoke() {
                this.invokeVoid();
                return Unit.INSTANCE;
            }

            public final void invokeVoid() {
                ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
                if (listener != null) {
                    listener.setProgressVisible(true);
                }

                TeamProcess.Companion.getInstance().deleteMember(PGData.Companion.getPgTeamId(), member.getUid(),
                        new DeleteMemberResultCallback());
            }

            private final class DeleteMemberResultCallback extends Lambda<Unit> implements Function1<PGCommonResult, Unit> {

                DeleteMemberResultCallback() {
                    super(1);
                }

                /**
                 * Hides progress and closes the open row for every reply, success or not; on
                 * SUCCESS only the adapter's own list is changed, with the member matched by user
                 * name.
                 */
                @Override
                public Unit invoke(@NotNull PGCommonResult it) {
                    ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
                    if (listener != null) {
                        listener.setProgressVisible(false);
                    }

                    MemberRecyclerAdapter.this.closeSwipedItem();
                    if (it.getCode() == PGCode.SUCCESS) {
                        PGMemberItem adapterMember = null;
                        for (PGMemberItem candidate : MemberRecyclerAdapter.this.getMembers()) {
                            if (Intrinsics.areEqual(candidate.getUserName(), member.getUserName())) {
                                adapterMember = candidate;
                                break;
                            }
                        }

                        // As on the cancel path, the index is read before removal so
                        // notifyItemRemoved gets the old position; a member no longer in the list
                        // leaves it at -1 and no notify happens.
                        int removedIndex = -1;
                        if (adapterMember != null) {
                            removedIndex = MemberRecyclerAdapter.this.getMembers().indexOf(adapterMember);
                            MemberRecyclerAdapter.this.getMembers().remove(adapterMember);
                        }

                        // The position is the member's index in the list before it was removed.
                        if (removedIndex >= 0) {
                            MemberRecyclerAdapter.this.notifyItemRemoved(removedIndex);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        }

        /**
         * Handles the setAdmin reply for the member captured at click time; on SUCCESS it flips
         * the local admin flag and rebinds the row, otherwise it shows a
         * text_could_not_set_as_admin toast and leaves the flag unchanged.
         */
        private final class SetAdminCallback extends Lambda<Unit> implements Function1<PGSetAdminResult, Unit> {

            private final PGMemberItem member;

            SetAdminCallback(PGMemberItem member) {
                super(1);
                this.member = member;
            }

            @Override
            public Unit invoke(PGSetAdminResult result) {
                this.invokeResult(result);
                return Unit.INSTANCE;
            }

            public final void invokeResult(@NotNull PGSetAdminResult it) {
                ActivityCallbacks listener = MemberRecyclerAdapter.this.getListener();
                if (listener != null) {
                    listener.setProgressVisible(false);
                }

                MemberRecyclerAdapter.this.closeSwipedItem();
                if (it.getCode() == PGCode.SUCCESS) {
                    // Toggle between plain member and admin
                    Integer admin = member.isAdmin();
                    // A null or non-zero flag becomes 0, and 0 becomes the
                    // IntentKeys.Companion.getViewTypeCount() value that bind treats as admin;
                    // e.g. 0 toggles to that value, and that value toggles back to 0.
                    member.setAdmin(admin == null || admin != 0
                            ? Integer.valueOf(0)
                            : Integer.valueOf(IntentKeys.Companion.getViewTypeCount()));
                    // The position is read when the reply arrives, giving the holder's current
                    // position; notifyItemChanged reruns bind so the role label and button text
                    // follow the new flag.
                    MemberRecyclerAdapter.this.notifyItemChanged(MemberViewHolder.this.getAdapterPosition());
                } else {
                    String message = MemberViewHolder.this.getRootView().getContext().getString(R.string.text_could_not_set_as_admin);
                    Context context = MemberViewHolder.this.getRootView().getContext();
                    NotificationHelper.Companion.showToast(message, context);
                }
            }
        }
    }


    /**
     * Collects the uids of members whose select flag is exactly TRUE, in list order; null flags
     * count as unselected, and the result is empty when nothing is checked.
     */
    @NotNull
    public final ArrayList<Integer> getSelectedUids() {
        ArrayList<Integer> selUids = new ArrayList<>();
        for (PGMemberItem mem : this.members) {
            if (Intrinsics.areEqual(mem.getSelect(), Boolean.TRUE)) {
                selUids.add(mem.getUid());
            }
        }

        return selUids;
    }

    @NotNull
    public final ArrayList<PGMemberItem> getMembers() {
        return this.members;
    }

    @Nullable
    public final MemberRecyclerAdapter.MemberViewHolder getSwipedHolder() {
        return this.swipedHolder;
    }

    @Nullable
    public final ActivityCallbacks getListener() {
        return this.listener;
    }

    public final int getPlanAdminId() {
        return this.planAdminId;
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean getSelectMode() {
        return this.selectMode;
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return this.members.size();
    }

    @NotNull
    public final String getTAG() {
        return this.TAG;
    }


    /**
     * Call this before the RecyclerView creates holders; a later change affects only holders built
     * afterwards.
     */
    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * selectMode starts false and planAdminId at -1, so a new adapter shows the team view with
     * swiping until the setters are called.
     */
    public MemberRecyclerAdapter(@Nullable Context ctx, @Nullable ActivityCallbacks listener, int mode) {
        super();

        this.context = ctx;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(@NotNull MemberRecyclerAdapter.MemberViewHolder holder, int position) {
        // position indexes members directly, so members must change only together with a matching
        // adapter notification.
        holder.bind(this.members.get(position), position);
    }

    @NotNull
    @Override
    public MemberRecyclerAdapter.MemberViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(p0.getContext()).inflate(R.layout.item_member_list, p0, false);
        MemberRecyclerAdapter.MemberViewHolder holder = new MemberRecyclerAdapter.MemberViewHolder(view);
        this.holders.add(holder);
        return holder;
    }


    /**
     * Clears the data flags first, then unchecks the boxes of every recorded holder directly, so
     * visible rows update without a notify call while rows bound later read the false flag.
     */
    public final void clearSelection() {
        for (PGMemberItem item : this.members) {
            item.setSelect(Boolean.FALSE);
        }

        for (MemberRecyclerAdapter.MemberViewHolder holder : this.holders) {
            CheckBox checkBox = (CheckBox) holder.getRootView().findViewById(ViewIds.check);
            checkBox.setChecked(false);
        }
    }

    /**
     * Closes the row that last started opening; swipedHolder keeps its value afterwards, so a
     * later call closes the same layout again.
     */
    public final void closeSwipedItem() {
        MemberRecyclerAdapter.MemberViewHolder holder = this.swipedHolder;
        if (holder != null) {
            PGSwipeLayout layout = holder.getSwipeLayout();
            if (layout != null) {
                layout.close();
            }
        }
    }

    public final void setSwipedHolder(@Nullable MemberRecyclerAdapter.MemberViewHolder holder) {
        this.swipedHolder = holder;
    }

    /**
     * No notify call is made here, so rows that are already bound keep their team- or plan-view
     * look until they are rebound.
     */
    public final void setPlanAdminId(int planAdminId) {
        this.planAdminId = planAdminId;
    }


}
