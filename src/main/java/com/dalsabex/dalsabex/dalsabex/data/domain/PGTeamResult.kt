/*
 * Wraps a team list reply with a code, message, nullable item list and optional token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

data class PGTeamResult (var code: Int, val msg: String?,
                        val data: ArrayList<PGTeamListItem>?,  val token: String = ""
)
