package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGTeamChannelItemMqtt(
    var channelId: Int?,
    var chatId:Long?,
    val channelType: Int?,
    val message: String?,
    val isBot: Int?,
    val createAt: String?,
    var unRead:Int = 1
)
