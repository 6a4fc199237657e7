/*
 * Holds one comment record; creatorId and createdAt are fixed, while deleted is an Int defaulting
 * to 0.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGCardComment(
    var commentId: Int,
    val creatorId: Int,
    var comment: String? = "",
    val createdAt: String? = "",
    var modifiedAt: String? = "",
    var attachId: Int = 0,
    var deleted: Int = 0
) {
}
