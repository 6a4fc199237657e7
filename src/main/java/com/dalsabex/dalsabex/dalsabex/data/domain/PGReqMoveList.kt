/*
 * Names a list to move and an optional target list id.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqMoveList(
        val listId : Int,
        val tgtListId : Int?
)
