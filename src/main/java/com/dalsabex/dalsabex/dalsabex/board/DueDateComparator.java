package com.dalsabex.dalsabex.dalsabex.board;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;

import java.util.Comparator;

// orders cards by due date, latest first
public final class DueDateComparator<T> implements Comparator<T> {
    /**
     * Both items are cast to PGCardItem, so any other element type throws ClassCastException.
     */
    @Override
    public final int compare(T first, T second) {
        return c.r.a_2.a(((PGCardItem) second).getDueDate(), ((PGCardItem) first).getDueDate());
    }
}
