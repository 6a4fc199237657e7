package com.dalsabex.dalsabex.dalsabex.data.domain

//공지사항 데이터
data class PGTeamNotice (
        val noticeId: Long?,
        val teamId: Int?,
        val creatorId: Int?,
        var title: String?,
        var content: String?,
        var createdAt: String? = "",
        var modifiedAt: String? = "",
        var beginDate: String? = "",
        var endDate: String? = "",
        var status: Int? = 0,
        var stop: Boolean = false
)
