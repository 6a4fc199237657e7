/*
 * Shows a team's plans as swipeable rows in a RecyclerView, each row bound from one
 * PGTeamBoardItem in the shared items list. PlanViewHolder fills a row's title, avatar, pin, mute,
 * badge, counts and segmented progress, and wires the row's tap and swipe buttons to the board,
 * settings and member screens or to pin and mute requests. Mute results are written back into the
 * item and its row is refreshed. Pin results go to the activity callbacks through showDialog, and
 * updatePin moves the item within the list. selectedHolder records the row whose swipe last
 * opened, so that opening another row closes it first.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.PlanSettingActivity;
import com.dalsabex.dalsabex.dalsabex.activity.SelectMemberActivity;
import com.dalsabex.dalsabex.dalsabex.base.ActivityCallbacks;
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess;
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqPin;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardItem;
import com.dalsabex.dalsabex.dalsabex.fragment.PlanFragment;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.dalsabex.dalsabex.dalsabex.widget.PGProgressBar;
import com.dalsabex.dalsabex.dalsabex.widget.PGSwipeLayout;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * items has no value until setItems is called, and getItemCount, binding, updatePin and the mute
 * callback all read it, so the list has to be set before the adapter is attached.
 */
public final class PlanRecyclerAdapter extends RecyclerView.Adapter<PlanRecyclerAdapter.PlanViewHolder> {
    @NotNull
    private final String TAG = "PlanRecyclerAdapter";

    /**
     * Although it is nullable, bind reads it for the avatar corner radius and the board and
     * settings intents are built from it, so rows need a context to be bound and clicked.
     */
    @Nullable
    private Context context;
    /**
     * Receives board screen launches, progress indicator changes and the dialog raised after a
     * successful pin request.
     */
    @NotNull
    private ActivityCallbacks mainInterface;
    /**
     * Receives member selection and plan setting launches, and is told of the move to position 0
     * after an item is pinned.
     */
    @NotNull
    private PlanFragment.PlanNavigator planInterface;
    /**
     * Public and mutable: updatePin reorders this list in place, and the mute callback looks items
     * up in it with indexOf to find the row to refresh.
     */
    @NotNull
    public ArrayList<PGTeamBoardItem> items;
    /**
     * Starts null; within this adapter it is set only from the onOpen swipe listener.
     */
    @Nullable
    private PlanViewHolder selectedHolder;

    public PlanRecyclerAdapter(@Nullable Context context, @NotNull ActivityCallbacks mainInterface, @NotNull PlanFragment.PlanNavigator planInterface) {
        this.context = context;
        this.mainInterface = mainInterface;
        this.planInterface = planInterface;
    }

    @NotNull
    public final String getTag() {
        return this.TAG;
    }

    @NotNull
    public final PlanFragment.PlanNavigator getPlanInterface() {
        return this.planInterface;
    }

