/*
 * Carries a result code, nullable message, nullable member list and token; only code can be
 * reassigned.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGMemberResult(var code: Int, val msg: String?, val data: ArrayList<PGMemberItem>?, val token: String = "")
