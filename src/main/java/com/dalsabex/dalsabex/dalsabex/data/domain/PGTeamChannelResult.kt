package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGTeamChannelResult(
    val code: Int,
    val msg: String?,
    val data: ArrayList<PGTeamChannelItem>?,
    val token: String = ""
)
