/*
 * Carries a result code, nullable message, nullable card-list data and a token that defaults to
 * empty.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGListResult(val code: Int, val msg: String?, val data: PGCardListItem?, val token: String = "")
