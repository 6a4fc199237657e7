/*
 * Both arguments are cast to PGCardItem, so it only works on lists of cards. Kotlin's
 * compareValues ranks a null due date lowest, so null dates sort last.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.comparisons.ComparisonsKt;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;

import java.util.Comparator;

// orders cards by due date, latest first
public final class DueDateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((PGCardItem) second).getDueDate(), ((PGCardItem) first).getDueDate());
    }
}
