/*
 * Shows dialogs, toasts and system notifications for the app. Alert and confirm dialogs are
 * non-cancelable AlertDialogs whose buttons run caller lambdas through small listener classes.
 * showNotification picks a tag and id from the message code, makes sure the shared notification
 * channel exists, and posts a notification. Tapping it opens MainActivity, dismissing it
 * broadcasts to NotificationReceiver, and "AM" codes add an inline reply action. The
 * pending-intent builders put the code, tag and ids into the intent action so that different
 * notifications get different PendingIntents.
 */
package com.dalsabex.dalsabex.dalsabex.util

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity
import com.dalsabex.dalsabex.dalsabex.service.NotificationReceiver

class NotificationHelper {
    companion object {
        /**
         * Returned by getLogTag and used when a dialog fails to build or show.
         */
        private val logTag = "MsgUtil"

        /**
         * The one string id used both to create the channel and to build every notification. It is
         * separate from the Int channelId parameters, which only go into intents, tags and ids.
         */
        private val channelId = "DalsabexPush"
        /**
         * Read by getChannel; showNotification calls createChannel whenever this is null.
         */
        private var channel: NotificationChannel? = null

        /**
         * Runs the callback; the AlertDialog closes itself after a button click.
         */
        class YesClickListener(private val yes: () -> Unit) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                yes.invoke()
            }
        }

        /**
         * Runs the optional callback first, then cancels the dialog, so a cancel listener would
         * fire after it.
         */
        class NoClickListener(private val no: (() -> Unit)?) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                no?.invoke()
                dialog.cancel()
            }
        }

        class OkClickListener(private val yes: () -> Unit) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                yes.invoke()
            }

        }

        @JvmOverloads
        fun showConfirmDialog(title: String,
                              msg: String,
                              activity: Activity,
                              yes: () -> Unit,
                              no: () -> Unit,
                              yesString: String = "Ok",
                              noString: String = "Cancel"
        ) {
            try {
                val builder = AlertDialog.Builder(activity)
                builder.setMessage(msg)
                builder.setCancelable(false)
                builder.setPositiveButton(yesString, YesClickListener(yes))
                builder.setNegativeButton(noString, NoClickListener(no))
                val dialog = builder.create()
                dialog.setTitle(title)
                dialog.show()
            } catch (e: Exception) {
                Logger.error(getLogTag(), e.toString())
            }

        }

        /**
         * Same as the confirm dialog but with one button, and it cannot be dismissed by back press
         * or an outside touch.
         */
        @JvmOverloads
        fun showAlert(title: String, msg: String, activity: Activity, yes: () -> Unit, yesString: String = "Ok") {
            try {
                val builder = AlertDialog.Builder(activity)
                builder.setMessage(msg)
                builder.setCancelable(false)
                builder.setPositiveButton(yesString, OkClickListener(yes))
                val dialog = builder.create()
                dialog.setTitle(title)
                dialog.show()
            } catch (e: Exception) {
                Logger.error(getLogTag(), e.toString())
            }
        }

        /**
         * The request code is always 0, so only the action "code-channelId-cardId", for example
         * "AM-3-null", keeps these PendingIntents apart. FLAG_UPDATE_CURRENT replaces the extras
         * of a matching PendingIntent that already exists.
         */
        fun createMainPendingIntent(context: Context, code: String, channelId: Int,
                                    cardId: Int?): PendingIntent {

            val mainIntent = Intent(context, MainActivity::class.java)

            mainIntent.action = "$code-$channelId-$cardId"
            mainIntent.putExtra("code", code)
            mainIntent.putExtra("channelId", channelId)
            mainIntent.putExtra("cardId", cardId)

            return PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Uses notiId as the request code and "code-tag-notiId" as the action, so each tag and id
         * pair gets its own broadcast PendingIntent.
         */
        fun createReceiverPendingIntent(context: Context, tag: String, notiId: Int, code: String, channelId: Int,
                                        cardId: Int?): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java)

            intent.action = "$code-$tag-$notiId"
            intent.putExtra("code", code)
            intent.putExtra("tag", tag)
            intent.putExtra("notiid", notiId)
            intent.putExtra("channelId", channelId)
            intent.putExtra("cardId", cardId)

            return PendingIntent.getBroadcast(context, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * The typed reply is stored under the RemoteInput key "REPLY_TEXT". The intent shares
         * notiId as its request code with the delete intent, but its "REPLY-..." action keeps the
         * two PendingIntents separate.
         */
        fun createReplyAction(context: Context, tag: String, notiId: Int, channelId: Int): NotificationCompat.Action {
            val replyLable = context.getString(R.string.text_reply)
            val remoteInput = RemoteInput.Builder("REPLY_TEXT").run {
                setLabel(replyLable)
                build()
            }
            val intent = Intent(context, NotificationReceiver::class.java)
            intent.action = "REPLY-$tag-$notiId"
            intent.putExtra("code", "REPLY")
            intent.putExtra("tag", tag)
            intent.putExtra("notiid", notiId)
            intent.putExtra("channelId", channelId)

            val replyPendingIntent: PendingIntent? = PendingIntent.getBroadcast(context, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            return NotificationCompat.Action.Builder(
                    android.R.drawable.ic_menu_send, replyLable, replyPendingIntent)
                    .addRemoteInput(remoteInput)
                    .build()
        }

        @JvmOverloads
        fun showToast(msg: String, context: Context, duration: Int = Toast.LENGTH_SHORT) {
            Toast.makeText(context, msg, duration).show()
        }

        fun getChannelId(): String {
            return this.channelId
        }

        fun getChannel(): NotificationChannel? {
            return this.channel
        }

        fun getLogTag(): String {
            return this.logTag
        }

        fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        /**
         * The tag and id must match the pair passed to notify, for example ("card", cardId).
         */
        fun cancelNotification(context: Context, tag: String, notiId: Int) {
            getNotificationManager(context).cancel(tag, notiId)
        }

        /**
         * Below API 26 channels do not exist and nothing happens. Calling it again with the same
         * id updates the existing channel's name and description instead of adding a second
         * channel.
         */
        fun createChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = context.getString(R.string.app_name)
                val description = context.getString(R.string.app_name)
                val channel = NotificationChannel(
                        getChannelId(), name,
                        NotificationManager.IMPORTANCE_HIGH
                )// 중요도

                channel.description = description
                channel.setShowBadge(true)

                getNotificationManager(context).createNotificationChannel(
                        channel)
            }
        }

        /**
         * Does nothing below API 23. number is passed to setNumber and appears as the
         * notification's count.
         */
        fun showNotification(
                context: Context,
                number: Int,
                reserved1: Int,
                code: String,
                title: String?,
                text: String?,
                reservedId: Int?,
                subText: String?,
                channelId: Int?,
                cardId: Int?
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // "AM" uses tag "channel" keyed by channelId, and every other code uses tag "card"
                // keyed by cardId; both ids default to 99. A later notification with the same pair
                // replaces the earlier one, so two cards without ids both post as ("card", 99).
                val (tag, notiId) = when (code) {
                    "AM" -> Pair("channel", channelId ?: 99)
                    else -> Pair("card", cardId ?: 99)
                }

                // customView
                val remoteView = RemoteViews(context.packageName, R.layout.notification_custom)
                remoteView.setImageViewResource(R.id.image, R.mipmap.icon_noti_remoteview)              // remoteView Image
                remoteView.setTextViewText(R.id.subText, subText)                                       // remoteView SubText
                remoteView.setTextViewText(R.id.dateText, DateUtils.formatClockMillis(System.currentTimeMillis()))// remoteView date
                remoteView.setTextViewText(R.id.title, title)                                           // remoteView title
                remoteView.setTextViewText(R.id.text, text)                                             // remoteView text

                // 채널이 없으면 생성
                if (getChannel() == null) {
                    createChannel(context)
                }

                // A null channelId is sent as 0 in both intents, while the notification id above
                // used 99.
                val mainIntent = createMainPendingIntent(context, code, channelId ?: 0, cardId)
                val receiverIntent = createReceiverPendingIntent(context, tag, notiId, code, channelId ?: 0, cardId)

                val bigTextStyle = NotificationCompat.BigTextStyle()
                bigTextStyle.setBigContentTitle(title)
                bigTextStyle.bigText(text)

                // 2.빌더 생성
                val builder = NotificationCompat.Builder(context, getChannelId())
                builder.setSmallIcon(R.mipmap.noti_icon)
                builder.setSubText(subText)
                builder.setContentTitle(title)
                builder.setContentText(text)

                builder.setStyle(bigTextStyle)

                // 정책 설정
                builder.setContentIntent(mainIntent)
                // The delete intent fires only when the user dismisses the notification;
                // auto-cancel removes it after a tap, which fires the content intent instead.
                builder.setDeleteIntent(receiverIntent)
                builder.setAutoCancel(true)
                // These raw values are NotificationCompat.PRIORITY_HIGH, DEFAULT_ALL (sound,
                // vibration and lights) and VISIBILITY_PUBLIC in that order.
                builder.setPriority(1)
                builder.setDefaults(-1)
                builder.setVisibility(1)
                builder.setNumber(number)

                // Only "AM" notifications carry the reply action, keyed by the same tag and id so
                // the receiver can find the notification it belongs to.
                if (code == "AM") {
                    builder.addAction(createReplyAction(context, tag, notiId, channelId ?: 0))
                }

                // 3.Notification 생성
                getNotificationManager(context).notify(
                        tag,
                        notiId,
                        builder.build()
                )
            }
        }

        fun showToastWithDuration(msg: String, context: Context, duration: Int = Toast.LENGTH_SHORT) {
            Toast.makeText(context, msg, duration).show()
        }
    }
}
