/*
 * Shows board labels as editable rows, each with a checkbox for selection and a text field tinted
 * with the label's colour. Each holder keeps the label it last bound. Its checkbox listener writes
 * the selection back into that label, and its LabelFocusListener hosts the provider's colour
 * picker and sends name or colour edits. getSelectedLabelIds later reads the selection from those
 * same label objects.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardLabel;
import com.dalsabex.dalsabex.dalsabex.widget.PGColorPicker;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    @NotNull
    private ArrayList<PGBoardLabel> labels;
    @NotNull
    private ColorPickerProvider colorPicker;

    /**
     * Returns the ids of the labels selected in this label list
     */
    @NotNull
    public final ArrayList<Integer> getSelectedLabelIds() {
        ArrayList<Integer> labelIds = new ArrayList<Integer>();

        for (PGBoardLabel l: this.labels) {
            // A null select counts as unselected; for example, labels 3 (true), 5 (null) and 7
            // (false) yield [3].
            if (Boolean.TRUE.equals(l.getSelect())) {
                labelIds.add(l.getLabelId());
            }
        }

        return labelIds;
    }

    @NotNull
    public final ColorPickerProvider getColorPicker() {
        return this.colorPicker;
    }

    @Override
    public void onBindViewHolder(@NotNull LabelAdapter.LabelViewHolder holder, int position) {
        PGBoardLabel label = this.labels.get(position);
        holder.bind(label);
    }

    @Override
    @NotNull
    public LabelViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        View v = LayoutInflater.from(p0.getContext()).inflate(R.layout.item_label_list, p0, false);
        return new LabelViewHolder(v);
    }

    /**
     * Keeps the caller's list by reference, so item count and binding read whatever it holds at
     * that moment.
     */
    public final void setLabels(@NotNull ArrayList<PGBoardLabel> labels) {
        this.labels = labels;
    }

    @Override
    public int getItemCount() {
        return this.labels.size();
    }

    public interface ColorPickerProvider {
        @NotNull
        PGColorPicker getColorPicker();
    }

    public LabelAdapter(@NotNull ColorPickerProvider iColorPicker) { super();
        this.colorPicker = iColorPicker;
        this.labels = new ArrayList<PGBoardLabel>();
    }

    public final class LabelViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private View itemView;
        /**
         * Null until bind runs; both listeners read it when an event fires, so they follow the
         * holder across rebinds.
         */
        private PGBoardLabel pgLabel;

        /**
         * Tints the label background with the given color
         */
        public final void tintLabel(@NotNull EditText label, @NotNull String color) {
            Drawable background = label.getBackground();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        }

        /**
         * Bind data to view
         */
        public final void bind(@NotNull PGBoardLabel pgLabel)  {
            // Assigned first because setChecked below can fire the checkbox listener, which must
            // update this label rather than the one bound before.
            this.pgLabel = pgLabel;


            ((EditText)this.itemView.findViewById(ViewIds.label)).setText(pgLabel.getLabelName());
            CheckBox checkBox = (CheckBox)this.itemView.findViewById(ViewIds.check);
            Boolean select = pgLabel.getSelect();
            // A null select shows as unchecked; if the recycled box was checked, the listener then
            // writes false into this label.
            checkBox.setChecked(select != null ? select.booleanValue() : false);
            EditText label = (EditText)this.itemView.findViewById(ViewIds.label);
            this.tintLabel(label, pgLabel.getLabelColor());
        }

        public LabelViewHolder(@NotNull View item) {
            super(item);
            // Listeners are attached once per holder here, not in bind, and reach the current
            // label through getPgLabel when they fire.
            this.itemView = item;
            ((CheckBox)item.findViewById(ViewIds.check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    PGBoardLabel label = getPgLabel(LabelViewHolder.this);
                    label.setSelect(isChecked);
                }
            });
            ((EditText)item.findViewById(ViewIds.label)).setOnFocusChangeListener(new LabelFocusListener(this, item));
        }

        /**
         * Returns the adapter this holder belongs to
         */
        @NotNull
        public final LabelAdapter getAdapter() {
            return LabelAdapter.this;
        }

        public static final PGBoardLabel getPgLabel(LabelViewHolder holder) {
            return holder.pgLabel;
        }
    }
}
