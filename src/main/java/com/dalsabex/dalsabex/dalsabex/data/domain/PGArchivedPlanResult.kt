/*
 * Response envelope pairing a status code and optional message with archived-plan data; token
 * defaults to empty.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGArchivedPlanResult(val code: Int,
                                val msg: String?,
                                val data: PGArchivedPlanResultData,
                                val token: String? = "")
