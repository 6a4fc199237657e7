package com.dalsabex.dalsabex.dalsabex.data.domain

/**
 * Every field is nullable, so readers must handle null for any of them. Only description,
 * newDescription and riskLevel are var and can change after construction.
 */
data class PGCardActivityDesc(

        // 액티비티 코드.
        val code : String?,

        // 카드 제목.
        val title : String?,

        // 새로운 카드 제목.
        val newTitle : String?,

        // 카드 상태.
        val status : String?,

        // 참여중인 멤버 목록.
        val members : String?,

        // 카드 설명.
        var description : String?,

        // 새로운 카드 설명.
        var newDescription : String?,

        // 카드 위험도 레벨.
        var riskLevel : Int?,

        // 계획 시작 일시.
        val startDate : String?,

        // 데드라인.
        val dueDate : String?,

        // 알람 일시.
        val remindAt : String?,

        // 카드가 이동한 채널 이름.
        val toChannelName : String?,

        // 카드가 이동한 리스트 이름.
        val toListName : String?,

        // 카드가 이동하기 전 채널 이름.
        val fromChannelName : String?,

        // 카드가 이동하기 전 리스트 이름.
        val fromListName : String?
)
