/*
 * Bundles an integer code, an optional message, an optional PGBoardLabel and a token string.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqLabelResult(
        val code : Int,
        val msg :  String?,
        val data : PGBoardLabel?,
        val token : String = ""
)
