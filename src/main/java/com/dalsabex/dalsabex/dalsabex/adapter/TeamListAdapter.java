/*
 * Lists the user's teams in a RecyclerView and handles taps on them through a host supplied by the
 * team-list fragment. Each row marks the team matching PGData's current team id and loads the
 * avatar with Glide as a circle over a placeholder. It also shows an address built from the team's
 * domain, plus a waiting note unless the status equals statusAccepted. Tapping an accepted team
 * asks the host to navigate to it; tapping any other team opens a confirm dialog whose confirm
 * action shows progress and calls TeamProcess.joinTeam. On success the item is marked accepted and
 * the tap is handled again, which now navigates; on failure progress is hidden.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamListItem;
import com.dalsabex.dalsabex.dalsabex.fragment.TeamListFragment;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.TeamViewHolder> {
    @NotNull 
    private ArrayList<PGTeamListItem> items;
    @NotNull 
    private TeamListFragment.TeamListHost host;
    // Team status meaning the invitation has been accepted.
    private final int statusAccepted = 10;
    
    public final int getStatusAccepted() {
        return this.statusAccepted;
    }

    @NotNull 
    public final TeamListFragment.TeamListHost getHost() {
        return this.host;
    }

    @Override
    public void onBindViewHolder(@NotNull TeamListAdapter.TeamViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        PGTeamListItem data = this.items.get(position);
        holder.bind(data);
    }

    @NotNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        LayoutInflater layoutInflater = LayoutInflater.from(p0.getContext());
        View item = layoutInflater.inflate(R.layout.item_team_list, p0, false);
        return new TeamViewHolder(item);
    }

    public final void setItems(@NotNull ArrayList<PGTeamListItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The host must be non-null; rows appear only after setItems supplies a list and the
     * RecyclerView is notified.
     */
    public TeamListAdapter(@NotNull TeamListFragment.TeamListHost teamListInterface) {
        super();
        this.items = new ArrayList<>();
        Intrinsics.checkParameterIsNotNull(teamListInterface, "teamListInterface");
        this.host = teamListInterface;
    }
    /**
     * Looks up its child views once in the constructor and keeps the last bound team for the click
     * handlers.
     */
    public final class TeamViewHolder extends RecyclerView.ViewHolder {
        private View indicator;
        private ImageView imgTeam;
        private TextView textTeamName;
        private TextView textTeamDescription;
        private TextView textAccept;
        private Context context;
        /**
         * Team last passed to bind; it is read at click time and its status is changed when an
         * invitation is accepted.
         */
        private PGTeamListItem pgTeam;
        
        public final void bind(@NotNull PGTeamListItem pgTeam) {
            Intrinsics.checkParameterIsNotNull(pgTeam, "pgTeam");
            this.pgTeam = pgTeam;

            Integer teamId = pgTeam.getTeamId();
            int currentTeamId = PGData.Companion.getPgTeamId();

            // A null team id never matches, so such rows get no indicator. INVISIBLE rather than
            // GONE keeps the row layout the same either way.
            if (teamId != null && teamId == currentTeamId) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }

            // The avatar is cropped to a circle, with the team placeholder shown while it loads.
            RequestBuilder<Drawable> builder = Glide.with(context).load(pgTeam.getAvatarUrl());
            RequestOptions circleOptions = new RequestOptions().transform(new CircleCrop());
            builder.apply(circleOptions);
            builder.apply(RequestOptions.placeholderOf(R.drawable.icon_team_avatar));
            builder.into(imgTeam);
            textTeamName.setText(pgTeam.getTitle());
            textTeamDescription.setText("https://" + pgTeam.getDomain() + ".workspace.example");

            // The text is cleared for accepted teams because a recycled holder may still carry
            // another team's waiting note.
            if (pgTeam.getStatus() == TeamListAdapter.this.getStatusAccepted()) {
                textAccept.setText("");
            } else {
                textAccept.setText(context.getString(R.string.text_waiting_for_accept_the_invitation));
            }

        }
        
        /**
         * Status is read at click time, so after a successful join the same call navigates instead
         * of asking again.
         */
        private final void handleClick() {
            int status = pgTeam.getStatus();

            if (status == TeamListAdapter.this.getStatusAccepted()) {
                // A null team id is passed to navigation as 0.
                host.setNavigationItem(pgTeam.getTeamId() != null ? pgTeam.getTeamId() : 0);
            } else {
                this.showAcceptDialog();
            }
        }
        
        /**
         * Confirming runs acceptInvitation; EmptyCallback fills the last callback slot so that
         * action does nothing.
         */
        private final void showAcceptDialog() {
            String title = context.getString(R.string.text_confirm);
            Intrinsics.checkExpressionValueIsNotNull(title, "context.getString(R.string.text_confirm)");
            String message = context.getString(R.string.text_do_you_want_to_accept_the_invitation);
            Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.stri…to_accept_the_invitation)");
            NotificationHelper.Companion.showConfirmDialog(title, message, TeamListAdapter.this.getHost().getActivity(), 
            new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    this.acceptInvitation();
                    return Unit.INSTANCE;
                }

                public final void acceptInvitation() {
                    // Progress is shown before the request, and only the failure path below hides
                    // it here.
                    TeamListAdapter.this.getHost().showProgress();
                    TeamProcess teamProcess = TeamProcess.Companion.getInstance();
                    Integer teamId = pgTeam.getTeamId();
                    // A null id throws NullPointerException here, so joinTeam is only called with
                    // a real id.
                    if (teamId == null) {
                        throw new NullPointerException();
                    }
                    teamProcess.joinTeam(teamId, new Function1<PGCommonResult, Unit>() {
                        @Override
                        public Unit invoke(PGCommonResult result) {
                            this.handle(result);
                            return Unit.INSTANCE;
                        }

                        public final void handle(@NotNull PGCommonResult it) {
                            Intrinsics.checkParameterIsNotNull(it, "");
                            // Success marks the item accepted and reruns handleClick, which now
                            // takes the accepted branch and navigates; any other code just hides
                            // progress.
                            if (it.getCode() == PGCode.SUCCESS) {
                                pgTeam.setStatus(TeamListAdapter.this.getStatusAccepted());
                                handleClick();
                            } else {
                                TeamListAdapter.this.getHost().hideProgress();
                            }

                        }
                    });
                }
            }, EmptyCallback.INSTANCE);
        }
        
        /**
         * Each child view is looked up by id once; the not-null checks fail at once if the row
         * layout lacks one.
         */
        public TeamViewHolder(@NotNull View item) {
            super(item);
            Intrinsics.checkParameterIsNotNull(item, "item");
            Context itemContext = item.getContext();
            Intrinsics.checkExpressionValueIsNotNull(itemContext, "item.context");
            this.context = itemContext;
            View view = item.findViewById(R.id.indicator);
            Intrinsics.checkExpressionValueIsNotNull(view, "item.findViewById(R.id.indicator)");
            indicator = view;
            view = item.findViewById(R.id.imgTeam);
            Intrinsics.checkExpressionValueIsNotNull(view, "item.findViewById(R.id.imgTeam)");
            imgTeam = (ImageView)view;
            view = item.findViewById(R.id.textTeamName);
            Intrinsics.checkExpressionValueIsNotNull(view, "item.findViewById(R.id.textTeamName)");
            textTeamName = (TextView)view;
            view = item.findViewById(R.id.textTeamDescription);
            Intrinsics.checkExpressionValueIsNotNull(view, "item.findViewById(R.id.textTeamDescription)");
            textTeamDescription = (TextView)view;
            view = item.findViewById(R.id.textAccept);
            Intrinsics.checkExpressionValueIsNotNull(view, "item.findViewById(R.id.textAccept)");
            textAccept = (TextView)view;
            // Taps go through handleClick, which chooses between navigation and the invitation
            // dialog from the bound team's status.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    handleClick();
                }
            });
        }
    }
}
