/*
 * Holds an integer result code, an optional message, an untyped payload and a token with a default
 * value.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqPinResult (
    var code: Int,
    val msg: String?,
    val data: Any?,
    val token: String = ""
)
