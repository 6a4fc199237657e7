/*
 * Feeds a RecyclerView with task cards, giving each holder one inflated row and binding a
 * PGCardItem into it. Each row shows a risk bar, the channel and list names, the title, and the
 * due and modified times. Tapping a row opens CardActivity with the card's id and the adapter's
 * task type. The task type fixed in the constructor also decides how bindDueColors colors and
 * words the due line; bindDueColors runs at the end of bind and usually overwrites the due text
 * bind has just written. Rows come only from the list handed to setCards.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

final public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; it starts empty and setCards
     * replaces it whole.
     */
    @NotNull private ArrayList<PGCardItem> cards;
    /**
     * One of the IntentKeys task-type values; it picks the due-line style for every row and is
     * forwarded to CardActivity when a row is tapped.
     */
    @NotNull private String taskType;
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        /**
         * Card last passed to bind; the click listener reads it, so a row has to be bound before
         * it can be tapped.
         */
        private PGCardItem pgCard;

        public TaskViewHolder(@NotNull final View item) {
            super(item);
            rootView = item;
            // The listener is attached once per holder but reads pgCard at click time, so a
            // recycled holder opens whichever card it currently shows.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Intent intent = new Intent(item.getContext(), CardActivity.class);
                    intent.putExtra(IntentKeys.Companion.getCardId(), pgCard.getCardId());
                    intent.putExtra(IntentKeys.Companion.getTaskType(), getTaskType());
                    item.getContext().startActivity(intent);
                }
            });
        }
        
        public final void bind(@NotNull PGCardItem pgCard) {
            this.pgCard = pgCard;

            // Level 2 paints the bar with the high-risk color and level 3 with the important
            // color; null or any other level hides the bar.
            if (pgCard.getRiskLevel() != null && pgCard.getRiskLevel() == 2) {
                View riskBar = rootView.findViewById(ViewIds.riskBar);
                riskBar.setVisibility(View.VISIBLE);
                riskBar = rootView.findViewById(ViewIds.riskBar);
                riskBar.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.risk_high));
            } else if (pgCard.getRiskLevel() != null && pgCard.getRiskLevel() == 3) {
                View riskBar = rootView.findViewById(ViewIds.riskBar);
                riskBar.setVisibility(View.VISIBLE);
                riskBar = rootView.findViewById(ViewIds.riskBar);
                riskBar.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.risk_important));
            } else {
                // Hiding the bar explicitly matters because holders are reused, and a row that
                // last showed a risky card would otherwise keep its bar.
                View riskBar = rootView.findViewById(ViewIds.riskBar);
                riskBar.setVisibility(View.GONE);
            }

            TextView categoryView = rootView.findViewById(ViewIds.text_task_category);
            categoryView.setText(pgCard.getChannelName() + " > " + pgCard.getListName());

            // This is the due line; it first gets month-day plus clock, and bindDueColors may
            // replace that text depending on the task type.
            TextView titleView = rootView.findViewById(ViewIds.text_task_due_time);
            titleView.setText(DateUtils.Companion.formatMonthDay(pgCard.getDueDate()) + ", " + DateUtils.Companion.formatClock(pgCard.getDueDate()));

            TextView contentView = rootView.findViewById(ViewIds.text_task_title);
            contentView.setText(pgCard.getTitle());

            TextView updatedView = rootView.findViewById(ViewIds.text_task_updated);
            updatedView.setText(DateUtils.Companion.formatMonthDay(pgCard.getModifiedAt()) + ", " + DateUtils.Companion.formatClock(pgCard.getModifiedAt()));

            // Has to run after the due text above is set, since for most task types it overwrites
            // that text.
            bindDueColors();
        }
        
        /**
         * Styles the due icon and due text by task type. Latest-updated and due-this-week get
         * relative wording based on the distance in calendar days, and overdue gets the overdue
         * color with the plain month-day. No-due-date gets the no-due style, and any other type
         * leaves the row as bind set it.
         */
        private final void bindDueColors() {
            try {
                String taskType = getTaskType();
                String dueText;
                ImageView imgTaskDue;
                TextView textTaskDueTime;
                if (Intrinsics.areEqual(taskType, IntentKeys.Companion.getTaskLatestUpdated()) || Intrinsics.areEqual(taskType, IntentKeys.Companion.getTaskDueThisWeek())) {
                    String dueDate = pgCard.getDueDate();
                    // A null or empty due date skips this block and drops through to the no-due
                    // style below.
                    if (dueDate != null && dueDate.length() > 0) {
                        int taskDueColor = ContextCompat.getColor(rootView.getContext(), R.color.list_task_content);
                        // Both timestamps are compared by calendar day with the same yyyy-MM-dd
                        // pattern; SimpleDateFormat.parse(String) reads the leading date and
                        // ignores any time text after it.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date today = sdf.parse(StringsKt.split(DateUtils.Companion.currentIsoTime(), new char[0], false, 0).get(0));
                        Date due = sdf.parse(StringsKt.split(pgCard.getDueDate(), new char[0], false, 0).get(0));
                        int dayDiff = DateUtils.Companion.daysBetween(due, today);
                        // The values -1, 0 and 1 get yesterday, today and tomorrow wording, each
                        // with its own color. For example, a diff of 5 keeps the normal content
                        // color and a diff of -3 takes the overdue color, and both show the due
                        // month-day.
                        switch(dayDiff) {
                            case -1:
                                taskDueColor = ContextCompat.getColor(rootView.getContext(), R.color.list_task_due_yesterday);
                                dueText = rootView.getContext().getString(R.string.text_due_yesterday);
                                Intrinsics.checkExpressionValueIsNotNull(dueText, "item.context.getString(R…tring.text_due_yesterday)");
                                break;
                            case 0:
                                taskDueColor = ContextCompat.getColor(rootView.getContext(), R.color.list_task_due_today);
                                dueText = rootView.getContext().getString(R.string.text_due_today);
                                Intrinsics.checkExpressionValueIsNotNull(dueText, "item.context.getString(R.string.text_due_today)");
                                break;
                            case 1:
                                taskDueColor = ContextCompat.getColor(rootView.getContext(), R.color.list_task_due_tomorrow);
                                dueText = rootView.getContext().getString(R.string.text_due_tomorrow);
                                Intrinsics.checkExpressionValueIsNotNull(dueText, "item.context.getString(R.string.text_due_tomorrow)");
                                break;
                            default:
                                if (dayDiff > 1) {
                                    taskDueColor = ContextCompat.getColor(rootView.getContext(), R.color.list_task_content);
                                } else if (dayDiff < -1) {
                                    taskDueColor = ContextCompat.getColor(rootView.getContext(), R.color.list_task_due_over);
                                }

                                dueText = String.valueOf(DateUtils.Companion.formatMonthDay(pgCard.getDueDate()));
                        }

                        imgTaskDue = (ImageView)rootView.findViewById(ViewIds.img_task_due);
                        imgTaskDue.setColorFilter(taskDueColor);
                        textTaskDueTime = (TextView)rootView.findViewById(ViewIds.text_task_due_time);
                        textTaskDueTime.setTextColor(taskDueColor);
                        textTaskDueTime = (TextView)rootView.findViewById(ViewIds.text_task_due_time);
                        Intrinsics.checkExpressionValueIsNotNull(textTaskDueTime, "item.text_task_due_time");
                        textTaskDueTime.setText(dueText);
                        // Returning here keeps the no-due styling below from overwriting the
                        // result.
                        return;
                    }
                } else if (Intrinsics.areEqual(taskType, IntentKeys.Companion.getTaskOverDue())) {
                    // The overdue color is applied before the due date is checked, so a card
                    // without a due date ends up with the no-due colors painted over it.
                    imgTaskDue = rootView.findViewById(ViewIds.img_task_due);
                    imgTaskDue.setColorFilter(ContextCompat.getColor(rootView.getContext(), R.color.list_task_due_over));
                    textTaskDueTime = rootView.findViewById(ViewIds.text_task_due_time);
                    textTaskDueTime.setTextColor(ContextCompat.getColor(rootView.getContext(),R.color.list_task_due_over));
                    String dueDate = pgCard.getDueDate();
                    if (dueDate != null && dueDate.length() > 0) {
                        textTaskDueTime = rootView.findViewById(ViewIds.text_task_due_time);
                        textTaskDueTime.setText(String.valueOf(DateUtils.Companion.formatMonthDay(pgCard.getDueDate())));
                        return;
                    }
                } else if (!Intrinsics.areEqual(taskType, IntentKeys.Companion.getTaskNoDueDate())) {
                    return;
                }

                // Cards without a due date fall through to the "no due date" style.
                imgTaskDue = rootView.findViewById(ViewIds.img_task_due);
                imgTaskDue.setColorFilter(ContextCompat.getColor(rootView.getContext(), R.color.list_task_due_no));
                textTaskDueTime = rootView.findViewById(ViewIds.text_task_due_time);
                textTaskDueTime.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.list_task_due_no));
                textTaskDueTime = rootView.findViewById(ViewIds.text_task_due_time);
                Intrinsics.checkExpressionValueIsNotNull(textTaskDueTime, "item.text_task_due_time");
                dueText = rootView.getContext().getString(R.string.text_no_due_date);
                textTaskDueTime.setText(dueText);
            } catch (ParseException e) {
                // sneakyThrow throws by itself; the outer throw only tells the compiler the method
                // ends here, so the ParseException leaves unchecked.
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @NotNull 
    public final ArrayList<PGCardItem> getCards() {
        return this.cards;
    }

    /**
     * Only swaps the list reference and does not notify the RecyclerView, so callers have to
     * signal the change themselves before the rows refresh.
     */
    public final void setCards(@NotNull ArrayList<PGCardItem> cards) {
        Intrinsics.checkParameterIsNotNull(cards, "<set-?>");
        this.cards = cards;
    }

    @NotNull 
    public final String getTaskType() {
        return this.taskType;
    }

    @Override
    public void onBindViewHolder(@NotNull TaskListAdapter.TaskViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // RecyclerView passes a position below getItemCount, which is this same list's size.
        PGCardItem data = this.cards.get(position);

        holder.bind(data);
    }

    @NotNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        LayoutInflater layoutInflater = LayoutInflater.from(p0.getContext());
        // The parent is passed for layout params but the row is not attached, because RecyclerView
        // attaches rows itself.
        View item = layoutInflater.inflate(R.layout.item_task_list, p0, false);
        return new TaskViewHolder(item);
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }
    
    /**
     * The card list starts empty, so no rows show until setCards supplies some and the
     * RecyclerView is notified.
     */
    public TaskListAdapter(@NotNull String taskType) {
        super();
        this.taskType = IntentKeys.Companion.getTaskLatestUpdated();
        Intrinsics.checkParameterIsNotNull(taskType, "taskType");
        this.taskType = taskType;
        this.cards = new ArrayList<PGCardItem>();
    }

}
