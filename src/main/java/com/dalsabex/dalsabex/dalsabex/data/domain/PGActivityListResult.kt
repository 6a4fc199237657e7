/*
 * Wraps a response code, optional message and activity list; token defaults to empty.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGActivityListResult(
        val code: Int,
        val msg: String?,
        val data: ArrayList<PGCardActivity>?,
        val token: String = ""
)
