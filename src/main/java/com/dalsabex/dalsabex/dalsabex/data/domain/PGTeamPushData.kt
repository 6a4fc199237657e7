/*
 * Carries one team push message with its target ids, writer, text and member ids; every field may
 * be null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

data class PGTeamPushData(
        val code: String?,
        val teamId: Int?,
        val channelId: Int?,
        val chatId: Int?,
        val cardId: Int?,
        val writer: String?,
        val message: String?,
        val members: ArrayList<Int>?
)
