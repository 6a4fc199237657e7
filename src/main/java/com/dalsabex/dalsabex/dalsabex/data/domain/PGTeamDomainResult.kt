/*
 * Response wrapper holding a code, message, optional string list and token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGTeamDomainResult(var code: Int, val msg: String?, val data: ArrayList<String>?, val token: String = "")
