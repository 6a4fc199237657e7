/*
 * Bundles an integer code, an optional message, an optional PGChatItem and a token that callers
 * may omit.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqChatResult(
        val code: Int,
        val msg: String?,
        val data: PGChatItem?,
        val token: String = ""
)
