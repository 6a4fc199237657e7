package com.dalsabex.dalsabex.dalsabex.data.domain

/**
 * 보드 액션에 대한 결과 객체.
 */
data class PGBoardResult(

        // 응답 코드.
        val code : Int,

        // 응답 메시지.
        val msg : String?,

        // 응답 데이터.
        val data : String?,

        // 토큰.
        val token : String = ""
)
