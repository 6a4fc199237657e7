/*
 * Bundles an integer code, an optional message, an optional PGCardComment and a token that callers
 * may omit.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqCommentResult(
        val code: Int,
        val msg: String?,
        val data: PGCardComment?,
        val token: String = ""
)
