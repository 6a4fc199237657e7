package com.dalsabex.dalsabex.dalsabex.data.domain

/**
 * 邀请码验证接口的返回参数
 */
data class PGSignResultVerified(
    //状态
    val code: Int,
    //注册信息
    val msg: String?,
    val data: PGSignInviteCode?,
    //验证结果
    val token: String = ""
)
