/*
 * Bundles an integer code, an optional message, a nullable list of PGCardListItem and a token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

data class PGCardListsResult(
    val code: Int,
    val msg: String?,
    val data: ArrayList<PGCardListItem>?,
    val token: String = ""
) {
}
