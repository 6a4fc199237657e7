/*
 * Holds one team's fields, most of them nullable; avatarUrl defaults to empty, and isAdmin and
 * status default to -1.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGTeamListItem(
    val teamId: Int?,
    var title: String?,
    var domain: String?,
    var avatarUrl: String = "",
    var isAdmin: Int = -1,
    var status: Int = -1,
    var uid: Int?,
    val createAt: String?,
    var modifiedAt: String?,
    var storageUsed: Long?,
    var storageMax: Long?,
    var providerId: String?,
    var partnerId: Int?
) {
    /**
     * Copies only title, avatarUrl, modifiedAt and status from item, leaving all other fields as
     * they were; a null item changes nothing.
     */
    fun update(item: PGTeamListItem?) {
        item?.let {
            title = it.title
            avatarUrl = it.avatarUrl
            modifiedAt = it.modifiedAt
            status = it.status

        }
    }
}
