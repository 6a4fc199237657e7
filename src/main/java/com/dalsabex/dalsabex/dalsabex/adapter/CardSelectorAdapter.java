/*
 * Shows a list of cards as section headers and checkable rows, and tracks which rows the user has
 * ticked. A caller supplies CardItem objects through setItems, and RecyclerView creates and binds
 * holders through onCreateViewHolder and onBindViewHolder. Each row's click listener writes the
 * selection into its CardItem and ticks the row's CheckBox. The selection lives in the items, so
 * getSelectedIds reads it back from the list rather than from the views.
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

public final class CardSelectorAdapter extends RecyclerView.Adapter<CardSelectorAdapter.CardViewHolder> {

    /**
     * Shared with the caller: setItems stores the given list itself, so later edits to that list
     * change what binding and getSelectedIds see.
     */
    @NotNull
    private ArrayList<CardItem> items;
    /**
     * Every holder ever created, kept so clearSelection can uncheck boxes in views already on
     * screen without rebinding them; nothing here removes a holder.
     */
    private final ArrayList<CardViewHolder> holders = new ArrayList<>();
    /**
     * Compared against the select-one action on every row click; any other value lets taps add to
     * the selection.
     */
    @NotNull
    private String mode;

    public CardSelectorAdapter(@NotNull String newMode) {
        super();
        mode = newMode;
        items = new ArrayList<>();
    }

    @NotNull
    public final String getMode() { return mode; }

    /**
     * Returns the ids of selected items in list order, or an empty list when none is selected;
     * e.g. ids 4, 7 and 9 with 4 and 9 selected give [4, 9].
     */
    @NotNull
    public final ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (CardItem item : items) {
            if (item.isSelected()) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    @Override
    public void onBindViewHolder(@NotNull CardViewHolder holder, int position) {
        CardSelectorAdapter.CardItem listItem = items.get(position);
        holder.bind(listItem);
    }

    @NotNull
    @Override
    public CardViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        final View view = LayoutInflater.from(p0.getContext()).inflate(R.layout.item_cardselector_carditem, p0, false);
        final CardViewHolder holder = new CardViewHolder(view);
        holders.add(holder);
        return holder;
    }

    /**
     * Clears the flags in the items and the boxes in every created holder, so rows on screen
     * change at once and rows bound later read false from their item.
     */
    public final void clearSelection() {
        for (CardItem item : items) {
            item.setSelected(false);
        }
        for (CardViewHolder holder : holders) {
            CheckBox box = holder.getItemView().findViewById(ViewIds.check);
            box.setChecked(false);
        }
    }

    /**
     * Does not notify RecyclerView; rows on screen change only once the caller signals a data
     * change.
     */
    public final void setItems(@NotNull ArrayList<CardItem> newData) {
        items = newData;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class CardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private View itemView;

        public CardViewHolder(@NotNull View item) {
            super(item);
            itemView = item;
        }

        @NotNull
        public final View getItemView() {
            return itemView;
        }

        // Type 0 is a section header, type 1 a selectable row.
        public final void bind(@NotNull CardSelectorAdapter.CardItem listItem) {
            // A type other than 0 or 1 matches neither case and leaves the view as its last
            // binding set it.
            switch (listItem.getType()) {
                case 0:
                    (itemView.findViewById(ViewIds.listHeader)).setVisibility(View.VISIBLE);
                    (itemView.findViewById(ViewIds.listSub)).setVisibility(View.GONE);
                    TextView header = itemView.findViewById(ViewIds.listHeader);
                    header.setText(listItem.getTitle());
                    // Removes any listener left from a row this recycled view showed before, so
                    // tapping a header selects nothing.
                    itemView.setOnClickListener((View.OnClickListener)null);
                    break;
                case 1:
                    (itemView.findViewById(ViewIds.listHeader)).setVisibility(View.GONE);
                    (itemView.findViewById(ViewIds.listSub)).setVisibility(View.VISIBLE);
                    TextView subTitle = (TextView)itemView.findViewById(ViewIds.subTitle);
                    subTitle.setText(listItem.getTitle());
                    CheckBox box = itemView.findViewById(ViewIds.check);
                    // Rebinding restores the box from the item, since a recycled view may still
                    // show another row's state.
                    box.setChecked(listItem.isSelected());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // In select-one mode the clear runs first, so after this tap only the
                            // tapped row is selected; a tap only ever sets a row to selected,
                            // never back.
                            if (Intrinsics.areEqual(getMode(), IntentKeys.companion.getActionSelectOne())) {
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
    public static final class CardItem {
        private final int type;
        private final int id;
        @NotNull private final String title;
        private boolean selected;

        public CardItem(int type, int id, @NotNull String title, boolean selected) {
            this.type = type;
            this.id = id;
            this.title = title;
            this.selected = selected;
        }

        // Default-arguments constructor: bit 0 of the mask defaults the type, bit 3 the selection.
        public CardItem(int type, int id, String title, boolean selected, int mask, DefaultConstructorMarker marker) {
            // For example, a mask of 9 sets both bits and builds a type 0, unselected item,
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
