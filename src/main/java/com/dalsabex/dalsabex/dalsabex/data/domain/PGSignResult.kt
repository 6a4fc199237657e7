/*
 * Holds an immutable code, an optional message, an optional PGSignResultData payload and a
 * defaulted token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGSignResult (
    val code : Int,
    val msg : String?,
    val data : PGSignResultData?,
    val token : String = ""
)
