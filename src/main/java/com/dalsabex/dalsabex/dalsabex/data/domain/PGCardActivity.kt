package com.dalsabex.dalsabex.dalsabex.data.domain

/**
 * 카드 액티비티 데이터.
 */
data class PGCardActivity(

        // 액티비티 ID.
        val actId : Long,

        // 팀 ID.
        val teamId : Int,

        // 채널 ID.
        val channelId : Int,

        // 카드 ID.
        val cardId : Int,

        // 등록 사용자 ID.
        val uid : Int,

        // 등록 사용자 이름.
        val alias : String?,

        // 액티비티 코드.
        val actCode : String?,

        // 액티비티 내용.
        val description : PGCardActivityDesc?,

        // 등록 일시.
        val registAt : String?
)
