/*
 * Bundles an integer code, an optional message, an optional PGCardItem and a token that callers
 * may omit.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqCardEditResult(
        val code: Int,
        val msg: String?,
        val data: PGCardItem?,
        val token: String = ""
)
