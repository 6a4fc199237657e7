/*
 * Drives label editing for one row as its text field gains and loses focus. On gaining focus, it
 * places the provider's colour picker in the row's picker frame and points the picker's callback
 * at a new ColorSelectListener for this row. On losing focus, it empties that frame. Only if the
 * text differs from the bound label's name does it store the new name and send an update for the
 * current board.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity;
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardLabel;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqLabel;

final class LabelFocusListener implements View.OnFocusChangeListener {
    final LabelAdapter.LabelViewHolder holder;
    final View itemView;

    @Override
    public final void onFocusChange(View view, boolean focused) {
        if (focused) {
            ((FrameLayout)this.itemView.findViewById(ViewIds.layoutColorpicker)).addView(this.holder.getAdapter().getColorPicker().getColorPicker());
            this.holder.getAdapter().getColorPicker().getColorPicker().setCallback(new ColorSelectListener(this));
        } else {
            ((FrameLayout)this.itemView.findViewById(ViewIds.layoutColorpicker)).removeAllViews();
            EditText labelText = (EditText)this.itemView.findViewById(ViewIds.label);
            String newLabelName = labelText.getText().toString();
            if (!newLabelName.equals(LabelAdapter.LabelViewHolder.getPgLabel(this.holder).getLabelName())) {
                PGBoardLabel pgLabel = LabelAdapter.LabelViewHolder.getPgLabel(this.holder);
                pgLabel.setLabelName(newLabelName);
                PGReqLabel label = new PGReqLabel(LabelAdapter.LabelViewHolder.getPgLabel(this.holder).getLabelId(), LabelAdapter.LabelViewHolder.getPgLabel(this.holder).getLabelName(), LabelAdapter.LabelViewHolder.getPgLabel(this.holder).getColorId(), 0);
                BoardProcess.Companion.getInstance().updateLabel(BoardActivity.Companion.getCurrentBoardId(), label, new LabelUpdateLogger(label));
            }
        }

    }

    LabelFocusListener(LabelAdapter.LabelViewHolder holder, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }
}
