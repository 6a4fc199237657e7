/*
 * Wraps one nullable team channel item with a status code, message and token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGChannelDetailResult( val code: Int, val msg: String?, val data: PGTeamChannelItem?, val token: String = "")
