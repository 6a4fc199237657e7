/*
 * Result code and message with an optional list of card comments; token is empty when not
 * supplied.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

data class PGCommentListResult(
    val code:Int,
    val msg:String?,
    val data: ArrayList<PGCardComment>?,
    val token:String=""
)
