/*
 * Handles taps and inline replies on the app's notifications. The "code" extra picks the action.
 * "REPLY" sends the typed text to the channel and then deletes that channel's stored pushes. "AM"
 * only deletes them. Any other code deletes the stored pushes for the card. In every case, if a
 * "tag" extra is present, the notification with that tag and "notiid" is cancelled afterwards.
 */
package com.dalsabex.dalsabex.dalsabex.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.board.ChannelApi
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqChat
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper

class NotificationReceiver : BroadcastReceiver(){

    val TAG = "NotificationReceiver"

    override fun onReceive(c: Context?, i: Intent?) {

        if(c == null || i == null) return
        val code = i.getStringExtra("code")
        val tag = i.getStringExtra("tag")
        // Missing int extras read as 0, and a cardId of 0 makes the else branch below skip
        // deletion.
        val notiid = i.getIntExtra("notiid", 0)

        val channelId = i.getIntExtra("channelId", 0)
        val cardId = i.getIntExtra("cardId", 0)

        Logger.log(TAG, "code=${code}")
        Logger.log(TAG, "channelId=${channelId}, cardId=${cardId}, tag=${tag}, noti=${notiid}")

        when(code) {
            "REPLY" -> {
                // The typed reply is read from the RemoteInput results under the key "REPLY_TEXT".
                val bundle = RemoteInput.getResultsFromIntent(i)

                bundle?.run {
                    val rptxt = bundle.getCharSequence("REPLY_TEXT")
                    rptxt?.let {
                        // Blank or whitespace-only replies are not sent, but the channel's pushes
                        // are still deleted on the next step.
                        if(it.toString().trim().isNotEmpty()){
                            sendMessage(c, channelId, it.toString())
                        }
                    }
                }

                PGDatabase.getInstance(c).pushDao.deleteByChannel(channelId)
            }

            "AM" -> {
                PGDatabase.getInstance(c).pushDao.deleteByChannel(channelId)
            }

            else -> {
                if(cardId > 0) {
                    PGDatabase.getInstance(c).pushDao.deleteByCard(cardId)
                }
            }
        }

        tag?.run{
            NotificationHelper.cancelNotification(c, tag, notiid)
        }
    }


    private fun sendMessage(context: Context, chid: Int, txt: String){

        val request = PGReqChat(txt, null, null, 0L, null, null, null)
        // The send is asynchronous, and the callback runs after onReceive has returned. A toast
        // appears only when the response code is PGCode.SUCCESS, and other results show nothing.
        ChannelApi.companion.get().sendMessage(chid, request){ res ->
            if(res.code == PGCode.SUCCESS){
                NotificationHelper.showToast(context.getString(R.string.text_sent_a_message), context)
            }
        }
    }


}
