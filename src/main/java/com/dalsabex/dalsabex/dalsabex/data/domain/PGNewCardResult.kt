/*
 * Carries a result code, nullable message, one nullable card and a token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGNewCardResult(val code: Int, val msg: String?, val data: PGCardItem?, val token: String = "")
