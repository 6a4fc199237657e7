/*
 * Pairs a fixed channel id with a mutable last-update string.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGCardListManager (
    val channelId: Int,
    var lastUpdate : String // last Updated
) {
}
