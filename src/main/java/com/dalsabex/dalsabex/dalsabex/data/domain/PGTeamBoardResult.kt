package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

/**
 * 群任务列表对外返回数据结构定义
 */
data class PGTeamBoardResult(
        val code: Int,
        val msg: String?,
        val data: ArrayList<PGTeamBoardItem>?,
        val token: String = ""
)
