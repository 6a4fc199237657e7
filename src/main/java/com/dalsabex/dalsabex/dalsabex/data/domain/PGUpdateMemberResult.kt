/*
 * Holds a response with a mutable status code, an optional message and member item, and a token
 * that defaults to empty.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGUpdateMemberResult(
        var code: Int,
        val msg: String?,
        val data: PGMemberItem?,
        val token: String = ""
)
