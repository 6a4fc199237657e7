package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

//공지사항 조회 시 결과를 반환할 data class
data class PGTeamNoticeResult (var code: Int, val msg: String?,
                        val data: ArrayList<PGTeamNotice>,  val token: String = ""
)
