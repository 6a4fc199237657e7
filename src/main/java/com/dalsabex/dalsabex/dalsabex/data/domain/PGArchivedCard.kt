/*
 * Holds one archived card with its list title; only cardId cannot be null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGArchivedCard(
        var cardId:      Int,
        var listId:      Int?,
        var title:       String?,
        var listTitle:   String?,
        var createAt:    String?,
        var archivedAt:  String?,
        var creatorId:   Int?,
        var archivedUser:Int?

)
