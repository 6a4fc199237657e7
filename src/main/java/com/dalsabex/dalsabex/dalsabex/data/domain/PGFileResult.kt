/*
 * Response holder with a code, an optional message, an optional file list and a token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class  PGFileResult (
    val code: Int,
    val msg: String?,
    val data: ArrayList<PGFileItem>?,
    val token: String =""
)
