package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGTeamChannelItem(
    val channelId: Int,
    var title: String?,
    var type: Int?,
    var openType: Int,
    var firstChatId: Long?,
    var lastChatId: Long?,
    var lastReadId: Long?,
    var chatTotalCount: Long?,
    var lastMessage: String?,
    var lastCreateAt: String?,
    var lastIsBot: Int?,
    var unRead: Int?,
    var pin: Int?,
    var isGuide: Int?,
    var isMute: Int?,
    var isCommon: Int?,
    var isPersonal: Int?,
    var members: ArrayList<Int>?,
    var avatarUrl: String?,
    var listMember: ArrayList<PGChannelMember>?

){
    fun update(item: PGTeamChannelItem){
        title = item.title
        lastChatId = item.lastChatId
        lastMessage = item.lastMessage
        pin = item.pin
        isMute = item.isMute
        isPersonal = item.isPersonal
        members = item.members
        avatarUrl = item.avatarUrl
        lastCreateAt = item.lastCreateAt
        lastIsBot = item.lastIsBot
        if((lastReadId?:0L) < (item.lastReadId?:0L)){
            lastReadId = item.lastReadId
            unRead = item.unRead?:0
        }
    }
    fun updateByMqtt(item: PGTeamChannelItemMqtt){
        lastMessage = item.message
        lastCreateAt = item.createAt
        lastIsBot = item.isBot
        if(item.unRead==0){
            lastChatId = item.chatId
        }
        else{
            unRead = (unRead?:0) + item.unRead
        }
    }
}
