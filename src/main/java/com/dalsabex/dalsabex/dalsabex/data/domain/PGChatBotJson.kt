/*
 * Every field is nullable, so each channel, card, checklist, alias or sender value may be absent.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGChatBotJson(
    val channelId:Int?,
    val cardId:Int?,
    val channel_title:String?,
    val card_title:String?,
    val checkListTitle:String?,
    val memberAlias:String?,
    val from:String?
)
