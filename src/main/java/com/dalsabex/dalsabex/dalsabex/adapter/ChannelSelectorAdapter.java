/*
 * Shows a list of channels as section headers and checkable rows, and reports the chosen channel's
 * id and number. A caller supplies ChannelItem objects through setItems, and RecyclerView binds
 * rows through onBindViewHolder. A row's click listener marks its item selected and ticks the
 * CheckBox captured during that bind. When the action equals the select-one action, each tap first
 * clears every item and every created holder's box. getSelection reads the selected flags back
 * from the items, not from the views.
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

public final class ChannelSelectorAdapter extends RecyclerView.Adapter<ChannelSelectorAdapter.ChannelViewHolder> {

    /**
     * Shared with the caller: setItems stores the given list itself, so later edits to it change
     * what binding and getSelection see.
     */
    @NotNull
    private ArrayList<ChannelItem> items;
    /**
     * Every holder ever created, kept so clearSelection can reach boxes already on screen; nothing
     * here removes one.
     */
    private final ArrayList<ChannelViewHolder> holders = new ArrayList<>();
    /**
     * Compared against the select-one action on every row click; any other value lets taps pile up
     * selections.
     */
    @NotNull
    private String action;

    public ChannelSelectorAdapter(@NotNull String newAction) {
        super();
        action = newAction;
        items = new ArrayList<>();
    }

    @NotNull
    public final String getAction() { return action; }

    @NotNull
    public final ChannelSelection getSelection() {
        // Starts as id 0 and number 0, which is what the caller receives when no item is selected.
        ChannelSelection selection = new ChannelSelection(0, 0);
        // Stops at the first selected item in list order, so when several are selected only the
        // earliest one's id and number are reported.
        for (ChannelItem item : items) {
            if (item.isSelected()) {
                selection.setId(item.getId());
                selection.setNumber(item.getNumber());
                break;
            }
        }
        return selection;
    }

    @Override
    public void onBindViewHolder(@NotNull ChannelViewHolder holder, int position) {
        ChannelSelectorAdapter.ChannelItem listItem = items.get(position);
        holder.bind(listItem);
    }

    @NotNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        final View view = LayoutInflater.from(p0.getContext()).inflate(R.layout.item_channel_selector, p0, false);
        final ChannelViewHolder holder = new ChannelViewHolder(view);
        holders.add(holder);
        return holder;
    }

    /**
     * Clears the flags in the items and the boxes in every created holder, so visible rows update
     * at once and rows bound later read false from their item.
     */
    public final void clearSelection() {
        for (ChannelItem item : items) {
            item.setSelected(false);
        }
        for (ChannelViewHolder holder : holders) {
            CheckBox box = holder.getItemView().findViewById(ViewIds.check);
            box.setChecked(false);
        }
    }

    /**
     * Does not notify RecyclerView; rows on screen change only once the caller signals a data
     * change.
     */
    public final void setItems(@NotNull ArrayList<ChannelItem> newData) {
        items = newData;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private View itemView;

        public ChannelViewHolder(@NotNull View item) {
            super(item);
            itemView = item;
        }

        @NotNull
        public final View getItemView() {
            return itemView;
        }

        // Type 0 is a section header, type 1 a selectable row.
        public final void bind(@NotNull ChannelSelectorAdapter.ChannelItem listItem) {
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
                    TextView subTitle = itemView.findViewById(ViewIds.subTitle);
                    subTitle.setText(listItem.getTitle());
                    CheckBox box = itemView.findViewById(ViewIds.check);
                    // Rebinding restores the box from the item, since a recycled view may still
                    // show another row's state.
                    box.setChecked(listItem.isSelected());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // After the clear only the tapped row stays selected; under other
                            // actions a tap only ever sets a row to selected, never back.
                            if (Intrinsics.areEqual(getAction(), IntentKeys.companion.getActionSelectOne())) {
                                clearSelection();
                            }
                           listItem.setSelected(true);
                            // Uses the box found during this bind, which belongs to this same row
                            // view and was just unchecked by clearSelection in select-one mode.
                            box.setChecked(listItem.isSelected());
                        }
                    });
                    break;
            }

        }
    }
    public static final class ChannelItem {
        private final int type;
        private final int id;
        @NotNull private final String title;
        private final int number;
        private boolean selected;

        public ChannelItem(int type, int id, @NotNull String title, int number, boolean selected) {
            this.type = type;
            this.id = id;
            this.title = title;
            this.number = number;
            this.selected = selected;
        }

        // Default-arguments constructor: bit 0 of the mask defaults the type, bit 4 the selection.
        public ChannelItem(int type, int id, String title, int number, boolean selected, int mask, DefaultConstructorMarker marker) {
            // 0x10 is bit 4; for example, a mask of 0x11 builds a type 0, unselected item whatever
            // was passed.
            this((mask & 1) != 0 ? 0 : type, id, title, number, (mask & 0x10) != 0 ? false : selected);
        }

        public final int getNumber() { return number; }
        public final int getId() { return id; }
        public final boolean isSelected() { return selected; }
        @NotNull
        public final String getTitle() { return title; }
        public final int getType() { return type; }
        public final void setSelected(boolean value) { selected = value; }
    }

    /**
     * Mutable pair filled by getSelection; the constructor takes the number first and the id
     * second, e.g. new ChannelSelection(12, 3) has id 3.
     */
    public static final class ChannelSelection {
        private int number;
        private int id;

        public ChannelSelection(int num, int idNo) {
            number = num;
            id = idNo;
        }

        public final int getNumber() { return number; }
        public final int getId() { return id; }
        public final void setNumber(int value) { number = value; }
        public final void setId(int value) { id = value; }
    }
}
