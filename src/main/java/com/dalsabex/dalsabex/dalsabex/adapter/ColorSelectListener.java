/*
 * Reacts to a colour chosen in the picker for the row whose focus listener created it. It stores
 * the chosen colour id on that row's bound label and tints the row's text field with the colour
 * string. It then sends the label's id, name and new colour id to BoardProcess for the current
 * board, with ColorUpdateLogger as the callback.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.view.View;
import android.widget.EditText;

import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity;
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqLabel;
import com.dalsabex.dalsabex.dalsabex.widget.PGColorPicker;

import org.jetbrains.annotations.NotNull;

public final class ColorSelectListener implements PGColorPicker.ColorSelectedListener {
    /**
     * Shared with the focus listener, so both act on the same holder and row view, read at call
     * time.
     */
    final LabelFocusListener focusListener;

    @Override
    public void onColorSelected(int colorId, @NotNull String color) {
        LabelAdapter.LabelViewHolder.getPgLabel(this.focusListener.holder).setColorId(colorId);
        LabelAdapter.LabelViewHolder holder = this.focusListener.holder;
        View itemView = this.focusListener.itemView;
        EditText labelText = (EditText)itemView.findViewById(ViewIds.label);
        holder.tintLabel(labelText, color);
        // Built after setColorId above, so the request carries the new colour id rather than the
        // old one.
        PGReqLabel label = new PGReqLabel(LabelAdapter.LabelViewHolder.getPgLabel(this.focusListener.holder).getLabelId(), LabelAdapter.LabelViewHolder.getPgLabel(this.focusListener.holder).getLabelName(), LabelAdapter.LabelViewHolder.getPgLabel(this.focusListener.holder).getColorId(), 0);
        BoardProcess.Companion.getInstance().updateLabel(BoardActivity.Companion.getCurrentBoardId(), label, new ColorUpdateLogger(label));
    }

    ColorSelectListener(LabelFocusListener focusListener) {
        this.focusListener = focusListener;
    }
}
