/*
 * Result code and message with an optional list of chat items; token is empty when not supplied.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

data class PGChatListResult(
    val code:Int,
    val msg:String?,
    val data: ArrayList<PGChatItem>?,
    val token:String=""
)
