/*
 * Bundles an integer code, an optional message, one nullable PGCardItem and a token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGCardResult (
    val code: Int,
    val msg: String?,
    val data: PGCardItem?,
    val token: String = ""
) {
}
