/*
 * Pairs a nullable title with a nullable integer uid, both read-only.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqTeamSetting (
    val title: String?,
    val uid : Int?
)
