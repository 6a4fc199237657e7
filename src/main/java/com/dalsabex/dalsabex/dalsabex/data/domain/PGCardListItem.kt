/*
 * Describes one card list. It is Serializable, so it can pass through Java serialization;
 * channelId and listId are fixed, and every other field is mutable.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.io.Serializable
import java.util.ArrayList

data class PGCardListItem (
    val channelId: Int?,
    val listId: Int,
    var title : String = "",
    var color: String? = "",
    var archived: Int? = 0,
    var sort: Int? = 0,
    var members : ArrayList<String>? = ArrayList<String>()
): Serializable {
}
