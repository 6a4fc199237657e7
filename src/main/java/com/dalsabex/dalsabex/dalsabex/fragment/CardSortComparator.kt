/*
 * Orders items by their sort field in ascending order; any item that is not a PGCardListItem makes
 * the cast throw.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem

class CardSortComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as PGCardListItem).sort, (o2 as PGCardListItem).sort)
}
