/*
 * Pairs a code and optional message and profile with a token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGProfileResult(
    val code : Int,
    val msg : String?,
    val data : PGProfile ?,
    val token : String = ""
)
