/*
 * Holds a response with a mutable status code, an optional message and channel item, and a token
 * that defaults to empty.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGUserChannelResult(
        var code: Int,
        val msg: String?,
        val data: PGTeamChannelItem?,
        val token: String = ""
)
