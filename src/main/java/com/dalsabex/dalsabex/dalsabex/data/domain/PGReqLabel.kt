/*
 * Carries a label id, a changeable name and color id, and a nullable delete value that defaults to
 * 0.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqLabel(
        val labelId : Int,
        var labelName : String,
        var colorId : Int,
        val delete : Int? = 0
)
