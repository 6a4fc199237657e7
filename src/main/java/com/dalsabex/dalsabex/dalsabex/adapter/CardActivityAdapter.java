/*
 * Fills a RecyclerView with card activity records, one row each, showing the author's avatar, the
 * time, the author's name, an action line, a title and optional detail lines. The adapter owns the
 * list returned by getCardActivities, so callers add records through that getter. onBindViewHolder
 * hands each record to the holder's bind and calls the loading callback for more when it binds the
 * fourth-from-last row. Each holder keeps the record it last bound, so a tap on the row passes
 * that record's card id to the right-menu listener's onMemberSelected.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActivity;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActivityDesc;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.fragment.RightMenuDrawerFragment.RightMenuListener;
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CardActivityAdapter extends RecyclerView.Adapter<CardActivityAdapter.CardViewHolder> {

    /**
     * Backing list for every row. It starts empty in the constructor and getCardActivities returns
     * this same object, so changes made through that getter are what the adapter displays.
     */
    @NotNull
    private ArrayList<PGCardActivity> cardActivities;
    /**
     * Gets onLoadMore when the near-end row binds; it is null-checked before each call.
     */
    @Nullable
    private LoadingInterface loadingInterface;
    /**
     * Receives row taps; when null, taps do nothing.
     */
    @Nullable
    private RightMenuListener clickListener;

    public CardActivityAdapter(@NotNull LoadingInterface loadingInterface, @Nullable RightMenuListener listener) {
        super();

        this.loadingInterface = loadingInterface;
        this.clickListener = listener;


        cardActivities = new ArrayList<>();
    }

    @NotNull
    public final ArrayList<PGCardActivity> getCardActivities() {
        // Returns the live list, not a copy.
        return this.cardActivities;
    }

    @Nullable
    public final RightMenuListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public void onBindViewHolder(@NotNull CardActivityAdapter.CardViewHolder holder, int position) {
        PGCardActivity activity = this.cardActivities.get(position);
        holder.bind(activity);
        // Ask for more items when the list is four items from its end
        if (position == this.cardActivities.size() - 4) {
            // With 20 records, the request fires when position 16 binds. The test is an exact
            // equality, so a list of fewer than four records never triggers it, since size minus 4
            // is negative. Binding that position again, for example after scrolling back, fires it
            // again.
            LoadingInterface loading = this.loadingInterface;
            if (loading != null) {
                loading.onLoadMore();
            }
        }
    }

    @Override
    @NotNull
    public CardActivityAdapter.CardViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        // The parent is passed so the row gets layout params from the RecyclerView, and
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(p0.getContext()).inflate(R.layout.item_card_activity, p0, false);
        return new CardActivityAdapter.CardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.cardActivities.size();
    }

    public interface LoadingInterface {
        void onLoadMore();
    }

    /**
     * Inner rather than static, so the click path can read the enclosing adapter's listener.
     */
    public final class CardViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        @NotNull
        public PGCardActivity activity;

        @NotNull
        public final PGCardActivity getActivity() {
            return this.activity;
        }

        public CardViewHolder(@NotNull View item) {
            super(item);
            this.rootView = item;
            // Registered once per holder, but the card id is read from getActivity at tap time, so
            // a recycled holder reports its current record.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {

                    CardViewHolder.this.notifyCardClicked(CardViewHolder.this.getActivity().getCardId());

                }
            });
        }

        public final void notifyCardClicked(int card_id) {
            RightMenuListener listener = CardActivityAdapter.this.getClickListener();
            if (listener != null) {
                // Passes the card id of the tapped activity as the selection.
                listener.onMemberSelected(card_id);
            }

        }

        public final void bind(@NotNull PGCardActivity pgActivity) {

            this.activity = pgActivity;
            Iterator<PGMemberItem> iterator = PGData.Companion.getPgTeamMemberList().iterator();

            // First team member whose uid matches the activity's author
            PGMemberItem member = null;
            while (iterator.hasNext()) {
                PGMemberItem candidate = iterator.next();
                if (candidate.getUid() == pgActivity.getUid()) {
                    member = candidate;
                    break;
                }
            }

            // Loads the matched member's avatar URL, or null when no team member matched the
            // activity's uid. The circle crop and the single-user placeholder are applied before
            // the target ImageView is set.
            RequestBuilder<Drawable> glideRequest = Glide.with(this.rootView.getContext()).load(member != null ? member.getAvatarUrl() : null);
            glideRequest.apply(RequestOptions.circleCropTransform());
            glideRequest.apply(RequestOptions.placeholderOf(R.drawable.single_user_icon));
            glideRequest.into((ImageView) this.rootView.findViewById(ViewIds.imgAvatar));
            TextView textView = (TextView) this.rootView.findViewById(ViewIds.textDatetime);
            // The date line is the month-day text and the clock text of registAt, joined by one
            // space.
            String date = DateUtils.formatter.formatMonthDay(pgActivity.getRegistAt());
            textView.setText(date + " " + DateUtils.formatter.formatClock(pgActivity.getRegistAt()));
            textView = (TextView) this.rootView.findViewById(ViewIds.textUserName);
            String userName = "";
            String action = "";
            String desc = "";
            // Chooses the name: the unknown text when no member matched, otherwise the alias if it
            // is non-null, otherwise first name and last name joined by a space.
            if (member == null) {
                userName = this.rootView.getContext().getString(R.string.text_unknown);
            } else {
                if (member.getAlias() != null) {
                    userName = member.getAlias();
                } else {
                    userName = member.getFirstName() + " " + member.getLastName();
                }
            }

            textView.setText(userName);

            PGCardActivityDesc description = pgActivity.getDescription();
            // The code picks the action text. areEqual is a null-safe equality check, so a missing
            // description yields a null code and is compared without throwing.
            String code = description != null ? description.getCode() : null;
            if (Intrinsics.areEqual(code, PlanMessage.Companion.getAddCard())) {
                action = this.rootView.getContext().getString(R.string.text_card_added);
            } else if (Intrinsics.areEqual(code, PlanMessage.Companion.getDeleteCard())) {
                action = this.rootView.getContext().getString(R.string.text_card_deleted);
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getAddColumn())) {
                action = this.rootView.getContext().getString(R.string.text_column_added);
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getAddMember())) {
                // Member-related codes append " > " and the members value in quotes to the
                // localized action. The result reads: assigned text, then > "members".
                action = this.rootView.getContext().getString(R.string.text_member_assigned) + " > \"" + pgActivity.getDescription().getMembers()+"\"";
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getRemoveMember())) {
                action = this.rootView.getContext().getString(R.string.text_assignee_removed) + " > \"" + pgActivity.getDescription().getMembers()+"\"";
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getAddComment())) {
                // Comment codes instead quote the description's title after the localized action.
                action = this.rootView.getContext().getString(R.string.text_comment_added) + " > \"" + pgActivity.getDescription().getTitle()+"\"";
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getDeleteComment())) {
                action = this.rootView.getContext().getString(R.string.text_comment_deleted) + " > \"" + pgActivity.getDescription().getTitle()+"\"";
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getAddLabel())) {
                action = this.rootView.getContext().getString(R.string.text_label_added);
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getDeleteLabel())) {
                action = this.rootView.getContext().getString(R.string.text_label_deleted);
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getAddFile())) {
                action = this.rootView.getContext().getString(R.string.text_file_added);
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getDeleteFile())) {
                action = this.rootView.getContext().getString(R.string.text_file_deleted);
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getUpdatePlanMember())) {
                action = this.rootView.getContext().getString(R.string.text_plan_member_updated) + " > \"" + pgActivity.getDescription().getMembers()+"\"";
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getDeletePlanMember())) {
                action = this.rootView.getContext().getString(R.string.text_plan_member_deleted) + " > \"" + pgActivity.getDescription().getMembers()+"\"";
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getUpdateCardStatus())) {
                // Status starts as the integer 0 and is replaced by the description's status when
                // a description exists. Only a value equal to the string "1" shows the completed
                // text; anything else, including the default 0, shows incomplete.
                Object status = 0;
                PGCardActivityDesc statusDesc = pgActivity.getDescription();
                if (statusDesc != null) {
                    status = statusDesc.getStatus();
                }
                if (Intrinsics.areEqual(status, "1")) {
                    action = this.rootView.getContext().getString(R.string.text_card_completed);
                }
                else {
                    action = this.rootView.getContext().getString(R.string.text_card_incomplete);
                }
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getEditCard())) {
                // For an edit, each non-null changed field appends a line to desc of the form
                // newline, "- ", label, " : ", value. The start, due and remind dates are
                // formatted as month-day. If only the risk level and the due date are set, desc
                // holds two lines, risk level first. This is the only branch that fills desc.
                action = String.valueOf(this.rootView.getContext().getString(R.string.text_card_edited));
                if (pgActivity.getDescription().getNewDescription() != null) {
                    desc = desc + "\n- " + this.rootView.getContext().getString(R.string.text_description) + " : " + pgActivity.getDescription().getNewDescription();
                }
                if (pgActivity.getDescription().getRiskLevel() != null) {
                    desc = desc + "\n- " + this.rootView.getContext().getString(R.string.text_risklevel) + " : " + pgActivity.getDescription().getRiskLevel();
                }
                if (pgActivity.getDescription().getStartDate() != null) {
                    desc = desc + "\n- " + this.rootView.getContext().getString(R.string.text_start_date) + " : " + DateUtils.formatter.formatMonthDay(pgActivity.getDescription().getStartDate());
                }
                if (pgActivity.getDescription().getDueDate() != null) {
                    desc = desc + "\n- " + this.rootView.getContext().getString(R.string.text_due_date) + " : " + DateUtils.formatter.formatMonthDay(pgActivity.getDescription().getDueDate());
                }
                if (pgActivity.getDescription().getRemindAt() != null) {
                    desc = desc + "\n- " + this.rootView.getContext().getString(R.string.text_remind_me) + " : " + DateUtils.formatter.formatMonthDay(pgActivity.getDescription().getRemindAt());
                }
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getMoveCard())) {
                action = String.valueOf(this.rootView.getContext().getString(R.string.text_card_moved));
                // The from-channel name is checked first: if it is non-empty, "from <from list>
                // column" is appended. Otherwise a non-empty to-channel name appends "to <to list>
                // column". The channel names decide the branch, but the list names are what get
                // printed. With neither name set, only the moved text shows.
                if (pgActivity.getDescription().getFromChannelName() != null && pgActivity.getDescription().getFromChannelName().length() > 0) {
                    action = action + " from " + pgActivity.getDescription().getFromListName() + " column";
                }
                else {
                    if (pgActivity.getDescription().getToChannelName() != null && pgActivity.getDescription().getToChannelName().length() > 0) {
                        action = action + " to " + pgActivity.getDescription().getToListName() + " column";
                    }
                }
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getDeleteColumn())) {
                action = this.rootView.getContext().getString(R.string.text_column_deleted);
            }
            else if (Intrinsics.areEqual(code, PlanMessage.Companion.getAddColumn())) {
                action = String.valueOf(this.rootView.getContext().getString(R.string.text_column_added));
            }
            else {
                // Any other code, including null, shows the description's title, or an empty
                // string when there is no title.
                action = description != null ? description.getTitle() : null;
                if (action == null) {
                    action = "";
                }
            }



            textView = (TextView) this.rootView.findViewById(ViewIds.textActivity);
            textView.setText(action);

            // The title row shows the description title, falling back to the localized unknown
            // text when the description or its title is null.
            textView = (TextView) this.rootView.findViewById(ViewIds.editTitle);
            String title = null;
            PGCardActivityDesc titleDesc = pgActivity.getDescription();
            if (titleDesc != null) {
                title = titleDesc.getTitle();
            }
            if (title == null) {
                title = this.rootView.getContext().getString(R.string.text_unknown);
            }

            textView.setText(title);
            // desc is non-empty only after the edit branch added at least one field line. Rows are
            // reused, so visibility is set on every bind: VISIBLE when there are details, GONE
            // otherwise so the empty view takes no space.
            boolean isHaveDesc = desc.length() > 0;
            textView = (TextView) this.rootView.findViewById(ViewIds.textDesc);
            if (isHaveDesc) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            // The text is set whatever the visibility, which clears any detail lines left from a
            // previously bound record.
            textView = (TextView) this.rootView.findViewById(ViewIds.textDesc);
            textView.setText(desc);
        }
    }
}
