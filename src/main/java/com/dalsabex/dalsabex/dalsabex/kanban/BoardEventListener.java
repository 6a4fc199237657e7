package com.dalsabex.dalsabex.dalsabex.kanban;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * Board callbacks from the column header, tail and add-column views to the host activity
 * (BoardActivity).
 */
public interface BoardEventListener {

    /** The add-column button: opens the editor for a new list. */
    void openNewListEditor(int listId);

    /** A column tail's add-card button: opens the editor for a new card in that list. */
    void openNewCardEditor(int listId, String listName);

    void setToolbarTitle(@NotNull String title);

    void hideInputMethod(@NotNull View view);

    void showInputMethod(@NotNull View view);
}
