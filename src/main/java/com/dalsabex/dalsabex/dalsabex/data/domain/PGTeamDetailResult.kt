/*
 * Response wrapper like the create result, but its team item is non-null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGTeamDetailResult (
    var code: Int,
    val msg: String?,
    val data: PGTeamListItem,
    val token: String = "")
