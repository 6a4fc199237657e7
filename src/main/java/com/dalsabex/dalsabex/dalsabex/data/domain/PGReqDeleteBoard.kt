/*
 * Holds a nullable list id and card id, either of which may stay unset or change later.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqDeleteBoard(
        var listId: Int?,
        var cardId: Int?
)
