/*
 * Renders the header card of one kanban column from kanban_column_header: a title, a completed
 * count and a total count, an owner button, an option button and a blank spacer view. Callers push
 * data in through setters. The count and title setters write straight into the inflated TextViews,
 * while listId and sort are only stored for callers to read back. Each constructor funnels into
 * the three-argument one, which inflates the layout, so the view references exist before any
 * setter runs. The text views are declared nullable, and each setter that touches them checks for
 * null first.
 */
package com.dalsabex.dalsabex.dalsabex.kanban;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class ColumnHeaderView extends FrameLayout {
    /**
     * Stays -1 unless the listId constructor or setListId supplies an id.
     */
    private int listId=-1;
    @Nullable
    private TextView listTitle;
    private int totalCount;
    private int completedCount;
    @Nullable
    private TextView textCompletedCount;
    @Nullable
    private TextView textTotalCount;
    @Nullable
    private CardView headerLayout;
    @NotNull
    public ImageButton btnOwner;
    @NotNull
    public ImageButton btnOption;
    @NotNull
    public View viewBlank;
    private int sort;

    @NotNull
    public final ImageButton getBtnOption() {
        
        return this.btnOption;
    }

    public final void setBtnOption(@NotNull ImageButton btnOption) {
        
        this.btnOption = btnOption;

    }

    @NotNull
    public final ImageButton getBtnOwner() {
        
        return this.btnOwner;

    }

    public final void setBtnOwner(@NotNull ImageButton btnOwner) {
        
        this.btnOwner = btnOwner;

    }

    public final int getCompletedCount() {
        return this.completedCount;
    }

    /**
     * Keeps the number and shows it with a trailing slash, e.g. 3 becomes the text "3/"; the total
     * is written separately by setTotalCount. If textCompletedCount is null, only the field
     * changes.
     */
    public final void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
        TextView textCompletedCount = this.textCompletedCount;
        if (textCompletedCount != null) {
            textCompletedCount.setText(String.valueOf(completedCount) + "/");

        }

    }

    @Nullable
    public final CardView getHeaderLayout() {
        return this.headerLayout;
    }

    public final void setHeaderLayout(@Nullable CardView headerLayout) {
        this.headerLayout = headerLayout;
    }

    public final int getListId() {
        return this.listId;

    }

    public final void setListId(int listId) {
        this.listId = listId;

    }

    @Nullable
    public final TextView getListTitle() {
        return this.listTitle;
    }

    public final void setListTitle(@Nullable TextView listTitle) {
        this.listTitle = listTitle;
    }

    public final int getSort() {
        return this.sort;

    }

    public final void setSort(int sort) {
        this.sort = sort;

    }

    @Nullable
    public final TextView getTextCompletedCount() {
        return this.textCompletedCount;
    }

    public final void setTextCompletedCount(@Nullable TextView textCompletedCount) {
        this.textCompletedCount = textCompletedCount;
    }

    @Nullable
    public final TextView getTextTotalCount() {
        return this.textTotalCount;
    }

    public final void setTextTotalCount(@Nullable TextView textTotalCount) {
        this.textTotalCount = textTotalCount;
    }

    @Nullable
    public final String getTitle() {
        // Reads the title view's current text, so it reflects setTitle and any other change made
        // to that view.
        TextView titleView = this.listTitle;
        return String.valueOf(titleView != null ? titleView.getText() : null);

    }

    /**
     * A null title clears the text, since TextView treats null as empty; nothing is written when
     * the title view is missing.
     */
    public final void setTitle(@Nullable String title) {
        TextView titleView = this.listTitle;
        if (titleView != null) {
            titleView.setText(title);
        }

    }

    public final int getTotalCount() {
        return this.totalCount;

    }

    /**
     * Keeps the number and shows it as plain text, e.g. 12 becomes "12"; if textTotalCount is
     * null, only the field changes.
     */
    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        TextView textTotalCount = this.textTotalCount;
        if (textTotalCount != null) {
            textTotalCount.setText(String.valueOf(totalCount));

        }

    }

    @NotNull
    public final View getViewBlank() {
        
        return this.viewBlank;

    }

    public final void setViewBlank(@NotNull View viewBlank) {
        
        this.viewBlank = viewBlank;

    }

    /**
     * Tints headerLayout with the color DisplayUtil parses from the string, and does nothing when
     * the card reference is null, for instance after setHeaderLayout(null).
     */
    public final void setBackgroundColor(@NotNull String color) {
        
        CardView layout = this.headerLayout;
        if (layout != null) {
            layout.setCardBackgroundColor(DisplayUtil.companion.parseColor(color));
        }

    }

    private void initViews() {

        // Inflated without a parent and then added as this FrameLayout's child, so the XML root's
        // own layout parameters are not applied.
        View header = View.inflate(this.getContext(), R.layout.kanban_column_header, (ViewGroup) null);
        View view = header.findViewById(ViewIds.header_layout);
        headerLayout = (CardView) view;
        view = header.findViewById(ViewIds.textBoardListTitle);
        listTitle = (TextView) view;
        view = header.findViewById(ViewIds.textCompletedCount);
        textCompletedCount = (TextView) view;
        view = header.findViewById(ViewIds.textTotalCount);
        textTotalCount = (TextView) view;
        view = header.findViewById(ViewIds.imgBoardListOwner);

        btnOwner = (ImageButton) view;
        view = header.findViewById(ViewIds.btnBoardListOption);

        btnOption = (ImageButton) view;
        view = header.findViewById(ViewIds.viewBlank);

        // viewBlank is kept as a plain View, so it needs no cast, unlike the lookups above.
        viewBlank = view;
        this.addView(header);

    }


    public ColumnHeaderView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnHeaderView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflation happens first in the chained constructor; listId is assigned afterwards and is not
     * displayed anywhere by this class.
     */
    public ColumnHeaderView(@NotNull Context context, int listId) {
        
        this(context, (AttributeSet) null);
        this.listId = listId;

    }
}
