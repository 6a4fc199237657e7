/*
 * Wraps a mutable result code, an optional message, an optional PGMemberItem payload and a
 * defaulted token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGSetAdminResult(
    var code: Int,
    val msg: String?,
    val data: PGMemberItem?,
    val token: String = ""
)
