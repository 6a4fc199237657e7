/*
 * Right-side drawer panel for a channel, configured from its arguments and its host activity.
 * onAttach reads the mode, member ids, flag, write permission and admin id, and takes the channel
 * from a host that implements RightMenuListener. onViewCreated, which must come after it, shows
 * only the buttons for that mode, binds the title and avatar and builds the member list. In plan
 * mode it also passes itself to a CardActivityAdapter as its LoadingInterface and pages card
 * activities from BoardProcess, 30 per page. setAdminMember later rebuilds the member list from
 * the host's channel members.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter;
import com.dalsabex.dalsabex.dalsabex.adapter.MemberAdapter;
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActivity;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChannelMember;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResultData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelItem;
import com.dalsabex.dalsabex.dalsabex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RightMenuDrawerFragment extends Fragment 
implements CardActivityAdapter.LoadingInterface, MemberAdapter.ShowMemberInterface {
    /**
     * Mode values compared with the mode argument; any other string, including the empty string
     * used when the argument is missing, shows no mode button and loads no avatar.
     */
    private static final String PLAN_MODE = "plan";
    private static final String PLAN_CHANNEL_MODE = "plan_channel";
    private static final String MESSAGE_CHANNEL_MODE = "message_channel";

    /**
     * Mode arguments of the hosts: a board (BoardActivity), the chat of a plan channel (type 2)
     * and the chat of a message channel (ChatRoomActivity).
     */
    public static final String boardMenuMode = PLAN_MODE;
    /**
     * These are the same strings as PLAN_CHANNEL_MODE and MESSAGE_CHANNEL_MODE, so either name
     * selects the same branch.
     */
    public static final String actionSelectOne = PLAN_CHANNEL_MODE;
    public static final String actionView = MESSAGE_CHANNEL_MODE;

    public static final Companion Companion = new Companion();

    private final String tag = "RightMenuDrawerFragment";

    /**
     * Set in onAttach from the host's channel item, or 0 when there is none, and used as the
     * channel for activity paging.
     */
    private int channelId;

    /**
     * Filled in onAttach with the team members whose uid is listed in the arguments, keeping
     * team-list order.
     */
    private ArrayList<PGMemberItem> memberList = new ArrayList<>();
    private MemberAdapter memberAdapter;

    /**
     * The default is overwritten in onAttach, becoming an empty string when no mode argument is
     * given.
     */
    private String mode = PLAN_MODE;
    /**
     * Passed to MemberAdapter, but it is forced to 0 whenever adminId is positive.
     */
    private int mFlag;
    private boolean writable;
    /**
     * -1 when the argument is absent; only a positive value counts as a set admin.
     */
    private int adminId = -1;
    private RightMenuListener rightMenuInterface;

    private View rootView;

    private CardActivityAdapter activityAdapter;
    /**
     * Paging state: page is the 1-based page to request next, and hasMore turns false after a page
     * shorter than pageSize arrives.
     */
    private boolean hasMore = true;
    private final int pageSize = 30;
    private int page = 1;

    // Views looked up through the fragment's root view, keyed by id
    private HashMap<Integer, View> viewCache;

    public RightMenuDrawerFragment() {
        super();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Looks up ids under getView() on first use and caches the result; returns null without
     * caching before the view exists. A null lookup is stored but still triggers a new lookup next
     * time.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_right_menu_drawer, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views of a destroyed hierarchy from being returned after
        // the view is re-created.
        clearViewCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Kept for setAdminMember, which runs outside the view callbacks.
        rootView = view;

        // Hide buttons
        ((LinearLayout) view.findViewById(ViewIds.btnGotoPlan)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(ViewIds.btnSettings)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(ViewIds.btnActivity)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(ViewIds.btnArchivedList)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(ViewIds.btnAddMember)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(ViewIds.btnArchive)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(ViewIds.btnLeave)).setVisibility(View.GONE);
        ((ConstraintLayout) view.findViewById(ViewIds.layoutHistory)).setVisibility(View.GONE);

        // Intrinsics.areEqual is a null-safe equality test, so an unexpected mode value only skips
        // these branches.
        if (Intrinsics.areEqual(mode, PLAN_MODE)) {
            ((LinearLayout) view.findViewById(ViewIds.btnSettings)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(ViewIds.btnSettings)).setOnClickListener(v -> {
                Logger.Companion.log(tag, "===> clicked settings()");
                if (rightMenuInterface != null) {
                    rightMenuInterface.onSettingsClick();
                }
            });

            ((LinearLayout) view.findViewById(ViewIds.btnActivity)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(ViewIds.btnActivity)).setOnClickListener(new ShowHistoryListener(view));
            ((LinearLayout) view.findViewById(ViewIds.btnActivityShow)).setOnClickListener(new HideHistoryListener(view));

            // Paging restarts together with a new adapter, so the insert positions computed in
            // onLoadMore start from zero again.
            page = 1;
            hasMore = true;
            activityAdapter = new CardActivityAdapter(this, rightMenuInterface);
            ((RecyclerView) findCachedView(ViewIds.recyclerActivity)).setAdapter(activityAdapter);
            ((RecyclerView) findCachedView(ViewIds.recyclerActivity)).setLayoutManager(new LinearLayoutManager(getContext()));

            // The first page is requested after the adapter is attached, so the range-insert
            // notification has a list to update.
            onLoadMore();
        }
        else if (Intrinsics.areEqual(mode, PLAN_CHANNEL_MODE)) {
            ((LinearLayout) view.findViewById(ViewIds.btnGotoPlan)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(ViewIds.btnGotoPlan)).setOnClickListener(v -> {
                if (rightMenuInterface != null) {
                    rightMenuInterface.onGotoPlanClick();
                }
            });
        }
        else if (Intrinsics.areEqual(mode, MESSAGE_CHANNEL_MODE)) {
            ((LinearLayout) view.findViewById(ViewIds.btnLeave)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(ViewIds.btnLeave)).setOnClickListener(v -> {
                if (rightMenuInterface != null) {
                    rightMenuInterface.onLeaveClick();
                }
            });
        }

        // Update UI
        bindViews(view);
        // This must follow the mode branch: when the panel is not writable, it hides settings and
        // leave again after they were made visible above.
        setupMemberList(view, memberList);
    }

    @Override
    public void onLoadMore() {
        // Once a short page has arrived, further calls return without a request.
        if (hasMore) {
            BoardProcess.Companion.getInstance().getActivities(channelId, 0, page, pageSize, result -> {
                // A null result or null data counts as an empty page and so ends paging below.
                int size = 0;
                if (result != null && result.getData() != null) {
                    size = result.getData().size();
                }

                if (size > 0) {
                    CardActivityAdapter mAdapter = getActivityAdapter();
                    if (mAdapter != null && mAdapter.getCardActivities() != null) {
                        // Each page is sorted by descending actId through ActivityComparator
                        // before it is appended; items from different pages are never reordered
                        // against each other.
                        ArrayList<PGCardActivity> sorted = result != null ?
                                new ArrayList(CollectionsKt.sortedWith(result.getData(), new ActivityComparator<>())) :
                                new ArrayList<>();
                        mAdapter.getCardActivities().addAll(sorted);
                    }

                    // Earlier pages were all full, because page only advances after a full page.
                    // For example, page 3 with 12 items gives start 60 and end 72, and items 60 to
                    // 71 are announced as inserted.
                    int start = ((page - 1) * pageSize);
                    int end = start + size;
                    Logger.Companion.log(tag, "start=" + start + ", end=" + end);
                    if (getActivityAdapter() != null) {
                        getActivityAdapter().notifyItemRangeInserted(start, size);
                    }
                }

                // A full page of 30 moves page to the next number; 0 to 29 items, or a null
                // result, stop further loading.
                if (size < pageSize) {
                    setHasMore(false);
                }
                else {
                    setPage(getPage() + 1);
                }

                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Shows either memberList or the list built by setAdminMember, replacing any earlier adapter
     * with a new MemberAdapter on each call.
     */
    private void setupMemberList(View view, ArrayList<PGMemberItem> list) {
        ((RecyclerView) view.findViewById(ViewIds.recyclerMember)).setVisibility(View.VISIBLE);

        // Without write permission these buttons stay hidden whatever the mode branch made
        // visible.
        if (!writable) {
            ((LinearLayout) view.findViewById(ViewIds.btnSettings)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(ViewIds.btnLeave)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(ViewIds.btnAddMember)).setVisibility(View.GONE);
        }

        if (adminId > 0) {
            mFlag = 0;
        }

        memberAdapter = new MemberAdapter(list, this, mFlag, adminId);
        if (memberAdapter != null) {
            memberAdapter.setMembers(list);
        }

        ((RecyclerView) view.findViewById(ViewIds.recyclerMember)).setAdapter(memberAdapter);
        ((RecyclerView) view.findViewById(ViewIds.recyclerMember))
                .setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getContext())));
    }

    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
        // A host that does not implement RightMenuListener leaves the callbacks unset, so every
        // click handler skips its call and channelId becomes 0.
        if (context instanceof RightMenuListener) {
            rightMenuInterface = (RightMenuListener) context;
        }

        PGTeamChannelItem channelItem = rightMenuInterface != null ? rightMenuInterface.getTeamChannelItem() : null;
        channelId = channelItem != null ? channelItem.getChannelId() : 0;

        // Without the id list nobody matches, and the member list stays empty.
        ArrayList<Integer> uids = getArguments() != null ?
                getArguments().getIntegerArrayList(IntentKeys.Companion.getShowMemberIds()) : null;
        if (uids == null) {
            uids = new ArrayList<>();
        }
        ArrayList<PGMemberItem> targets = new ArrayList<>();
        // Only team members from PGData can appear; a listed uid with no team member is dropped.
        for (PGMemberItem item : PGData.Companion.getPgTeamMemberList()) {
            if (uids.contains(item.getUid())) {
                targets.add(item);
            }
        }
        memberList.addAll(targets);

        String modeArg = getArguments() != null ?
                getArguments().getString(IntentKeys.Companion.getRightMenuModeKey()) : null;
        mode = modeArg != null ? modeArg : "";
        // Missing arguments fall back to flag 0, read-only and admin id -1.
        mFlag = getArguments() != null ? getArguments().getInt(IntentKeys.Companion.getFlagsKey(), 0) : 0;
        writable = getArguments() != null ?
                getArguments().getBoolean(IntentKeys.Companion.getWriteMode(), false) : false;
        adminId = getArguments() != null ? getArguments().getInt(IntentKeys.Companion.getPlanAdminId(), -1) : -1;

        Logger.Companion.log(tag, "rightMenuInterface=" + rightMenuInterface);
        Logger.Companion.log(tag, "mode=" + mode + ", mFlag=" + mFlag + ", writable=" + writable + ", adminId=" + adminId);
        Logger.Companion.log(tag, "member list=" + memberList);
    }

    /**
     * Accessors that the paging callback uses to read the adapter and to stop or advance paging.
     */
    public final CardActivityAdapter getActivityAdapter() {
        return activityAdapter;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final int getPage() {
        return page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final RightMenuListener getRightMenuInterface() {
        return rightMenuInterface;
    }

    public final String getLogTag() {
        return tag;
    }

    public final void bindViews(@NotNull View view) {
        updateTitle(view);
        loadAvatar(view);
    }

    public final void updateTitle(@NotNull View view) {
        // The host title is used when present, otherwise the text_unknown string.
        String title = rightMenuInterface != null ? rightMenuInterface.getChannelTitle() : null;
        ((TextView) view.findViewById(ViewIds.editTitle)).setText(title != null ?
                title : getString(R.string.text_unknown));
    }

    /**
     * Plan and plan-channel modes show the channel avatar with rounded corners; message-channel
     * mode shows a circle-cropped member avatar when isPersonal is 2, and the channel avatar
     * otherwise. A missing URL is passed as an empty string, and the placeholder drawable is set
     * for the load.
     */
    public final void loadAvatar(@NotNull View view) {
        PGTeamChannelItem item = rightMenuInterface != null ? rightMenuInterface.getTeamChannelItem() : null;
        if (Intrinsics.areEqual(mode, PLAN_MODE) || Intrinsics.areEqual(mode, PLAN_CHANNEL_MODE)) {
            PGTeamChannelItem channelItem = rightMenuInterface != null ? rightMenuInterface.getTeamChannelItem() : null;
            String avatarUrl = channelItem != null && channelItem.getAvatarUrl() != null ?
                    channelItem.getAvatarUrl() : "";
            RequestBuilder<Drawable> builder = Glide.with(view).load(avatarUrl);
            builder.apply(new RequestOptions().
                    transform(new CenterCrop(), new RoundedCorners(getContext().getResources().
                            getDimensionPixelSize(R.dimen.list_img_corner_round))));
            builder.apply(RequestOptions.placeholderOf(R.drawable.icon_group_channel));
            builder.into((ImageView) view.findViewById(ViewIds.imgAvatar));
        }
        else if (Intrinsics.areEqual(mode, MESSAGE_CHANNEL_MODE)) {
            // A null isPersonal counts as 0 and takes the channel-avatar branch.
            int isPersonal = item != null && item.isPersonal() != null ? item.isPersonal() : 0;
            if (isPersonal == 2) {
                // First listed member that is not the signed-in user
                PGMemberItem teamMember = null;
                for (PGMemberItem member : memberList) {
                    // Without sign data the first listed member is taken.
                    PGSignResultData sign = PGData.Companion.getPgSign();
                    if (sign == null || member.getUid() != sign.getUid()) {
                        teamMember = member;
                        break;
                    }
                }

                // With no other member, uid is -1, and user stays null unless a team member has
                // that uid.
                int uid = teamMember != null ? teamMember.getUid() : -1;
                PGMemberItem user = null;
                for (PGMemberItem teamItem : PGData.Companion.getPgTeamMemberList()) {
                    if (teamItem.getUid() == uid) {
                        user = teamItem;
                        break;
                    }
                }

                String imgURL = user != null && user.getAvatarUrl() != null ? user.getAvatarUrl() : "";
                RequestBuilder<Drawable> builder = Glide.with(view).load(imgURL);
                builder.apply(RequestOptions.placeholderOf(R.drawable.single_user_icon));
                builder.apply(RequestOptions.circleCropTransform());
                builder.into((ImageView) view.findViewById(ViewIds.imgAvatar));
            }
            else {
                PGTeamChannelItem channelItem = rightMenuInterface != null ?
                        rightMenuInterface.getTeamChannelItem() : null;
                String avatarUrl = channelItem != null && channelItem.getAvatarUrl() != null ?
                        channelItem.getAvatarUrl() : "";
                RequestBuilder<Drawable> builder = Glide.with(view).load(avatarUrl);
                builder.apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(getContext().getResources()
                                .getDimensionPixelSize(R.dimen.list_img_corner_round))));
                builder.apply(RequestOptions.placeholderOf(R.drawable.icon_group_channel));
                builder.into((ImageView) view.findViewById(ViewIds.imgAvatar));
            }
        }
    }

    /**
     * Needs onViewCreated to have run, since it works on rootView. It refreshes the title and
     * avatar and then rebuilds the member list from the host's channel members.
     */
    public final void setAdminMember(int uid) {
        updateTitle(rootView);
        loadAvatar(rootView);

        ArrayList<PGChannelMember> cms = rightMenuInterface != null ?
                rightMenuInterface.getChannelMembers() : null;
        if (cms == null) {
            cms = new ArrayList<>();
        }
        ArrayList<PGMemberItem> tms = new ArrayList<>();
        // Keeps the team members whose uid appears among the host's channel members, in team-list
        // order.
        for (PGMemberItem item : PGData.Companion.getPgTeamMemberList()) {
            ArrayList<Integer> channelUids = new ArrayList<>(cms.size());
            for (PGChannelMember member : cms) {
                channelUids.add(member.getUid());
            }
            if (channelUids.contains(item.getUid())) {
                tms.add(item);
            }
        }
        PGMemberItem admin = null;
        for (PGMemberItem item : tms) {
            if (item.getUid() == uid) {
                admin = item;
                break;
            }
        }
        if (admin != null) {
            // The level is set on the team member object taken from PGData's list, not on a copy
            // made here.
            admin.setMemLevel(2);
        }

        // memberList is left unchanged; only the shown adapter uses the new list.
        setupMemberList(rootView, tms);
    }

    /**
     * Contract the host activity must implement to supply channel data and receive the drawer's
     * button clicks.
     */
    public interface RightMenuListener {
        @Nullable
        PGTeamChannelItem getTeamChannelItem();

        @NotNull
        String getChannelTitle();

        void onGotoPlanClick();

        void onSettingsClick();

        void onLeaveClick();

        @NotNull
        ArrayList<PGChannelMember> getChannelMembers();

        void onMemberSelected(int uid);
    }

    /**
     * Exposes the three mode strings to callers that build this fragment's arguments.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getPlanMode() {
            return PLAN_MODE;
        }

        @NotNull
        public final String getPlanChannelMode() {
            return PLAN_CHANNEL_MODE;
        }

        @NotNull
        public final String getMessageChannelMode() {
            return MESSAGE_CHANNEL_MODE;
        }
    }
}
