/*
 * Names a card to move, with an optional Long target card id and an optional target list id.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqMoveCard(
        val cardId : Int,
        val tgtCardId : Long?,
        val tgtListId : Int?
)
