/*
 * Immutable holder of four integer ids; equality and copy() use all four.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGDelComment (
    val cardId: Int,
    val channelId: Int,
    val commentId: Int,
    val teamId: Int
)
