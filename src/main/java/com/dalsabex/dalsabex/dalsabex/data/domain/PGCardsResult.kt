/*
 * Wraps a nullable list of cards with a status code, message and token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGCardsResult( val code: Int, val msg: String?, val data: ArrayList<PGCardItem>?, val token: String = "")
