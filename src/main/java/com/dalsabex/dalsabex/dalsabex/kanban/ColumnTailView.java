/*
 * Builds the footer card of a kanban column from kanban_column_tail. Its add-card text forwards
 * taps to a BoardEventListener together with the column's id and name. The four-argument
 * constructor inflates first through the attribute-set chain, and only then stores listId,
 * listName and iTail. The click handler reads those fields when tapped, so both this order and any
 * later setter calls take effect.
 */
package com.dalsabex.dalsabex.dalsabex.kanban;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ColumnTailView extends FrameLayout {
    /**
     * -1 and an empty name are what openNewCardEditor receives if neither the four-argument
     * constructor nor the setters supply values.
     */
    private int listId=-1;
    @Nullable
    private String listName="";
    @NotNull
    public CardView tailLayout;
    @NotNull
    public TextView textAddCard;
    @NotNull
    public BoardEventListener iTail;


    private void bindClickListener() {


        // iTail, listId and listName are fields read at tap time, so the callback uses their
        // latest values rather than those present when the listener was bound.
        textAddCard.setOnClickListener(onClickListener -> iTail.openNewCardEditor(listId, listName));
    }

    private void initViews() {


        // No parent is given to inflate, so the XML root's layout parameters are dropped and
        // addView applies this FrameLayout's defaults.
        View tail = LayoutInflater.from(getContext()).inflate(R.layout.kanban_column_tail, null);
        tailLayout = tail.findViewById(ViewIds.tailLayout);
        textAddCard = (TextView) tail.findViewById(ViewIds.textAddCard);
        addView(tail);

        bindClickListener();

    }

    @NotNull
    public final BoardEventListener getITail() {
        return this.iTail;
    }

    public final void setITail(@NotNull BoardEventListener iTail) {
        this.iTail = iTail;
    }

    public final int getListId() {
        return this.listId;
    }

    public final void setListId(int listId) {
        this.listId = listId;
    }

    @Nullable
    public final String getListName() {
        return this.listName;
    }

    public final void setListName(@Nullable String listName) {
        this.listName = listName;
    }

    @NotNull
    public final CardView getTailLayout() {
        return this.tailLayout;
    }

    public final void setTailLayout(@NotNull CardView tailLayout) {
        this.tailLayout = tailLayout;
    }

    @NotNull
    public final TextView getTextAddCard() {
        return this.textAddCard;
    }

    public final void setTextAddCard(@NotNull TextView textAddCard) {
        this.textAddCard = textAddCard;
    }

    /**
     * Relies on initViews having assigned tailLayout, which every constructor does.
     */
    public final void setBackgroundColor(@NotNull String color) {
        tailLayout.setCardBackgroundColor(DisplayUtil.companion.parseColor(color));
    }


    public ColumnTailView(@NotNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public ColumnTailView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initViews();

    }

    public ColumnTailView(@NotNull Context context, @NotNull BoardEventListener iTail, int listId, @Nullable String listName) {
        

        this(context,null);
        this.listId = listId;
        this.listName = listName;
        this.iTail = iTail;

    }
}
