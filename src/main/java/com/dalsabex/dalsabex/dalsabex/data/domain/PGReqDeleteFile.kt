/*
 * Carries a single required file id as an immutable value.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqDeleteFile(
        val fileId: Int
)
