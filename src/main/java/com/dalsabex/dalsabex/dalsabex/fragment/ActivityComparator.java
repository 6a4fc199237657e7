/*
 * Orders PGCardActivity items by descending actId, comparing the second argument's id with the
 * first; any other element type fails the cast.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActivity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

final class ActivityComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((PGCardActivity) second).getActId(), ((PGCardActivity) first).getActId());
    }
}
