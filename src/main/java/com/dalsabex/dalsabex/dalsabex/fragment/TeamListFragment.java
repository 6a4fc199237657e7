/*
 * Shows a panel with the signed-in user's avatar, name, email and app version read from PrefUtil,
 * plus the team list from PGData in a RecyclerView, or an empty-state prompt when there are no
 * teams. onAttach captures the hosting context as TeamListHost and ActivityCallbacks. Button
 * clicks are forwarded to those callbacks, and create-team requests go through host.launchIntent.
 * onViewCreated stores the root view and binds everything. The refresh and progress methods then
 * work on that stored view and do nothing while it is null. Views fetched through findCachedView
 * are memoized in a map that onDestroyView clears.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.CreateTeamActivity;
import com.dalsabex.dalsabex.dalsabex.adapter.TeamListAdapter;
import com.dalsabex.dalsabex.dalsabex.base.ActivityCallbacks;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamListItem;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeamListFragment extends Fragment {
    /**
     * Maps a view id to the View found for it; created lazily by findCachedView and emptied in
     * onDestroyView so views from a destroyed hierarchy are not handed back.
     */
    private HashMap viewCache;
    /**
     * Set only when setupTeamList finds a non-empty team list; it stays null otherwise.
     */
    private TeamListAdapter adapter;
    /**
     * Assigned in onViewCreated and used by the refresh and progress methods, which skip their
     * work while it is still null.
     */
    private View rootView;
    /**
     * Non-null only when the attached context implements ActivityCallbacks; otherwise the
     * settings, policy, sign-out and profile clicks do nothing.
     */
    private ActivityCallbacks navigator;

    /**
     * Linear layout manager for the team RecyclerView whose only change is turning predictive item
     * animations off. RecyclerView then runs simple change animations instead of predictive ones.
     */
    public static final class LinearLayoutManagerWrapper extends LinearLayoutManager {
        public LinearLayoutManagerWrapper(@NotNull Context context) {
            super(context);
        }

        public LinearLayoutManagerWrapper(@NotNull Context context, @NotNull AttributeSet attr, int defStyleAttr, int defStyleRes) {
            super(context, attr, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
        // Each interface is checked separately, so a context may supply neither, one or both. A
        // missing host makes setupTeamList throw when there are teams, and it stops
        // startCreateTeamActivity from launching anything.
        if (context instanceof TeamListHost) {
            this.host = (TeamListHost) context;
        }
        if (context instanceof ActivityCallbacks) {
            navigator = (ActivityCallbacks) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here keeps findCachedView from returning views that belong to the old
        // hierarchy once a new view is created.
        clearViewCache();
    }

    /**
     * onViewCreated
     *
     * 設定ボタンの作成
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Stored before any binding so that refreshList, refreshUserInfo and the progress methods
        // work from this point on.
        rootView = view;
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        // A stored team id of -1 hides the settings button. Its click listener is still attached
        // below but cannot fire while the button is gone.
        if (PrefUtil.Companion.getTeamId(context) == -1) {
            Button settingsButton = view.findViewById(ViewIds.btnSettings);
            settingsButton.setVisibility(View.GONE);
        }

        ((Button) view.findViewById(ViewIds.btnSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openSettings();
            }
        });
        ((Button) view.findViewById(ViewIds.btnPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openPolicy();
            }
        });
        ((Button) view.findViewById(ViewIds.btnSignout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                signOut();
            }
        });
        ((ImageButton) view.findViewById(ViewIds.btnProfile)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openProfile();
            }
        });
        // Binding runs in this order: user header, team list, then version label. Each step reads
        // its own data source independently.
        bindUserInfo(view);
        setupTeamList(view);
        bindVersion(view);
    }

    private void setupTeamList(final View view) {
        ArrayList<PGTeamListItem> teamList = PGData.Companion.getPgTeamList();
        // A null list and an empty list are treated alike; both lead to the empty-state branch.
        Integer teamCount = (teamList != null ? Integer.valueOf(teamList.size()) : null);
        if (teamCount == null || teamCount <= 0) {
            LinearLayout noDataLayout = view.findViewById(ViewIds.noData);
            // In the empty state, the create-team text starts CreateTeamActivity through the same
            // path as the header button.
            noDataLayout.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.textCreateTeam)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onCreateTeamClicked(TeamListFragment.this);
                }
            });
        } else {
            RecyclerView recyclerTeam = view.findViewById(ViewIds.recyclerTeam);
            recyclerTeam.setVisibility(View.VISIBLE);

            TeamListHost teamListHost = host;
            // The adapter requires a host, so a context that does not implement TeamListHost fails
            // here whenever teams exist.
            if (teamListHost == null) {
                throw new NullPointerException();
            }

            TeamListAdapter adapter = new TeamListAdapter(teamListHost);
            this.adapter = adapter;
            if (adapter != null) {
                // The list is fetched again from PGData rather than reusing teamList. It must
                // still be non-null at this point or the call throws.
                ArrayList<PGTeamListItem> items = PGData.Companion.getPgTeamList();
                if (items == null) {
                    throw new NullPointerException();
                }

                adapter.setItems(items);
            }

            final RecyclerView adapterTarget = view.findViewById(ViewIds.recyclerTeam);
            adapterTarget.setAdapter(this.adapter);
            RecyclerView layoutTarget = view.findViewById(ViewIds.recyclerTeam);
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            // A fresh wrapper is set on every call, replacing any earlier layout manager.
            layoutTarget.setLayoutManager(new LinearLayoutManagerWrapper(context));
        }
    }

    private void bindUserInfo(View view) {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        RequestManager requestManager = Glide.with(context);
        PrefUtil.Companion prefUtil = PrefUtil.Companion;
        Context avatarContext = getContext();
        if (avatarContext == null) {
            throw new NullPointerException();
        }
        // Glide loads the stored avatar and circle-crops it, showing the default avatar drawable
        // until the load finishes. The target ImageView comes from findCachedView, which reads
        // getView() rather than the view passed in.
        RequestBuilder<Drawable> request = requestManager.load(prefUtil.getAvatar(avatarContext));
        request.apply(RequestOptions.circleCropTransform());
        request.apply(RequestOptions.placeholderOf(R.drawable.default_icon_avatar));
        request.into((ImageView) findCachedView(ViewIds.imgUser));

        prefUtil = PrefUtil.Companion;
        Context aliasContext = getContext();
        if (aliasContext == null) {
            throw new NullPointerException();
        }
        String userName = prefUtil.getAlias(aliasContext);
        TextView textUserName = view.findViewById(ViewIds.textUserName);
        // An empty alias falls back to the first and last name joined by one space. For example,
        // first name Ann and last name Lee display as "Ann Lee". Any non-empty alias is shown as
        // is.
        if ("".equals(userName)) {
            StringBuilder builder = new StringBuilder();
            prefUtil = PrefUtil.Companion;
            Context firstNameContext = getContext();
            if (firstNameContext == null) {
                throw new NullPointerException();
            }

            builder = builder.append(prefUtil.getFirstName(firstNameContext)).append(' ');
            prefUtil = PrefUtil.Companion;
            Context lastNameContext = getContext();
            if (lastNameContext == null) {
                throw new NullPointerException();
            }

            userName = builder.append(prefUtil.getLastName(lastNameContext)).toString();
        }

        textUserName.setText(userName);
        TextView textUserEmail = view.findViewById(ViewIds.textUserEmail);
        prefUtil = PrefUtil.Companion;
        Context emailContext = getContext();
        if (emailContext == null) {
            throw new NullPointerException();
        }
        textUserEmail.setText(prefUtil.getEmail(emailContext));
        ((ImageButton) view.findViewById(ViewIds.btnCreateTeam)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onCreateTeamClicked(TeamListFragment.this);
            }
        });
        // This check reads the team id from PGData, while onViewCreated reads it from PrefUtil. A
        // negative id here hides the profile button.
        if (PGData.Companion.getPgTeamId() < 0) {
            ImageButton profileButton = view.findViewById(ViewIds.btnProfile);
            profileButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds rows from whatever adapter is currently attached, picking up changes to the shared
     * list that the adapter was given. It does nothing when the view or the adapter is absent, for
     * example in the empty state.
     */
    public final void refreshList() {
        if (rootView != null) {
            RecyclerView recyclerTeam = (RecyclerView) rootView.findViewById(ViewIds.recyclerTeam);
            if (recyclerTeam != null) {
                RecyclerView.Adapter<?> listAdapter = recyclerTeam.getAdapter();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Re-reads every PrefUtil field and restarts the avatar load. It also re-attaches the
     * create-team listener, which is harmless because setOnClickListener replaces the earlier one.
     */
    public final void refreshUserInfo() {
        if (rootView != null) {
            bindUserInfo(rootView);
        }
    }

    /**
     * Shows the progress overlay. Both this and hideProgress quietly skip when there is no view
     * yet or the layout lacks the overlay.
     */
    public final void showProgress() {
        if (rootView != null) {
            if (((FrameLayout) rootView.findViewById(ViewIds.progressNavigationDrawer)) != null) {
                ((FrameLayout) rootView.findViewById(ViewIds.progressNavigationDrawer)).setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hideProgress() {
        if (rootView != null) {
            if (((FrameLayout) rootView.findViewById(ViewIds.progressNavigationDrawer)) != null) {
                ((FrameLayout) rootView.findViewById(ViewIds.progressNavigationDrawer)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds an explicit intent for CreateTeamActivity and leaves starting it to the host. Without
     * a host nothing is launched.
     */
    private final void startCreateTeamActivity() {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        Intent intent = new Intent(context, CreateTeamActivity.class);
        TeamListHost teamListHost = host;
        if (teamListHost != null) {
            teamListHost.launchIntent(intent);
        }
    }

    /**
     * Passes the stored PrefUtil team id to the navigator's showMessageRes callback. It requires
     * an attached context, even though the navigator itself may be absent.
     */
    public final void openSettings() {
        final ActivityCallbacks callbacks = navigator;
        if (callbacks != null) {
            final PrefUtil.Companion prefUtil = PrefUtil.Companion;
            final Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }
            callbacks.showMessageRes(prefUtil.getTeamId(context));
        }
    }

    /**
     * Delegates entirely to the navigator's onDataChanged callback; nothing is cleared locally.
     */
    public final void signOut() {
        final ActivityCallbacks navigator = this.navigator;
        if (navigator != null) {
            navigator.onDataChanged();
        }
    }

    public final void openPolicy() {
        ActivityCallbacks callbacks = navigator;
        if (callbacks != null) {
            callbacks.dismissKeyboard();
        }
    }

    /**
     * Passes the stored user id to the navigator's setTitleRes callback.
     */
    public final void openProfile() {
        final ActivityCallbacks callbacks = navigator;
        if (callbacks != null) {
            final PrefUtil.Companion prefUtil = PrefUtil.Companion;
            final Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            callbacks.setTitleRes(prefUtil.getUid(context));
        }
    }

    /**
     * Static entry point shared by the header button and the empty-state text, both of which pass
     * this fragment in.
     */
    public static final void onCreateTeamClicked(TeamListFragment fragment) {
        fragment.startCreateTeamActivity();
    }

    /**
     * Builds the label as an optional prefix, the localized version text, a space, and "3.2.4".
     * For example, if the resource reads "Version", the label is "Version 3.2.4". The "DEV "
     * prefix is added only when the two literals compared are equal.
     */
    public final void bindVersion(@NotNull View view) {
        String prefix = "";
        if ("service.example".contentEquals("dev-service.example")) {
            prefix = "DEV ";
        }

        String version = prefix + this.getString(R.string.text_version) + ' ' + "3.2.4";
        TextView textVersion = view.findViewById(ViewIds.textVersion);
        textVersion.setText(version);
    }

    /**
     * Looks up a view once and memoizes the result by id. A null from getView() returns null
     * without caching, so a later call can still succeed once the view exists.
     */
    public View findCachedView(int id) {
        View result;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        Object cached = this.viewCache.get(id);
        View view;
        if (cached == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            result = view.findViewById(id);
            this.viewCache.put(id, result);
        } else {
            result = (View) cached;
        }

        return result;
    }

    /**
     * Null until a non-empty team list has been bound.
     */
    @Nullable
    public final TeamListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Contract the hosting activity implements. In this file only launchIntent is called directly;
     * the host is also handed to TeamListAdapter.
     */
    public interface TeamListHost {
        void showProgress();
        void hideProgress();
        @NotNull
        Activity getActivity();
        void setNavigationItem(int itemId);
        void launchIntent(@NotNull Intent intent);
    }

    private TeamListHost host;

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Android re-creates fragments through this public no-argument constructor, so it must stay.
     */
    public TeamListFragment() {
        new ArrayList<>();
    }
}