    @NotNull
    public final ActivityCallbacks getMainInterface() {
        return this.mainInterface;
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final ArrayList<PGTeamBoardItem> getItems() {
        return this.items;
    }

    /**
     * Only the reference is replaced; no change notification is sent here.
     */
    public final void setItems(@NotNull ArrayList<PGTeamBoardItem> items) {
        this.items = items;
    }

    @Nullable
    public final PlanViewHolder getSelectedHolder() {
        return this.selectedHolder;
    }

    /**
     * Within this adapter it is called only from onOpen, each time with the row that just opened.
     */
    public final void setOpenHolder(@Nullable PlanViewHolder holder) {
        this.selectedHolder = holder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Does nothing while no row has been recorded as open.
     */
    public final void closeSelectedSwipe() {
        PlanViewHolder holder = this.selectedHolder;
        if (holder != null) {
            PGSwipeLayout swipe = holder.getSwipeLayout();
            if (swipe != null) {
                swipe.close();
            }
        }
    }

    /**
     * The row is inflated without attaching it to the parent, because RecyclerView attaches the
     * view itself.
     */
    @Override
    @NotNull
    public PlanViewHolder onCreateViewHolder(@NotNull ViewGroup p, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(p.getContext());
        View view = inflater.inflate(R.layout.item_plan_list, p, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull PlanViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public void onViewRecycled(@NotNull PlanViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Applies a pin change to the list. The item with the given channel id is taken out and put
     * back at the top when pinned, or among the unpinned items when unpinned. If no item has that
     * id, nothing happens. Example: with ids [7 pinned, 3, 5, 9], unpinning 7 removes index 0,
     * leaving [3, 5, 9]. The first unpinned id above 7 is 9 at index 2, so 7 lands at 2, giving
     * [3, 5, 7, 9], and a move from 0 to 2 is notified.
     */
    public final void updatePin(int chId, int pinValue) {
        PGTeamBoardItem selectedItem = null;
        for (PGTeamBoardItem board : this.items) {
            if (board.getChannelId() == chId) {
                selectedItem = board;
                break;
            }
        }

        if (selectedItem != null) {
            // The loop above has just found the item in this same list, so this index is never -1
            // here.
            int index = this.findPositionByChannelId(chId);
            this.items.remove(index);
            // An unpinned item goes before the first unpinned item with a higher channel id, otherwise to the end
            int pos = 0;
            // Any pinValue other than 0 leaves pos at 0, so the item goes to the top.
            if (pinValue == 0) {
                int size = this.items.size();
                pos = size;
                for (int i = 0; i < size; i++) {
                    PGTeamBoardItem board = this.items.get(i);
                    Integer pin = board.getPin();
                    if ((pin == null || pin != 1) && board.getChannelId() > chId) {
                        pos = i;
                        break;
                    }
                }
            }

            selectedItem.setPin(pinValue);
            this.items.add(pos, selectedItem);
            // The move is notified so the row is relocated, then the change so it is rebound with
            // the new pin icon and pin label.
            this.notifyItemMoved(index, pos);
            this.notifyItemChanged(pos);
            // Only pinning reports the move to position 0 for the own-plans view type; unpinning
            // does not notify the navigator.
            if (pinValue == 1) {
                this.planInterface.onItemsMoved(0, PlanFragment.Companion.viewTypeMine());
            }
        }
    }

    /**
     * Linear scan by channel id that returns -1 when no item matches, so callers must check the
     * result before using it as an index.
     */
    public final int findPositionByChannelId(int chId) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            if (this.items.get(i).getChannelId() == chId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Caches the bound item in pgBoard. The click handlers set up once in the constructor read
     * pgBoard when they fire, so they act on whatever item the row shows at that moment.
     */
    public final class PlanViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private PGSwipeLayout swipeLayout;
        /**
         * Set on every bind, and read by the click handlers and the pin callback at the time they
         * run.
         */
        private PGTeamBoardItem pgBoard;
        @NotNull
        private View item;

        @NotNull
        public final PGSwipeLayout getSwipeLayout() {
            return this.swipeLayout;
        }

        /**
         * Opens the member screen through the plan navigator and passes the plan's member ids as
         * they are; a null member list is passed unchanged.
         */
        public final void openMemberSelect() {
            Intent i = new Intent(this.item.getContext(), SelectMemberActivity.class);
            i.setAction(IntentKeys.Companion.getActionView());
            i.putExtra(IntentKeys.Companion.getShowMemberIds(), this.pgBoard.getMembers());
            Logger.Companion.logDebug(PlanRecyclerAdapter.this.getTag(), "KEY_SHOW_MEMBER_IDS=" + this.pgBoard.getMembers());
            PlanRecyclerAdapter.this.getPlanInterface().startIntent(i);
        }

        /**
         * Flips the item's mute flag: a current value of 1 becomes 0, and any other value,
         * including null, becomes 1. The progress indicator is shown before the request and hidden
         * in the callback whatever the result code. Only code 1000 stores the new value in the
         * item and rebinds its row.
         */
        public final void toggleMute() {
            PlanRecyclerAdapter.this.getMainInterface().setProgressVisible(true);
            Logger.Companion.logDebug(PlanRecyclerAdapter.this.getTag(), "pgBoard.isMute=" + this.pgBoard.isMute());
            int newMute = 1;
            Integer mute = this.pgBoard.isMute();
            if (mute != null && mute == 1) {
                newMute = 0;
            }

            Logger.Companion.logDebug(PlanRecyclerAdapter.this.getTag(), "mute=" + newMute);
            // The request carries only the channel id; the value stored on success is the
            // muteValue captured here.
            BoardProcess boardProcess = BoardProcess.Companion.getInstance();
            final int muteValue = newMute;
            final PGTeamBoardItem board = this.pgBoard;
            // The row is rebound from the item's current position in the list, since it may have
            // moved while the request was pending.
            boardProcess.setMute(board.getChannelId(), (PGCommonResult result) -> {
                if (result.getCode() == 1000) {
                    board.setMute(muteValue);
                    int position = PlanRecyclerAdapter.this.items.indexOf(board);
                    if (position >= 0) {
                        PlanRecyclerAdapter.this.notifyItemChanged(position);
                    }
                }
                PlanRecyclerAdapter.this.getMainInterface().setProgressVisible(false);
                return Unit.INSTANCE;
            });
        }

        /**
         * Works out the opposite pin state the same way toggleMute does (1 becomes 0, anything
         * else becomes 1) and sends a pin request for the plan's channel in the current team. This
         * method does not touch the list. On PGCode.SUCCESS it only hands the channel id and the
         * new value to showDialog, and the progress indicator is hidden on every result.
         */
        public final void togglePin() {
            PlanRecyclerAdapter.this.getMainInterface().setProgressVisible(true);
            int newPin = 1;
            Integer pin = this.pgBoard.getPin();
            if (pin != null && pin == 1) {
                newPin = 0;
            }

            PGReqPin pinReq = new PGReqPin(Integer.valueOf(this.pgBoard.getChannelId()), Integer.valueOf(12));
            Logger.Companion.logDebug(PlanRecyclerAdapter.this.getTag(), "pinReq=" + pinReq + ", pin=" + newPin);
            TeamProcess teamProcess = TeamProcess.Companion.getInstance();
            final int pinValue = newPin;
            teamProcess.setPin(PGData.Companion.getPgTeamId(), pinReq, (PGCommonResult result) -> {
                // pgBoard is read when the callback runs, so it is whatever item this row holds at
                // that time.
                if (result.getCode() == PGCode.SUCCESS) {
                    PlanRecyclerAdapter.this.getMainInterface().showDialog(this.pgBoard.getChannelId(), pinValue);
                }
                PlanRecyclerAdapter.this.getMainInterface().setProgressVisible(false);
                return Unit.INSTANCE;
            });
        }

        /**
         * The board screen is launched through the activity callbacks, while the settings and
         * member screens go through the plan navigator.
         */
        private final void startBoardActivity(int channelId, String title) {
            Intent i = new Intent(PlanRecyclerAdapter.this.getContext(), BoardActivity.class);
            i.putExtra(IntentKeys.Companion.getChannelId(), channelId);
            i.putExtra(IntentKeys.Companion.getChannelTitle(), title);
            PlanRecyclerAdapter.this.getMainInterface().startIntent(i);
        }

        /**
         * Settings are opened with mode 2 and the plan's channel id through the navigator's
         * startPlanSetting.
         */
        public final void openPlanSettings() {
            Intent i = new Intent(PlanRecyclerAdapter.this.getContext(), PlanSettingActivity.class);
            i.putExtra(IntentKeys.Companion.getModeKey(), 2);
            i.putExtra(IntentKeys.Companion.getChannelId(), this.pgBoard.getChannelId());
            PlanRecyclerAdapter.this.getPlanInterface().startPlanSetting(i);
        }

        /**
         * Every view is set on each call, for both the shown and the hidden case, because a reused
         * holder may have displayed another item whose state would otherwise remain.
         */
        public final void bind(@NotNull PGTeamBoardItem pgBoard) {
            this.pgBoard = pgBoard;
            // Mute and settings are only offered when the current user is a member of the plan
            Integer ownMember = null;
            // The user's id comes from PrefUtil. A null member list counts as not being a member,
            // so the mute and settings buttons are hidden.
            Iterable<Integer> members = pgBoard.getMembers();
            if (members != null) {
                for (Integer memberId : members) {
                    if (memberId.intValue() == PrefUtil.Companion.getUid(this.item.getContext())) {
                        ownMember = memberId;
                        break;
                    }
                }
            }

            if (ownMember == null) {
                ConstraintLayout btnMute = (ConstraintLayout) this.item.findViewById(ViewIds.btnMute);
                // Hidden buttons take no space in the row.
                btnMute.setVisibility(View.GONE);
                ConstraintLayout btnSetting = (ConstraintLayout) this.item.findViewById(ViewIds.btnSetting);
                btnSetting.setVisibility(View.GONE);
            } else {
                ConstraintLayout btnMute = (ConstraintLayout) this.item.findViewById(ViewIds.btnMute);
                btnMute.setVisibility(View.VISIBLE);
                ConstraintLayout btnSetting = (ConstraintLayout) this.item.findViewById(ViewIds.btnSetting);
                btnSetting.setVisibility(View.VISIBLE);
            }

            // The badge is shown only when openType is exactly 0; null or any other value hides
            // it.
            Integer openType = pgBoard.getOpenType();
            if (openType != null && openType == 0) {
                ImageView imgBadge = (ImageView) this.item.findViewById(ViewIds.imgBadge);
                imgBadge.setVisibility(View.VISIBLE);
            } else {
                ImageView imgBadge = (ImageView) this.item.findViewById(ViewIds.imgBadge);
                imgBadge.setVisibility(View.GONE);
            }

            // A pin value of 1 shows the pin icon and offers the unpin label on the swipe button;
            // null or any other value counts as unpinned.
            Integer pin = pgBoard.getPin();
            TextView listTextPin;
            if (pin != null && pin == 1) {
                ImageView imgPin = (ImageView) this.item.findViewById(ViewIds.imgPin);
                imgPin.setVisibility(View.VISIBLE);
                listTextPin = (TextView) this.item.findViewById(ViewIds.listTextPin);
                listTextPin.setText(this.item.getContext().getString(R.string.text_unpin));
            } else {
                ImageView imgPin = (ImageView) this.item.findViewById(ViewIds.imgPin);
                imgPin.setVisibility(View.GONE);
                listTextPin = (TextView) this.item.findViewById(ViewIds.listTextPin);
                listTextPin.setText(this.item.getContext().getString(R.string.text_pin));
            }

            // Mute follows the same rule: 1 shows the muted marker and offers unmute, and anything
            // else offers mute.
            Integer mute = pgBoard.isMute();
            if (mute != null && mute == 1) {
                ((ImageView) this.item.findViewById(ViewIds.listImgMute)).setImageResource(R.drawable.icon_list_unmute);
                TextView listTextMute = (TextView) this.item.findViewById(ViewIds.listTextMute);
                listTextMute.setText(this.item.getContext().getString(R.string.text_unmute));
                ImageView imgMuted = (ImageView) this.item.findViewById(ViewIds.imgMuted);
                imgMuted.setVisibility(View.VISIBLE);
            } else {
                ((ImageView) this.item.findViewById(ViewIds.listImgMute)).setImageResource(R.drawable.icon_list_mute);
                TextView listTextMute = (TextView) this.item.findViewById(ViewIds.listTextMute);
                listTextMute.setText(this.item.getContext().getString(R.string.text_mute));
                ImageView imgMuted = (ImageView) this.item.findViewById(ViewIds.imgMuted);
                imgMuted.setVisibility(View.GONE);
            }

            TextView textPlanTitle = (TextView) this.item.findViewById(ViewIds.textPlanTitle);
            textPlanTitle.setText(pgBoard.getTitle());
            // The avatar is center-cropped first and then rounded, so the corners are cut from the
            // already cropped image; the group icon is the placeholder.
            RequestBuilder<Drawable> request = Glide.with(this.item.getContext()).load(pgBoard.getAvatarUrl());
            RequestOptions options = new RequestOptions();
            Transformation[] transformations = new Transformation[2];
            transformations[0] = new CenterCrop();
            int cornerRadius = PlanRecyclerAdapter.this.getContext().getResources().getDimensionPixelSize(R.dimen.list_img_corner_round);
            transformations[1] = new RoundedCorners(cornerRadius);
            request.apply(options.transform(transformations));
            request.apply(RequestOptions.placeholderOf(R.drawable.icon_group_channel));
            request.into((ImageView) this.item.findViewById(ViewIds.imgPlan));
            // This text shows the completed count as a plain number, with a null count shown as 0.
            TextView textPercent = (TextView) this.item.findViewById(ViewIds.textPercent);
            Integer complete = pgBoard.getComplete();
            textPercent.setText(String.valueOf(complete != null ? complete.intValue() : 0));
            TextView textTotal = (TextView) this.item.findViewById(ViewIds.textTotal);
            Integer total = pgBoard.getTotal();
            textTotal.setText(String.valueOf(total != null ? total.intValue() : 0));
            // The overdue block appears only for a positive count; null and 0 hide it.
            Integer over = pgBoard.getOver();
            if ((over != null ? over.intValue() : 0) > 0) {
                LinearLayout layoutOverdued = (LinearLayout) this.item.findViewById(ViewIds.layoutOverdued);
                layoutOverdued.setVisibility(View.VISIBLE);
                TextView overDuedCount = (TextView) this.item.findViewById(ViewIds.overDuedCount);
                overDuedCount.setText(String.valueOf(pgBoard.getOver()));
            } else {
                LinearLayout layoutOverdued = (LinearLayout) this.item.findViewById(ViewIds.layoutOverdued);
                layoutOverdued.setVisibility(View.GONE);
            }

            int totalCount = total != null ? total.intValue() : 0;
            int completeCount = complete != null ? complete.intValue() : 0;
            int overCount = over != null ? over.intValue() : 0;
            // The bar receives overdue, completed and remaining segments. Example: total 10,
            // complete 4 and over 2 give remaining 10 - 4 - 2 = 4.
            int remaining = totalCount - completeCount - overCount;
            PGProgressBar progressPlan = (PGProgressBar) this.item.findViewById(ViewIds.progressPlan);
            progressPlan.setSegments(overCount, completeCount, remaining);
        }

        /**
         * The listeners are attached once per holder and reused across binds, which is why each
         * one reads pgBoard only when it fires.
         */
        public PlanViewHolder(@NotNull View item) {
            super(item);
            this.item = item;
            this.swipeLayout = (PGSwipeLayout) item.findViewById(ViewIds.swipe);
            ((PGSwipeLayout) item.findViewById(ViewIds.swipe)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // A click opens the board only when the swipe layout reports the plain click
                    // state; a null title is sent as an empty string.
                    if (((PGSwipeLayout) item.findViewById(ViewIds.swipe)).getClickState() == PGSwipeLayout.Companion.getStateClick()) {
                        int channelId = PlanViewHolder.this.pgBoard.getChannelId();
                        String title = PlanViewHolder.this.pgBoard.getTitle();
                        PlanViewHolder.this.startBoardActivity(channelId, title == null ? "" : title);
                    }
                }
            });
            ((PGSwipeLayout) item.findViewById(ViewIds.swipe)).setOnSwipeListener(new PGSwipeLayout.SwipeListener() {
                @Override
                public void onStartClose(@NotNull PGSwipeLayout swipeLayout, boolean isBtnClick) {
                }

                @Override
                public void onStartOpen(@NotNull PGSwipeLayout swipeLayout, boolean isOpenDown) {
                }

                @Override
                public void onOpen(@NotNull PGSwipeLayout swipeLayout, boolean isOpenDown) {
                    // When a row other than the recorded one reports an open, the recorded row's
                    // swipe is closed first and this row becomes the recorded one.
                    if (!Objects.equals(PlanRecyclerAdapter.this.getSelectedHolder(), PlanViewHolder.this)) {
                        PlanRecyclerAdapter.this.closeSelectedSwipe();
                        PlanRecyclerAdapter.this.setOpenHolder(PlanViewHolder.this);
                    }
                }

                @Override
                public void onClose(@NotNull PGSwipeLayout swipeLayout, boolean isBtnClick) {
                }
            });
            ((ConstraintLayout) item.findViewById(ViewIds.btnMute)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PlanViewHolder.this.toggleMute();
                }
            });
            ((ConstraintLayout) item.findViewById(ViewIds.btnPin)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PlanViewHolder.this.togglePin();
                }
            });
            ((ConstraintLayout) item.findViewById(ViewIds.btnSetting)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PlanViewHolder.this.openPlanSettings();
                    // The settings button closes this row's swipe after launching settings, while
                    // the mute, pin and member buttons leave it open.
                    PlanViewHolder.this.getSwipeLayout().close();
                }
            });
            ((ConstraintLayout) item.findViewById(ViewIds.btnMember)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PlanViewHolder.this.openMemberSelect();
                }
            });
        }
    }
}
