/*
 * Every id is nullable here: the card, the list, the target channel and the target list.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqMoveItem(
        val cardId : Int?,
        val listId : Int?,
        val tgtChannelId : Int?,
        val tgtListId : Int?
)
