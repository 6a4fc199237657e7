/*
 * Shows a card in a board's column row for adding a new column. It inflates kanban_column_plus,
 * keeps references to the card, its add button and an inline title editor, and forwards taps on
 * the add button to a BoardEventListener. Every constructor ends in the three-argument one, so the
 * layout is inflated and the click listener bound before a caller can assign anything. The
 * listener constructor sets iHeader only after that, which works because the click handler looks
 * the listener up when tapped, not when bound.
 */
package com.dalsabex.dalsabex.dalsabex.kanban;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class AddColumnView extends FrameLayout {
    /**
     * -1 is what openNewListEditor receives unless setListId runs first.
     */
    private int listId=-1;
    @NotNull
    public BoardEventListener iHeader;
    @NotNull
    public CardView headerLayout;
    @NotNull
    public  Button btnAddCardList;
    @NotNull
    public ConstraintLayout containerEditColumn;
    @NotNull
    public EditText editColumnTitle;
    @NotNull
    public Button btnCancel;
    @NotNull
    public Button btnAdd;
    private int sort;

    @NotNull
    public final Button getBtnAdd() {
        return this.btnAdd;

    }

    public final void setBtnAdd(@NotNull Button btnAdd) {
        
        this.btnAdd = btnAdd;

    }

    @NotNull
    public final Button getBtnAddCardList() {
        return this.btnAddCardList;

    }

    public final void setBtnAddCardList(@NotNull Button btnAddCardList) {
        
        this.btnAddCardList = btnAddCardList;

    }

    @NotNull
    public final Button getBtnCancel() {
        return this.btnCancel;

    }

    public final void setBtnCancel(@NotNull Button btnCancel) {
        
        this.btnCancel = btnCancel;

    }

    @NotNull
    public final ConstraintLayout getContainerEditColumn() {
        return this.containerEditColumn;

    }

    public final void setContainerEditColumn(@NotNull ConstraintLayout containerEditColumn) {
        
        this.containerEditColumn = containerEditColumn;

    }

    @NotNull
    public final EditText getEditColumnTitle() {
        return this.editColumnTitle;

    }

    public final void setEditColumnTitle(@NotNull EditText editColumnTitle) {
        
        this.editColumnTitle = editColumnTitle;

    }

    @NotNull
    public final CardView getHeaderLayout() {
        return this.headerLayout;

    }

    public final void setHeaderLayout(@NotNull CardView headerLayout) {
        
        this.headerLayout = headerLayout;

    }

    @NotNull
    public final BoardEventListener getIHeader() {
        return this.iHeader;

    }

    public final void setIHeader(@NotNull BoardEventListener iHeader) {
        
        this.iHeader = iHeader;

    }

    public final int getListId() {
        return this.listId;

    }

    public final void setListId(int listId) {
        this.listId = listId;

    }

    public final int getSort() {
        return this.sort;

    }

    public final void setSort(int sort) {
        this.sort = sort;

    }

    /**
     * Tints the header card, which has been assigned since construction because every constructor
     * runs initViews. The string is turned into a color by DisplayUtil, so the accepted format is
     * whatever that parser takes.
     */
    public final void setBackgroundColor(@NotNull String color) {
        
       CardView layout=headerLayout;
        layout.setCardBackgroundColor(DisplayUtil.companion.parseColor(color));

    }

    private void bindClickListeners() {

        Button button = this.btnAddCardList;


        // Both getIHeader() and getListId() are read at tap time, so a listener or id set after
        // construction is what openNewListEditor receives. Without a setListId call that id is -1.
        button.setOnClickListener(onClickListener -> getIHeader().openNewListEditor(getListId()));

    }

    private void initViews() {

        // No parent is passed, so the XML root's layout_* attributes are not applied; addView
        // below gives the inflated tree this FrameLayout's default parameters instead.
        View header = View.inflate(this.getContext(), R.layout.kanban_column_plus, (ViewGroup) null);
        // Each cast assumes the layout defines a view of that exact type under the given ViewIds
        // entry; a mismatch throws ClassCastException during construction.
        View view = header.findViewById(ViewIds.cardHeaderLayout);
        headerLayout = (CardView) view;
        view = header.findViewById(ViewIds.btnAddCardList);
        btnAddCardList = (Button) view;
        view = header.findViewById(ViewIds.containerEditColumn);
        containerEditColumn = (ConstraintLayout) view;
        view = header.findViewById(ViewIds.editColumnTitle);
        editColumnTitle = (EditText) view;
        view = header.findViewById(ViewIds.btnCancel);
        btnCancel = (Button) view;
        view = header.findViewById(ViewIds.btnAdd);
        btnAdd = (Button) view;
        this.addView(header);
        // Runs last so btnAddCardList is already assigned when its listener is attached.
        bindClickListeners();

    }




    public AddColumnView(@NotNull Context context, @Nullable AttributeSet attrs) {
        
        this(context, attrs, 0);
    }

    public AddColumnView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        
        super(context, attrs, defStyleAttr);
        initViews();

    }

    /**
     * Chains through the two-argument constructor, so inflation and listener binding finish before
     * iHeader is set.
     */
    public AddColumnView(@NotNull Context context, @NotNull BoardEventListener iHeader) {
        
        
        this(context, (AttributeSet) null);
        this.iHeader = iHeader;
    }
}
