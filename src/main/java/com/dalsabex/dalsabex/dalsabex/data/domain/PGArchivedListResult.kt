/*
 * Carries archived lists alongside a code, message and optional token.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGArchivedListResult(
    val code:   Int,
    val msg:    String?,
    val data:   ArrayList<PGArchivedList>?,
    val token:  String?             =   ""
)
