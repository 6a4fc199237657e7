/*
 * Holds a message with its creator id and modifiedAt, each with a default.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class OrgText (
    var modifiedAt: String? = "",
    var creatorId: Int? = 0,
    var message: String?  = ""
)
