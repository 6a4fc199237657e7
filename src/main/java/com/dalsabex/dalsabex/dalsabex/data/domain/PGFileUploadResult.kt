/*
 * Same response shape as PGFileResult, but it carries a single nullable PGFileItem.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class  PGFileUploadResult (
        val code: Int,
        val msg: String?,
        val data: PGFileItem?,
        val token: String =""
)
