/*
 * Carries one push notice: a number, a creation time and a code are always present, while team,
 * channel, writer, chat, message and card fields are all nullable.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGPushNotice(
    val no: Int,

    val createAt : Long,
    val code : String,

    val teamId : Int?,

    val teamTitle : String?,

    val channelId: Int?,

    val channelTitle : String?,

    val writerId : Int ?,

    val writer : String ?,

    val chatId : Long?,

    val message : String ?,

    val cardId : Int ?,

    val cardTitle : String ?,

    val columnTitle : String ?,

    val cardComment : String ?,

    val cardStatus : Int ?
)
