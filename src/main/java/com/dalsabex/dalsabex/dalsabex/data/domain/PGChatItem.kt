/*
 * Holds one chat message as a set of Room-mapped columns. The columns mix server data with
 * local-only fields that track an outgoing send: the text, linked file/preview/card data, the
 * original message for replies or forwards, and read/unread counts. update merges a newer copy
 * into an existing instance in place, so any holder of that object sees the new values. It keeps
 * the receiver's own identity fields and local status, and clears pending-send data. update does
 * not compare chatId, so it overwrites whatever instance it is called on.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import androidx.room.ColumnInfo

/**
 * Most nullable fields default to 0 or an empty string rather than null, so a new item reads as
 * empty values unless null is passed explicitly. linkedCardDetail, orgText, orgCard and the four
 * ofile/othumb fields have no default and must be given to the constructor.
 */
data class PGChatItem(
    @ColumnInfo(name = "chat_id") var chatId: Long = 0L, // 채팅 번호
    @ColumnInfo(name = "creator_id") var creatorId: Int = 0, // 생성자 번호
    @ColumnInfo(name = "prev_chat_id") var prevChatId: Long? = 0L, // 이전 채팅 번호
    @ColumnInfo(name = "message") var message: String? = "",
    @ColumnInfo(name = "linked_file") var linkedFile: Int? = 0,
    @ColumnInfo(name = "linked_og") var linkedOG: Int? = 0,
    @ColumnInfo(name = "linked_card") var linkedCard: Int? = 0,
    @ColumnInfo(name = "linked_card_detail") var linkedCardDetail: LinkedCardDetail?,
    @ColumnInfo(name = "org_chat") var orgChat: Long? = 0L,
    @ColumnInfo(name = "org_file") var orgFile: Int? = 0,
    @ColumnInfo(name = "org_text") var orgText: OrgText?,
    @ColumnInfo(name = "org_card") var orgCard: OrgCard?,
    @ColumnInfo(name = "chat_type") var chatType: Int? = 0,
    @ColumnInfo(name = "status") var status: Int? = 0,
    @ColumnInfo(name = "create_at") var createAt: String? = "",
    @ColumnInfo(name = "modified_at") var modifiedAt: String? = "",
    @ColumnInfo(name = "read_at") var readAt: String? = "",
    @ColumnInfo(name = "unread") var unread: Int? = 0,
    @ColumnInfo(name = "org_full_url") var orgFullUrl: String? = "",
    @ColumnInfo(name = "url") var url: String? = "",
    @ColumnInfo(name = "title") var title: String? = "",
    @ColumnInfo(name = "site_name") var siteName: String? = "",
    @ColumnInfo(name = "description") var description: String? = "",
    @ColumnInfo(name = "image_url") var imageUrl: String? = "",
    @ColumnInfo(name = "og_status") var ogStatus: Int? = 0,
    @ColumnInfo(name = "file_name") var fileName: String? = "",
    @ColumnInfo(name = "file_ext") var fileExt: String? = "",
    @ColumnInfo(name = "file_size") var fileSize: Long? = 0L,
    @ColumnInfo(name = "thumb_url") var thumbUrl: String? = "",
    @ColumnInfo(name = "ofile_name") var ofileName: String?,
    @ColumnInfo(name = "ofile_ext") var ofileExt: String?,
    @ColumnInfo(name = "ofile_size") var ofileSize: Long?,
    @ColumnInfo(name = "othumb_url") var othumbUrl: String?,
    @ColumnInfo(name = "is_bot") var isBot: Int? = 0,
    @ColumnInfo(name = "channel_id") var channelId: Int? = 0,
    @ColumnInfo(name = "stamp") var stamp: String? = "",

    @ColumnInfo(name = "sending") var sending: Int = 0,
    @ColumnInfo(name = "localAttachFile") var localAttachFile: String? = "", // 전송 실패할 메시지와 함께 보낼 파일 경로
    @ColumnInfo(name = "localAttachMimetype") var localAttachMimetype: String? = "",
    @ColumnInfo(name = "localAttachCard") var localAttachCard: Int? = 0,
    @ColumnInfo(name = "localReplyChatId") var localReplyChatId: Long? = 0L,
    @ColumnInfo(name = "localForwardChatId") var localForwardChatId: Long? = 0L,

    @ColumnInfo(name = "local_msg_type") var localMsgType: Int = 0,
    @ColumnInfo(name = "local_status") var localStatus: Int = 0,
){
    // Copies the server-side fields one by one; chatId, prevChatId, stamp and localStatus are not
    // assigned and keep the receiver's values. linkedCardDetail, orgText and orgCard are assigned
    // by reference, so both instances then share those objects.
    fun update(newChat: PGChatItem) {
        this.creatorId = newChat.creatorId
        this.message = newChat.message
        this.linkedFile = newChat.linkedFile
        this.linkedOG = newChat.linkedOG
        this.linkedCard = newChat.linkedCard
        this.orgChat = newChat.orgChat
        this.orgFile = newChat.orgFile
        this.chatType = newChat.chatType
        this.status = newChat.status
        this.createAt = newChat.createAt
        this.modifiedAt = newChat.modifiedAt
        this.readAt = newChat.readAt
        this.unread = newChat.unread
        this.orgFullUrl = newChat.orgFullUrl
        this.url = newChat.url
        this.title = newChat.title
        this.siteName = newChat.siteName
        this.description = newChat.description
        this.imageUrl = newChat.imageUrl
        this.ogStatus = newChat.ogStatus
        this.fileName = newChat.fileName
        this.fileExt = newChat.fileExt
        this.fileSize = newChat.fileSize
        this.thumbUrl = newChat.thumbUrl
        this.ofileName = newChat.ofileName
        this.ofileExt = newChat.ofileExt
        this.ofileSize = newChat.ofileSize
        this.othumbUrl = newChat.othumbUrl
        this.isBot = newChat.isBot
        this.linkedCardDetail = newChat.linkedCardDetail
        this.orgCard = newChat.orgCard
        this.orgText = newChat.orgText
        // A field added to the constructor is not merged unless it is also assigned here.
        this.channelId = newChat.channelId

        // Local send state is reset once the server copy has been merged in
        this.sending = 0

        // Cleared to the same empty string and zero values the constructor uses, so checks for an
        // empty path or zero id read these as no pending attachment, reply or forward. For
        // example, a retried message with localReplyChatId 42 has 0 after update, and the reply
        // link is then read from the server's orgChat. localStatus is left as it was.
        this.localAttachFile = ""
        this.localAttachMimetype = ""
        this.localAttachCard = 0
        this.localReplyChatId = 0
        this.localForwardChatId = 0
        this.localMsgType = 0
    }
}
