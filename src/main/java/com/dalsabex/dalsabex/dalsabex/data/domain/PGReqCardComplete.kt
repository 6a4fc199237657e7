/*
 * Pairs a required card id with an integer status, both non-null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqCardComplete(
        val cardId: Int,
        val status:Int
)
