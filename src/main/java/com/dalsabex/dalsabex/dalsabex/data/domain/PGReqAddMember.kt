package com.dalsabex.dalsabex.dalsabex.data.domain

// 멤버 초대신청서
data class PGReqAddMember(
    val mail : String
)
