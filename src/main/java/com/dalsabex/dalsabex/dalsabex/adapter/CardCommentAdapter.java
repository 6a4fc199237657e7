/*
 * Shows a card's comments in a RecyclerView, one row per comment with the author's avatar, name,
 * relative time, text and an edit or deletion note. onBindViewHolder fills a row through
 * CommentViewHolder.bindComment. It then hides the author header when the previous comment has the
 * same creator and is less than three minutes older. Long presses go to the CommentActionListener
 * given at construction. Taps on a comment holding a card link reach handleUrl through
 * CommentLinkClickListener. handleUrl opens the card in CardActivity only when the current user is
 * a member of that card's channel, and sends other URLs to ACTION_VIEW.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardItem;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class CardCommentAdapter extends RecyclerView.Adapter<CardCommentAdapter.CommentViewHolder> {

    @NotNull
    private final CommentActionListener listener;

    /**
     * Backing list for the rows. setComments swaps the reference and notifies nothing, so whoever
     * replaces it must also trigger a RecyclerView refresh.
     */
    @NotNull
    private ArrayList<PGCardComment> comments = new ArrayList<PGCardComment>();

    @NotNull
    public final ArrayList<PGCardComment> getComments() {
        return this.comments;
    }

    public final void setComments(@NotNull ArrayList<PGCardComment> setComments) {
        this.comments = setComments;
    }

    @NotNull
    public final CommentActionListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(@NotNull CommentViewHolder holder, int position) {
        // bindComment makes the avatar, name and time visible on every bind, so a recycled row
        // that was grouped before shows its header again unless the check below hides it.
        PGCardComment comment = this.comments.get(position);
        holder.bindComment(comment);
        // The first row has no predecessor, so it always keeps its header.
        if (position == 0) {
            holder.showAuthor();
        }

        if (position > 0) {
            PGCardComment previous = this.comments.get(position - 1);
            if (previous.getCreatorId() == comment.getCreatorId()) {
                // consecutive comments by the same author within 3 minutes share one header
                Date startDate = DateUtils.Companion.parseIso(previous.getCreatedAt());
                Date endDate = DateUtils.Companion.parseIso(comment.getCreatedAt());
                // Example: previous at 10:00:00 and this one at 10:02:59 gives 179 s, so the
                // header is hidden; at 10:03:00 it is 180 s and stays shown. Integer division
                // drops partial seconds, and a negative gap from out-of-order timestamps is also
                // under 180, so it hides too.
                long milliseconds = endDate.getTime() - startDate.getTime();
                long seconds = milliseconds / 1000;
                if (seconds < 180) {
                    holder.hideAuthor();
                }
            }
        }

    }

    @Override
    @NotNull
    public CommentViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(p0.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // its layout params apply to the inflated view.
        View commentLayout = inflater.inflate(R.layout.item_card_comment, p0, false);
        return new CommentViewHolder(commentLayout);
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    public CardCommentAdapter(@NotNull CommentActionListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Keeps the inflated row and looks up its child views again on each bind.
     */
    public final class CommentViewHolder extends RecyclerView.ViewHolder {
        private View itemLayout;

        public final void bindComment(@NotNull PGCardComment pgComment) {
            View layout = this.itemLayout;
            // Linear search of the team member list for the comment's creator. With no match
            // author stays null, so the row gets an empty name and an avatar request with no URL.
            Iterator<PGMemberItem> iterator = PGData.Companion.getPgTeamMemberList().iterator();
            PGMemberItem author = null;

            while (iterator.hasNext()) {
                PGMemberItem element = iterator.next();
                if (element.getUid() == pgComment.getCreatorId()) {
                    author = element;
                    break;
                }
            }

            ImageView imgAvatar = (ImageView) layout.findViewById(ViewIds.imgAvatar);
            imgAvatar.setVisibility(View.VISIBLE);
            // Avatar is circle-cropped, with single_user_icon as the placeholder while it loads.
            RequestBuilder<Drawable> avatarRequest = Glide.with(this.itemLayout.getContext())
                    .load(author != null ? author.getAvatarUrl() : null);
            avatarRequest.apply(RequestOptions.circleCropTransform());
            avatarRequest.apply(RequestOptions.placeholderOf(R.drawable.single_user_icon));
            avatarRequest.into((ImageView) layout.findViewById(ViewIds.imgAvatar));
            TextView textUserName = (TextView) layout.findViewById(ViewIds.textUserName);
            textUserName.setVisibility(View.VISIBLE);
            textUserName = (TextView) layout.findViewById(ViewIds.textUserName);
            // Alias wins when present; otherwise first and last name joined by one space.
            textUserName.setText(author == null ? ""
                    : author.getAlias() != null
                    ? author.getAlias()
                    : author.getFirstName() + " " + author.getLastName());
            TextView textDatetime = (TextView) layout.findViewById(ViewIds.textDatetime);
            textDatetime.setVisibility(View.VISIBLE);
            textDatetime = (TextView) layout.findViewById(ViewIds.textDatetime);
            // "now" is the fallback. showTimeAgo overwrites it only when at least one unit comes
            // out positive, so a comment under a minute old keeps it.
            textDatetime.setText(layout.getContext().getString(R.string.text_now));
            TextView updateTimeAgo = (TextView) layout.findViewById(ViewIds.textDatetime);
            showTimeAgo(updateTimeAgo, pgComment);
            // Looks up the comment by the holder's adapter position at the moment of the press,
            // not the one bound here. It always returns true so the long press is consumed. The
            // same listener is attached to the container and both text views.
            Function1<View, Boolean> onLongPress = v -> {
                CommentActionListener listener = CardCommentAdapter.this.getListener();
                if (listener != null) {
                    PGCardComment comment = CardCommentAdapter.this.getComments().get(getAdapterPosition());
                    listener.onCommentLongPress(comment);
                }

                return true;
            };
            FunctionLongClickListener longClickListener = new FunctionLongClickListener(onLongPress);
            LinearLayout commentLayout = (LinearLayout) layout.findViewById(ViewIds.commentLayout);
            commentLayout.setOnLongClickListener(longClickListener);
            TextView textComment = (TextView) layout.findViewById(ViewIds.textComment);
            textComment.setOnLongClickListener(longClickListener);
            TextView textCommentWithCardUrl = (TextView) layout.findViewById(ViewIds.textCommentWithCardUrl);
            textCommentWithCardUrl.setOnLongClickListener(longClickListener);
            // A deleted flag of 1 takes the else branch: the text is hidden, the deletion time is
            // shown from modifiedAt, and long-press handling is removed.
            if (pgComment.getDeleted() != 1) {
                textComment = (TextView) layout.findViewById(ViewIds.textComment);
                textComment.setVisibility(View.VISIBLE);
                textComment = (TextView) layout.findViewById(ViewIds.textComment);
                textComment.setText(pgComment.getComment());
                // By default the plain text view is shown and the link view hidden; the link check
                // below swaps them.
                textCommentWithCardUrl = (TextView) layout.findViewById(ViewIds.textCommentWithCardUrl);
                textCommentWithCardUrl.setVisibility(View.GONE);
                String commentText = pgComment.getComment();
                // comments linking to a card are shown as a clickable link
                if (commentText.contains("/plan/card/")) {
                    textComment = (TextView) layout.findViewById(ViewIds.textComment);
                    textComment.setVisibility(View.GONE);
                    textCommentWithCardUrl = (TextView) layout.findViewById(ViewIds.textCommentWithCardUrl);
                    textCommentWithCardUrl.setVisibility(View.VISIBLE);
                    textCommentWithCardUrl.setFocusable(false);
                    textCommentWithCardUrl.setText(pgComment.getComment());
                    // The click handler receives the whole comment text; openUrl extracts the URL
                    // from it.
                    textCommentWithCardUrl.setOnClickListener(
                            new CommentLinkClickListener(textCommentWithCardUrl, CardCommentAdapter.this, pgComment));
                }

                CharSequence modifiedAt = pgComment.getModifiedAt();
                boolean noModifiedAt;
                // A null or empty modifiedAt counts as never edited.
                if (modifiedAt == null || modifiedAt.length() == 0) {
                    noModifiedAt = true;
                } else {
                    noModifiedAt = false;
                }

                // Identical createdAt and modifiedAt strings also count as unedited. The label is
                // then hidden and emptied, so a recycled row drops an earlier note.
                if (noModifiedAt || Objects.equals(pgComment.getCreatedAt(), pgComment.getModifiedAt())) {
                    TextView textModifiedAt = (TextView) layout.findViewById(ViewIds.textModifiedAt);
                    textModifiedAt.setVisibility(View.GONE);
                    textModifiedAt = (TextView) layout.findViewById(ViewIds.textModifiedAt);
                    textModifiedAt.setText("");
                } else {
                    // The date pattern comes from a string resource, and the label reads "(<edited
                    // on> <date>)".
                    String editedDate = new SimpleDateFormat(layout.getContext().getString(R.string.text_comment_date_format))
                            .format(DateUtils.Companion.parseIso(pgComment.getModifiedAt()));
                    String msgEditDate = "(" + layout.getContext().getString(R.string.text_comment_edited_on) + " " + editedDate + ")";
                    TextView textModifiedAt = (TextView) layout.findViewById(ViewIds.textModifiedAt);
                    textModifiedAt.setVisibility(View.VISIBLE);
                    textModifiedAt = (TextView) layout.findViewById(ViewIds.textModifiedAt);
                    textModifiedAt.setText(msgEditDate);
                }

            } else {
                // For a deleted comment, modifiedAt is taken as the deletion time.
                String deletedDate = new SimpleDateFormat(layout.getContext().getString(R.string.text_comment_date_format))
                        .format(DateUtils.Companion.parseIso(pgComment.getModifiedAt()));
                String msgDelDate = "(" + layout.getContext().getString(R.string.text_comment_deleted_on) + " " + deletedDate + ")";
                TextView textModifiedAt = (TextView) layout.findViewById(ViewIds.textModifiedAt);
                textModifiedAt.setVisibility(View.VISIBLE);
                textModifiedAt = (TextView) layout.findViewById(ViewIds.textModifiedAt);
                textModifiedAt.setText(msgDelDate);
                textComment = (TextView) layout.findViewById(ViewIds.textComment);
                textComment.setVisibility(View.GONE);
                textCommentWithCardUrl = (TextView) layout.findViewById(ViewIds.textCommentWithCardUrl);
                textCommentWithCardUrl.setVisibility(View.GONE);
                // Clears the long-press listeners set unconditionally above, so a deleted comment
                // never reaches onCommentLongPress; this must stay after that setup.
                commentLayout = (LinearLayout) layout.findViewById(ViewIds.commentLayout);
                commentLayout.setOnLongClickListener(null);
                textComment = (TextView) layout.findViewById(ViewIds.textComment);
                textComment.setOnLongClickListener(null);
                textCommentWithCardUrl = (TextView) layout.findViewById(ViewIds.textCommentWithCardUrl);
                textCommentWithCardUrl.setOnLongClickListener(null);
            }
        }

        /**
         * Only toggles visibility; the avatar, name and time set by bindComment stay in the views.
         */
        public final void hideAuthor() {
            View layout = this.itemLayout;
            ImageView imgAvatar = (ImageView) layout.findViewById(ViewIds.imgAvatar);
            imgAvatar.setVisibility(View.GONE);
            TextView textUserName = (TextView) layout.findViewById(ViewIds.textUserName);
            textUserName.setVisibility(View.GONE);
            TextView textDatetime = (TextView) layout.findViewById(ViewIds.textDatetime);
            textDatetime.setVisibility(View.GONE);
        }

        public final void showAuthor() {
            View layout = this.itemLayout;
            ImageView imgAvatar = (ImageView) layout.findViewById(ViewIds.imgAvatar);
            imgAvatar.setVisibility(View.VISIBLE);
            TextView textUserName = (TextView) layout.findViewById(ViewIds.textUserName);
            textUserName.setVisibility(View.VISIBLE);
            TextView textDatetime = (TextView) layout.findViewById(ViewIds.textDatetime);
            textDatetime.setVisibility(View.VISIBLE);
        }

        public CommentViewHolder(@NotNull View item) {
            super(item);
            this.itemLayout = item;
        }
    }

    /**
     * Splits the elapsed time since creation into whole weeks, days left over after weeks, hours
     * mod 24 and minutes mod 60.
     */
    private final void showTimeAgo(TextView updateTimeAgo, PGCardComment it) {
        Date date = new Date();
        Date cmtDate = DateUtils.Companion.parseIso(it.getCreatedAt());
        long timeDiff = date.getTime() - cmtDate.getTime();

        long days = TimeUnit.MILLISECONDS.toDays(timeDiff);
        long week = 7;
        int diffWeekNo = (int) (days / week);
        int diffDayNo = (int) (TimeUnit.MILLISECONDS.toDays(timeDiff) % week);
        int diffHoursNo = (int) (TimeUnit.MILLISECONDS.toHours(timeDiff) % 24);
        int diffMinutesNo = (int) (TimeUnit.MILLISECONDS.toMinutes(timeDiff) % 60);

        Log.i(CardCommentAdapter.class.getSimpleName(), diffWeekNo + "w " + diffDayNo + "d " + diffHoursNo + "hr " + diffMinutesNo + "m ago");

        // the largest non-zero unit wins
        Context context = updateTimeAgo.getContext();
        // Example: 9 d 3 h 5 m gives weeks 1, days 2, hours 3, minutes 5, so the text is set in
        // turn to 5 minutes, 3 hours, 2 days and finally 1 week ago. A future timestamp makes
        // every unit negative, so nothing is set.
        if (diffMinutesNo > 0) {
            updateTimeAgo.setText(diffMinutesNo + context.getString(R.string.text_due_minute) + " " + context.getString(R.string.text_due_ago));
        }
        if (diffHoursNo > 0) {
            updateTimeAgo.setText(diffHoursNo + context.getString(R.string.text_due_hour) + " " + context.getString(R.string.text_due_ago));
        }
        if (diffDayNo > 0) {
            updateTimeAgo.setText(diffDayNo + context.getString(R.string.text_due_day) + " " + context.getString(R.string.text_due_ago));
        }
        if (diffWeekNo > 0) {
            updateTimeAgo.setText(diffWeekNo + context.getString(R.string.text_due_week) + " " + context.getString(R.string.text_due_ago));
        }
    }

    /**
     * Static entry point that lets CommentLinkClickListener, in the same package, reach the
     * private openUrl.
     */
    public static final void handleUrl(CardCommentAdapter adapter, String url, Context context) {
        adapter.openUrl(url, context);
    }

    private final void openUrl(String url, Context context) {
        if (url != null) {
            try {
                if (url.contains("/plan/card/")) {
                    // throws, and so skips the link, if it has no "https://"
                    String cardUrl = url.substring(url.lastIndexOf("https://", url.indexOf("/plan/card/"))).split("\\s", 2)[0];
                    List<String> arr = Arrays.asList(cardUrl.split("/", -1));
                    int channelId = Integer.parseInt(arr.get(5));
                    int cardId = Integer.parseInt(arr.get(6));
                    openCard(channelId, cardId, context);
                } else {
                    // Any URL without the card path goes to whichever app handles ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Logger.Companion.logError(CardCommentAdapter.class.getSimpleName(), String.valueOf(e.getMessage()));
            }
        }
    }

    private final void openCard(int channelId, int cardId, Context context) {
        boolean hasPermission = false;
        PGTeamBoardItem teamChannel = null;
        // Uses the first board whose channel id matches.
        for (PGTeamBoardItem item : PGData.Companion.getPgTeamBoardList()) {
            if (item.getChannelId() == channelId) {
                teamChannel = item;
                break;
            }
        }
        if (teamChannel != null) {
            ArrayList<Integer> member = teamChannel.getMembers();
            if (member != null) {
                // The user counts as a member only if the board's member list holds the uid stored
                // in preferences. A missing board or a null member list leaves hasPermission
                // false.
                hasPermission = member.contains(PrefUtil.Companion.getUid(context));
            }
        }

        if (!hasPermission) {
            NotificationHelper.Companion helper = NotificationHelper.Companion;
            String message = context.getString(R.string.text_you_dont_have_the_permission_or_this_card_doesnt_belong_to_this_team);
            NotificationHelper.Companion.showToast(message, context);
        } else {
            Intent intent = new Intent(context, CardActivity.class);
            // CardActivity gets the card id, the channel id, and the null task-type constant as
            // the task type.
            intent.putExtra(IntentKeys.Companion.getCardId(), cardId);
            intent.putExtra(IntentKeys.Companion.getChannelId(), channelId);
            intent.putExtra(IntentKeys.Companion.getTaskType(), IntentKeys.Companion.getTaskNull());
            context.startActivity(intent);
        }
    }

    /**
     * Implemented by the screen hosting the list, to act on a long-pressed comment.
     */
    public interface CommentActionListener {
        void onCommentLongPress(@NotNull PGCardComment comment);
    }
}
