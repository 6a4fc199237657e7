/*
 * Has the same fields as PGListResult: code, nullable message, card-list data and token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGNewListResult(val code: Int, val msg: String?, val data: PGCardListItem?, val token: String = "")
