/*
 * Lists channels as section headers and checkable rows, and collects the ids of every row the user
 * ticks. A caller supplies ToggleItem objects through setItems, and each bind shows a row
 * according to its type. A row's click listener sets the item's flag and ticks its CheckBox.
 * getSelectedIds reads the flags from the items. When the action equals the select-one action,
 * each tap first clears every item and every created holder's box, so only the tapped row stays
 * selected.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChannelToggleAdapter extends RecyclerView.Adapter<ChannelToggleAdapter.ToggleViewHolder> {

    /**
     * Shared with the caller: setItems stores the given list itself, so later edits to it change
     * what binding and getSelectedIds see.
     */
    @NotNull
    private ArrayList<ToggleItem> items;
    /**
     * Every holder ever created, kept so clearSelection can uncheck boxes already on screen;
     * nothing here removes one.
     */
    private ArrayList<ToggleViewHolder> holders = new ArrayList<>();
    /**
     * Compared against the select-one action on every row click; any other value lets taps add to
     * the selection.
     */
    @NotNull
    private String action;

    public ChannelToggleAdapter(@NotNull String newAction) {
        super();
        action = newAction;
        items = new ArrayList<>();
    }

    @NotNull
    public final String getAction() { return action; }

    /**
     * Returns the ids of selected items in list order, or an empty list when none is selected;
     * e.g. ids 2, 5 and 8 with 5 and 8 selected give [5, 8].
     */
    @NotNull
    public final ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (ToggleItem item : items) {
            if (item.isSelected()) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    @Override
    public void onBindViewHolder(@NotNull ToggleViewHolder holder, int position) {
        ChannelToggleAdapter.ToggleItem listItem = items.get(position);
        holder.bind(listItem);
    }

    @NotNull
    @Override
    public ToggleViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        // Inflates the channel selector row layout, so that layout must provide the listHeader,
        // listSub, subTitle and check ids used in bind.
        final View view = LayoutInflater.from(p0.getContext()).inflate(R.layout.item_channel_selector, p0, false);
        final ToggleViewHolder holder = new ToggleViewHolder(view);
        holders.add(holder);
        return holder;
    }

    /**
     * Clears the flags in the items and the boxes in every created holder, so visible rows update
     * at once and rows bound later read false from their item.
     */
    public final void clearSelection() {
        for (ToggleItem item : items) {
            item.setSelected(false);
        }
        for (ToggleViewHolder holder : holders) {
            CheckBox box = holder.getItemView().findViewById(ViewIds.check);
            box.setChecked(false);
        }
    }

    /**
     * Does not notify RecyclerView; rows on screen change only once the caller signals a data
     * change.
     */
    public final void setItems(@NotNull ArrayList<ToggleItem> newData) {
        items = newData;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ToggleViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private View itemView;

        public ToggleViewHolder(@NotNull View item) {
            super(item);
            itemView = item;
        }

        @NotNull
        public final View getItemView() {
            return itemView;
        }

        // Type 0 is a section header, type 1 a selectable row.
        public final void bind(@NotNull ChannelToggleAdapter.ToggleItem listItem) {
            // A type other than 0 or 1 matches neither case and leaves the view as its last
            // binding set it.
            switch (listItem.getType()) {
                case 0:
                    (itemView.findViewById(ViewIds.listHeader)).setVisibility(View.VISIBLE);
                    (itemView.findViewById(ViewIds.listSub)).setVisibility(View.GONE);
                    TextView header = (itemView.findViewById(ViewIds.listHeader));
                    header.setText(listItem.getTitle());
                    // Drops any listener a recycled view kept from an earlier row, so tapping a
                    // header selects nothing.
                    itemView.setOnClickListener((View.OnClickListener)null);
                    break;
                case 1:
                    (itemView.findViewById(ViewIds.listHeader)).setVisibility(View.GONE);
                    (itemView.findViewById(ViewIds.listSub)).setVisibility(View.VISIBLE);
                    TextView subTitle = (itemView.findViewById(ViewIds.subTitle));
                    subTitle.setText(listItem.getTitle());
                    CheckBox box = itemView.findViewById(ViewIds.check);
                    // Rebinding restores the box from the item, since a recycled view may still
                    // show another row's state.
                    box.setChecked(listItem.isSelected());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // A tap only ever sets a row to selected; only clearSelection turns
                            // rows back off.
                            if (Intrinsics.areEqual(getAction(), IntentKeys.companion.getActionSelectOne())) {
                                clearSelection();
                            }
                            listItem.setSelected(true);
                            CheckBox cardBox = itemView.findViewById(ViewIds.check);
                            cardBox.setChecked(true);
                        }
                    });
                    break;
            }

        }
    }
    public static final class ToggleItem {
        private final int type;
        private final int id;
        @NotNull private final String title;
        private boolean selected;

        public ToggleItem(int type, int id, @NotNull String title, boolean selected) {
            this.type = type;
            this.id = id;
            this.title = title;
            this.selected = selected;
        }

        // Default-arguments constructor: bit 0 of the mask defaults the type, bit 3 the selection.
        public ToggleItem(int type, int id, String title, boolean selected, int mask, DefaultConstructorMarker marker) {
            // For example, a mask of 9 sets both bits and builds a type 0, unselected item
            // whatever type and selected were passed.
            this((mask & 1) != 0 ? 0 : type, id, title, (mask & 8) != 0 ? false : selected);
        }

        public final int getId() { return id; }
        public final boolean isSelected() { return selected; }
        @NotNull
        public final String getTitle() { return title; }
        public final int getType() { return type; }
        public final void setSelected(boolean value) { selected = value; }
    }

}
