/*
 * Holds a profile: a fixed integer uid plus reassignable fields, all nullable except avatarUrl.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGProfile(
    val uid : Int,

    var alias: String?,

    var email: String?,

    var lastName: String?,

    var firstName: String?,

    var avatarUrl: String,
    var regular : Boolean ?,
    var userLevel: Int?,
    var providerId: String?,
    var phone: String?,
    var organization: String?,
    var company: String?
)
