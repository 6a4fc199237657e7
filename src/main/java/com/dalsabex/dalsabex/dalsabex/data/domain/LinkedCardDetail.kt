/*
 * Holds a card's title, list name, dates and creator; every field is nullable.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class LinkedCardDetail (
    var modifiedAt: String?,
    var cardId: Int?,
    var dueDate: String?,
    var creatorId: Int?,
    var listName: String?,
    var title: String?
)
