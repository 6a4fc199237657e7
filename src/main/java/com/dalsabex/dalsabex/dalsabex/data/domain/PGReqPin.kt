/*
 * Holds two nullable integers, idNum and type, which callers may reassign after construction.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqPin(
        var idNum : Int?,
        var type : Int?
)
