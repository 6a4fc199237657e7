/*
 * Carries one required mail string, with data-class equality and copy.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqCancelMember(
        val mail: String
)
