/*
 * Wraps a mutable result code, an optional message, an optional PGTeamListItem payload and a
 * defaulted token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGSetTeamResult (
    var code: Int,
    val msg: String?,
    val data: PGTeamListItem?,
    val token: String = ""
)
