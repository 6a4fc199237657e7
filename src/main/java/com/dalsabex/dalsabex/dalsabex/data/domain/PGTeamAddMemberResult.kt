package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

/**
 * 添加会员的返回数据
 */
data class PGTeamAddMemberResult(
        var code: Int,
        val msg: String?,
        //这个data包含不能添加的人员列表
        val data: ArrayList<String>?,
        val token: String = ""
)
