/*
 * Shows a checkable list of boards in a RecyclerView, where each BoardListItem is either a section
 * header (type 0) or a selectable entry (type 1) carrying an id and a checked flag. Tapping an
 * entry checks it. When the mode equals the select-one action, every other item is unchecked
 * first, in both the item models and the checkboxes of all holders ever created. getCheckedIds
 * then reads the chosen ids back from the models in list order.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BoardSelectorAdapter extends RecyclerView.Adapter<BoardSelectorAdapter.BoardItemViewHolder>
{
    /**
     * Row model; only the checked flag is mutable, changed by taps and by uncheckAll.
     */
    public static final class BoardListItem
    {

        private final int type;
        private final int id;
        @NotNull
        private final String title;

        public final int getId()
        {
            return id;
        }

        @NotNull
        public final String getTitle()
        {
            return title;
        }

        public final int getType()
        {
            return type;
        }

        public final boolean isChecked()
        {
            return checked;
        }

        public final void setChecked(boolean checked)
        {
            this.checked = checked;
        }

        private boolean checked;

        public BoardListItem(int type, int id, @NotNull String title, boolean checked)
        {
            Intrinsics.checkParameterIsNotNull(title, "title");
            this.type = type;
            this.id = id;
            this.title = title;
            this.checked = checked;
        }

        // Default-argument constructor: bit 1 defaults type to 0, bit 8 defaults checked to false
        public BoardListItem(int type, int id, String title, boolean checked, int defaultMask, DefaultConstructorMarker marker)
        {
            this((defaultMask & 1) != 0 ? 0 : type, id, title, (defaultMask & 8) != 0 ? false : checked);
        }
    }

    public final class BoardItemViewHolder extends RecyclerView.ViewHolder
    {

        @NotNull
        private View item;

        // Type 0 shows a section header, type 1 a checkable entry
        public final void bind(@NotNull final BoardListItem listItem)
        {
            Intrinsics.checkParameterIsNotNull(listItem, "listItem");
            int type = listItem.getType();
            // Types other than 0 and 1 fall through both branches, leaving the recycled view as it
            // was last bound.
            if(type != 0)
            {
                if(type == 1)
                {
                    TextView headerView = (TextView)item.findViewById(ViewIds.listHeader);
                    Intrinsics.checkExpressionValueIsNotNull(headerView, "item.listHeader");
                    // A recycled view may have shown the other row type.
                    headerView.setVisibility(View.GONE);
                    LinearLayout subLayout = (LinearLayout)item.findViewById(ViewIds.listSub);
                    Intrinsics.checkExpressionValueIsNotNull(subLayout, "item.listSub");
                    subLayout.setVisibility(View.VISIBLE);
                    TextView subTitleView = (TextView)item.findViewById(ViewIds.subTitle);
                    Intrinsics.checkExpressionValueIsNotNull(subTitleView, "item.subTitle");
                    subTitleView.setText(listItem.getTitle());
                    CheckBox checkBox = (CheckBox)item.findViewById(ViewIds.check);
                    Intrinsics.checkExpressionValueIsNotNull(checkBox, "item.check");
                    checkBox.setChecked(listItem.isChecked());
                    // The listener captures this listItem and is replaced on every bind, so a
                    // recycled view always updates the item it currently shows.
                    item.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public final void onClick(View view)
                        {
                            // In select-one mode, clearing everything first leaves exactly this
                            // item checked; in other modes checks accumulate. A tap never
                            // unchecks, so tapping a checked entry keeps it checked.
                            if(Intrinsics.areEqual(getMode(), IntentKeys.Companion.getActionSelectOne()))
                                uncheckAll();
                            // Both the model and the checkbox are set, because uncheckAll has just
                            // cleared this row's box as well.
                            listItem.setChecked(true);
                            CheckBox itemCheckBox = (CheckBox)getItem().findViewById(ViewIds.check);
                            Intrinsics.checkExpressionValueIsNotNull(itemCheckBox, "item.check");
                            itemCheckBox.setChecked(true);
                        }
                    });
                }
            } else
            {
                TextView headerView = (TextView)item.findViewById(ViewIds.listHeader);
                Intrinsics.checkExpressionValueIsNotNull(headerView, "item.listHeader");
                headerView.setVisibility(View.VISIBLE);
                LinearLayout subLayout = (LinearLayout)item.findViewById(ViewIds.listSub);
                Intrinsics.checkExpressionValueIsNotNull(subLayout, "item.listSub");
                subLayout.setVisibility(View.GONE);
                TextView titleView = (TextView)item.findViewById(ViewIds.listHeader);
                Intrinsics.checkExpressionValueIsNotNull(titleView, "item.listHeader");
                titleView.setText(listItem.getTitle());
                // Headers drop any click listener left from a recycled entry row, so tapping a
                // header checks nothing.
                item.setOnClickListener(null);
            }
        }

        @NotNull
        public final View getItem()
        {
            return item;
        }


        public BoardItemViewHolder(@NotNull View view)
        {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "item");
            item = view;
        }
    }


    /**
     * Every holder created by onCreateViewHolder is kept here so uncheckAll can clear checkboxes
     * on displayed rows; the list only grows.
     */
    @NotNull
    private final ArrayList<BoardItemViewHolder> holders = new ArrayList<>();
    /**
     * Compared with the select-one action on each tap; any other value allows several checked
     * items.
     */
    @NotNull
    private String mode;
    @NotNull
    private ArrayList<BoardListItem> items;

    @NotNull
    public final String getMode()
    {
        return mode;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Clears the models first, then the box of every stored holder, including ones recycled off
     * screen, without calling notify.
     */
    public final void uncheckAll()
    {
        for(BoardListItem boardListItem : items)
            boardListItem.setChecked(false);
        for(BoardItemViewHolder holder : holders)
        {
            CheckBox checkBox = (CheckBox)holder.getItem().findViewById(ViewIds.check);
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "holder.item.check");
            checkBox.setChecked(false);
        }
    }

    /**
     * Collects ids of checked items in list order; e.g. ids 3 (checked), 5 (unchecked), 7
     * (checked) give [3, 7], and an empty list gives an empty result.
     */
    @NotNull
    public final ArrayList<Integer> getCheckedIds()
    {
        ArrayList<Integer> checkedIds = new ArrayList<>();
        for(BoardListItem boardListItem : items)
        {
            if(boardListItem.isChecked())
                checkedIds.add(Integer.valueOf(boardListItem.getId()));
        }

        return checkedIds;
    }

    @Override
    public void onBindViewHolder(@NotNull BoardItemViewHolder holder, int position)
    {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object obj = items.get(position);
        Intrinsics.checkExpressionValueIsNotNull(obj, "data.get(position)");
        holder.bind((BoardListItem)obj);
    }

    @Override
    @NotNull
    public BoardItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {
        Intrinsics.checkParameterIsNotNull(parent, "p0");
        // Inflated with attachToRoot false so RecyclerView attaches the row; the new holder is
        // recorded in holders before being returned.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_board_list_selector, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(p0.c\u2026list_selector, p0, false)");
        BoardItemViewHolder holder = new BoardItemViewHolder(view);
        holders.add(holder);
        return holder;
    }

    /**
     * Replaces the list without notifying; callers must refresh the adapter themselves.
     */
    public final void setItems(@NotNull ArrayList<BoardListItem> items)
    {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }


    /**
     * The mode is fixed for the adapter's lifetime; the list starts empty.
     */
    public BoardSelectorAdapter(@NotNull String mode)
    {
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        this.mode = mode;
        items = new ArrayList<>();
    }
}
