/*
 * Result code and message with an optional card; token and stamp are empty when not supplied.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGChkExistResult(
    val code:Int,
    val msg:String?,
    val data :PGCardItem?,
    val token:String="",
    val stamp:String=""
)
