/*
 * Holds one member's profile fields as mutable nullable properties; it implements Serializable so
 * instances can go through Java serialization.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.io.Serializable

/**
 * Only uid, userName, memLevel, phone, firstName, organization and company have no default, so
 * callers must pass them; uid and userName stay fixed after construction.
 */
data class PGMemberItem(val uid: Int,
                   var isAdmin: Int? =0,
                   var registerId: Int?=0,
                   val userName: String?,
                   var firstName: String?,
                   var lastName: String?="",
                   var avatarUrl: String?="",
                   var memLevel: Int?,
                   var phone: String?,
                   var organization: String?,
                   var company: String?,
                   var alias: String?="",
                   var status: Int? = 0,
                   var select: Boolean? = false): Serializable{

    /**
     * Copies six text fields from member, including nulls; uid, isAdmin, registerId, userName,
     * avatarUrl, memLevel, status and select keep their current values.
     */
    fun update(member: PGMemberItem){
        this.alias = member.alias
        this.firstName = member.firstName
        this.lastName = member.lastName
        this.phone = member.phone
        this.organization = member.organization
        this.company = member.company
    }
}
