/*
 * Response wrapper holding a code, message, optional team item and token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGTeamCreateResult(var code: Int, val msg: String?, val data: PGTeamListItem?, val token: String = "")
