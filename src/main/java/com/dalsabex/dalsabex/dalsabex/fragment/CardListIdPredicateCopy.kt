/*
 * Function object that matches a PGCardListItem whose listId equals the id given at construction.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem

internal class CardListIdPredicateCopy(private val listId: Int) : (PGCardListItem) -> Boolean {
    override fun invoke(it: PGCardListItem): Boolean = it.listId == listId
}
