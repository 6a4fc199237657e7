/*
 * Pairs a fixed card id with an integer status that callers may reassign.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqFollow(
        val cardId : Int,
        var status : Int
)
