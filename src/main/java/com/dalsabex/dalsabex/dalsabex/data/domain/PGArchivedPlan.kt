/*
 * Holds one archived plan keyed by a non-null channelId; other fields may be null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGArchivedPlan(
        var channelId:  Int,
        var openType:   Int?,
        var title:      String?,
        var createAt:   String?,
        var archivedAt: String?,
        var creatorId:  Int?,
        var archivedUser:Int?
)
