/*
 * Member row whose uid and channelId are fixed, while level, last access and last-read id can
 * change and may be null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGChannelMember(
    val uid: Int,
    val channelId: Int?,
    var memLevel: Int?,
    var lastAccess: String?,
    var lastReadId: Int?
)
