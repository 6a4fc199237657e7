/*
 * Holds profile fields where email, firstName and alias have no defaults, and uid defaults to -1.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGSignResultData (
    val email : String,
    val firstName : String,
    val lastName : String = "",
    val avatarUrl : String = "",
    val uid : Int = -1,
    val alias : String?
)
