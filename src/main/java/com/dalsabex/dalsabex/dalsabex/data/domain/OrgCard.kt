/*
 * Same fields as LinkedCardDetail; modifiedAt, listName and title default to empty strings.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class OrgCard (
    var modifiedAt: String? = "",
    var cardId: Int?,
    var dueDate: String?,
    var creatorId: Int?,
    var listName: String? = "",
    var title: String? = ""
)
