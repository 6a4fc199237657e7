/*
 * Response envelope carrying a code, message, board detail data and token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGBoardDetail(val code: Int,
                         val msg: String,
                         val data: PGBoardDetailData,
                         val token: String)
