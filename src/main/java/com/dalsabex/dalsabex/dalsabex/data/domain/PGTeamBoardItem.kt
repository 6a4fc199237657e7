package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

/**
 * 任务列表的自行定义
 */
data class PGTeamBoardItem (
        //群组id
        val channelId: Int,
        //群组标题
        var title: String?,
        //类型
        var openType: Int?,
        //是否置顶
        var pin: Int?,
        //本群已创建的任务总数
        var total: Int?,
        //已经完成的任务数量
        var complete: Int?,
        //进行中的任务数量
        var doing: Int?,
        //已过期的任务数量
        var over: Int?,
        //是否启用滚动字幕
        var isGuide: Int?,
        //是否启用禁言
        var isMute: Int?,
        //群组头像
        var avatarUrl: String?,
        //背景图片
        val imageUrl: String?,
        //群成员
        var members: ArrayList<Int>?
)
