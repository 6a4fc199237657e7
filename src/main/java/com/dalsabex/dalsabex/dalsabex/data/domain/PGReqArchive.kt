/*
 * Holds a card id and a list id, both nullable and reassignable.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqArchive(
    var cardId : Int?,
    var listId: Int?
)
