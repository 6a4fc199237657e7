/*
 * Carries member ids as a List<Int>, with no check on its size or duplicate entries.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqDeleteMember(
        val members: List<Int>
)
