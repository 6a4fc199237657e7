/*
 * Generic result whose code can be reassigned; data is typed Any?, so reading it needs a cast to a
 * concrete type.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGCommonResult(
    var code:Int,
    val msg:String?,
    val data:Any?,
    val token:String=""
)
