/*
 * Holds optional message and stamp text plus nullable ids; the id fields are var, so they can be
 * filled in or changed after construction.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqChat(
        val message: String?,
        val stamp: String?,
        var ogId: Int?,
        var chatId: Long?,
        var cardId: Int?,
        var parentId: Long?,
        var channelId: Int?
)
