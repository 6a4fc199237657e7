package com.dalsabex.dalsabex.dalsabex.data.domain

//댓글 수정 데이터
data class PGUpdateComment(
        val cardId: Int,
        val channelId: Int,
        val commentId: Int,
        val teamId: Int,
        val comment: String
)
