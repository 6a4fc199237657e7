/*
 * Has the same shape as PGCardListManager: a fixed channel id plus a mutable last-update string.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGCardManager (
    val channelId: Int,
    var lastUpdate : String // last Updated
) {
}
