/*
 * Shows archived plans in a RecyclerView, one swipeable row per PGArchivedPlan in the plans list.
 * Each row's restore button sends a restore request through ArchiveApi for the plan's channel id.
 * On a SUCCESS result the row is removed from the list and the adapter is notified. The optional
 * change listener hears true before the request and false after success. The delete button only
 * shows a toast, and the adapter remembers the last row whose swipe began to open, so opening
 * another row first closes that one.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.board.ArchiveApi;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGArchivedPlan;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.fragment.SettingArchiveFragment.OnArchiveChangeListener;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;
import com.dalsabex.dalsabex.dalsabex.widget.PGSwipeLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ArchivedPlanAdapter extends RecyclerView.Adapter<ArchivedPlanAdapter.ArchivedPlanViewHolder>
{
    public final class ArchivedPlanViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * Assigned in bind; deletePlan throws an uninitialized-property exception if it is still
         * unset.
         */
        @NotNull
        public PGArchivedPlan archive;
        private View item;
        @NotNull
        private PGSwipeLayout swipeLayout;

        /**
         * Handles the restore button: tells the listener a change started, then calls restorePlan
         * with the bound plan's channel id and an async callback that removes the row on success.
         */
        private final void deletePlan()
        {
            // Listener calls are skipped when the adapter was built with a null listener.
            OnArchiveChangeListener listener = getCallback();
            if(listener != null)
                listener.onArchiveChanged(true);
            ArchiveApi api = ArchiveApi.companion.get();
            PGArchivedPlan plan = archive;
            if(plan == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("archive");
                throw null;
            }
            // On success, drops this row from the list
            final class RestoreResultCallback extends Lambda<Unit> implements Function1<PGCommonResult, Unit>
            {
                RestoreResultCallback()
                {
                    super(1);
                }

                @Override
                public Unit invoke(@NotNull PGCommonResult result)
                {
                    Intrinsics.checkParameterIsNotNull(result, "it");
                    // Any other result code leaves the list unchanged, and the listener receives
                    // no follow-up false.
                    if(result.getCode() == PGCode.SUCCESS)
                    {
                        OnArchiveChangeListener currentListener = getCallback();
                        if(currentListener != null)
                            currentListener.onArchiveChanged(false);
                        // Both calls read the adapter position after the list change but before
                        // the notification, so they refer to the same row.
                        getPlans().remove(ArchivedPlanViewHolder.this.getAdapterPosition());
                        ArchivedPlanAdapter.this.notifyItemRemoved(ArchivedPlanViewHolder.this.getAdapterPosition());
                    }
                    return Unit.INSTANCE;
                }
            }
            api.restorePlan(plan.getChannelId(), new RestoreResultCallback());
        }

        /**
         * Delete button handler; it only shows the "Under Construction!!" toast and changes no
         * data.
         */
        public static final void onDeleteClicked(ArchivedPlanViewHolder holder)
        {
            holder.showUnderConstruction();
        }

        /**
         * Restore button handler; delegates to deletePlan, which sends the restore request.
         */
        public static final void onRestoreClicked(ArchivedPlanViewHolder holder)
        {
            holder.deletePlan();
        }

        private final void showUnderConstruction()
        {
            NotificationHelper.Companion companion = NotificationHelper.Companion;
            String message = "Under Construction!!";
            Context context = item.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "item.context");
            NotificationHelper.Companion.showToast(message, context);
        }

        /**
         * Fills the row from the plan and keeps the plan for later restore calls. An open type of
         * exactly 2 shows the public icon and text; null or any other value, e.g. 1, shows
         * private.
         */
        public final void bind(@NotNull PGArchivedPlan archive)
        {
            Intrinsics.checkParameterIsNotNull(archive, "archive");
            this.archive = archive;
            Integer openType = archive.getOpenType();
            TextView textView;
            if(openType == null || openType.intValue() != 2)
            {
                ((ImageView)item.findViewById(ViewIds.iconPublic)).setImageResource(R.drawable.icon_plan_private);
                textView = (TextView)item.findViewById(ViewIds.textPublic);
                Intrinsics.checkExpressionValueIsNotNull(textView, "item.textPublic");
                textView.setText(item.getContext().getString(R.string.text_private));
            } else
            {
                ((ImageView)item.findViewById(ViewIds.iconPublic)).setImageResource(R.drawable.icon_plan_public);
                textView = (TextView)item.findViewById(ViewIds.textPublic);
                Intrinsics.checkExpressionValueIsNotNull(textView, "item.textPublic");
                textView.setText(item.getContext().getString(R.string.text_public));
            }
            TextView dateView = (TextView)item.findViewById(ViewIds.textDate);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "item.textDate");
            DateUtils.DateHelper dateHelper = DateUtils.helper;
            String archivedAt = archive.getArchivedAt();
            // A null archive date reaches the formatter as an empty string rather than being
            // skipped.
            dateView.setText(dateHelper.formatMonthDayYear(archivedAt == null ? "" : archivedAt));
            TextView titleView = (TextView)item.findViewById(ViewIds.editTitle);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "item.editTitle");
            titleView.setText(archive.getTitle());
        }

        @NotNull
        public final PGSwipeLayout getSwipeLayout()
        {
            return swipeLayout;
        }

        /**
         * Wires the swipe listener and both buttons once per created holder; bind only updates
         * content, so the button handlers reach the current plan through the archive field.
         */
        public ArchivedPlanViewHolder(@NotNull View view)
        {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "item");
            item = view;
            PGSwipeLayout layout = (PGSwipeLayout)view.findViewById(ViewIds.swipe);
            Intrinsics.checkExpressionValueIsNotNull(layout, "item.swipe");
            swipeLayout = layout;
            swipeLayout.setOnSwipeListener(new PGSwipeLayout.SwipeListener() {

                @Override
                public void onClose(@NotNull PGSwipeLayout swipeLayout, boolean flag)
                {
                    Intrinsics.checkParameterIsNotNull(swipeLayout, "swipeLayout");
                }

                @Override
                public void onOpen(@NotNull PGSwipeLayout swipeLayout, boolean flag)
                {
                    Intrinsics.checkParameterIsNotNull(swipeLayout, "swipeLayout");
                }

                @Override
                public void onStartClose(@NotNull PGSwipeLayout swipeLayout, boolean flag)
                {
                    Intrinsics.checkParameterIsNotNull(swipeLayout, "swipeLayout");
                }

                // Only the start of an opening acts: if a different row was selected, its swipe is
                // closed and this row becomes the selected one, so at most one row stays open.
                // Reopening the already selected row does nothing.
                @Override
                public void onStartOpen(@NotNull PGSwipeLayout swipeLayout, boolean flag)
                {
                    Intrinsics.checkParameterIsNotNull(swipeLayout, "swipeLayout");
                    if(!Intrinsics.areEqual(getSelectedHolder(), ArchivedPlanViewHolder.this))
                    {
                        closeSelectedSwipe();
                        ArchivedPlanAdapter.this.setSelectedHolder(ArchivedPlanViewHolder.this);
                    }
                }
            });
            ((ConstraintLayout)view.findViewById(ViewIds.btnRestore)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View clicked)
                {
                    onRestoreClicked(ArchivedPlanViewHolder.this);
                }
            });
            ((ConstraintLayout)view.findViewById(ViewIds.btnDelete)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View clicked)
                {
                    onDeleteClicked(ArchivedPlanViewHolder.this);
                }
            });
        }
    }


    /**
     * Receives true when a restore request is sent and false when it succeeds; may be null.
     */
    @Nullable
    private OnArchiveChangeListener callback;
    /**
     * Row whose swipe last began opening; nothing clears it when that row closes, so
     * closeSelectedSwipe may call close on a row that is already closed.
     */
    @Nullable
    private ArchivedPlanViewHolder selectedHolder;
    /**
     * Backing list; successful restores remove entries from it in place.
     */
    @NotNull
    private ArrayList<PGArchivedPlan> plans;

    /**
     * Closes the selected row's swipe, or does nothing when no row is selected.
     */
    public final void closeSelectedSwipe()
    {
        if(selectedHolder != null)
        {
            ArchivedPlanViewHolder archivedPlanViewHolder = selectedHolder;
            if(archivedPlanViewHolder == null)
                return;
            PGSwipeLayout pgSwipeLayout = archivedPlanViewHolder.getSwipeLayout();
            if(pgSwipeLayout == null)
                return;
            pgSwipeLayout.close();
            return;
        } else
        {
            return;
        }
    }

    @Nullable
    public final OnArchiveChangeListener getCallback()
    {
        return callback;
    }

    @NotNull
    public final ArrayList<PGArchivedPlan> getPlans()
    {
        return plans;
    }

    @Nullable
    public final ArchivedPlanViewHolder getSelectedHolder()
    {
        return selectedHolder;
    }

    @Override
    public int getItemCount()
    {
        return plans.size();
    }

    @Override
    public void onBindViewHolder(@NotNull ArchivedPlanViewHolder holder, int position)
    {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object obj = plans.get(position);
        Intrinsics.checkExpressionValueIsNotNull(obj, "data.get(position)");
        holder.bind((PGArchivedPlan)obj);
    }

    @Override
    @NotNull
    public ArchivedPlanViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {
        Intrinsics.checkParameterIsNotNull(parent, "p0");
        // Inflated with attachToRoot false so RecyclerView attaches the row itself while layout
        // params still come from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archived_list, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(p0.c\u2026archived_list, p0, false)");
        return new ArchivedPlanViewHolder(view);
    }

    /**
     * Replaces the list without notifying the adapter; callers must trigger a refresh themselves.
     */
    public final void setPlans(@NotNull ArrayList<PGArchivedPlan> plans)
    {
        Intrinsics.checkParameterIsNotNull(plans, "<set-?>");
        this.plans = plans;
    }

    public final void setSelectedHolder(@Nullable ArchivedPlanViewHolder holder)
    {
        selectedHolder = holder;
    }


    /**
     * Starts with an empty list; rows appear once the list is filled and the adapter is notified.
     */
    public ArchivedPlanAdapter(@Nullable OnArchiveChangeListener listener)
    {
        callback = listener;
        plans = new ArrayList<>();
    }
}
