/*
 * Binds a fixed card id to comment text that stays reassignable.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqComment(
        val cardId: Int,
        var comment: String
)
