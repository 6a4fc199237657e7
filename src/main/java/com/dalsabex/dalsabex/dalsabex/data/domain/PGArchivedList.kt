/*
 * Holds one archived list; every field, including listId, may be null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGArchivedList(
        var listId:      Int?,
        var title:       String?,
        var createAt:    String?,
        var archivedAt:  String?,
        var creatorId:   Int?,
        var archivedUser:Int?
)
