package com.dalsabex.dalsabex.dalsabex.activity

import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.ChannelApi
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult
import com.dalsabex.dalsabex.dalsabex.util.Logger
import kotlin.concurrent.thread

class ChatRoomActivity : BaseActivity() {

    object NoOpCallback : () -> Unit {
        override fun invoke() {
        }
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    object EmptyChatResultHandler : (result: PGCommonResult) -> Unit {
        override fun invoke(it: PGCommonResult) {

        }
    }

    object ChatResultIgnoreHandler : (ignored: PGCommonResult) -> Unit {
        override fun invoke(it: PGCommonResult) {

        }
    }

    companion object COMPANION {
        private var channelId: Int = 0

        fun currentChannelId(): Int = channelId
    }

    /**
     * Sorts by chatId from newest to oldest, so ids 5 and 9 come out as 9, 5. Any element that is
     * not a PGChatItem throws ClassCastException.
     */
    class ChatIdDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues(
            (b as PGChatItem).chatId,
            (a as PGChatItem).chatId
        )
    }

    inner class MessagesLoadCallback(val asc: Int,
                                     val page: Int,
                                     val lastChatId: Long)
        : (list: ArrayList<PGChatItem>) -> Unit {
        override fun invoke(it: ArrayList<PGChatItem>) {
            onMessagesLoaded(it)
        }

        fun onMessagesLoaded(list: ArrayList<PGChatItem>) {
            Logger.debug(tag, "getMessagesFromServer() ===> asc=$asc, page=$page, lastChatId=$lastChatId, size=${list.size}")
            // Saving the chats runs on a new thread, so the callback returns before the database
            // work is done.
            thread(start = true, block = MessageApplyAction(list))
        }

        inner class MessageApplyAction(private val list: ArrayList<PGChatItem>) : () -> Unit {
            override fun invoke() {
                // This ends as the prevChatId of the last item in the list. An empty list leaves
                // it at 0, and a null prevChatId is passed on as 0.
                var missingLastId: Long? = 0L
                for (chatItem in list) {
                    chatItem.channelId = ChatRoomActivity.COMPANION.currentChannelId()
                    missingLastId = chatItem.prevChatId
                }

                saveChats(list)
                // a full page with older messages still missing: fetch the next page
                if (list.size >= pageSize &&
                    isChatMissing(
                        missingLastId ?: 0L)) {
                    // Each full page with a gap asks for the next one. Paging stops at the first
                    // short page or when nothing is missing.
                    getMessagesFromServer(page + 1, lastChatId)
                }

                if (page == 1) {
                    loadPrev50(lastChatId, ScrollToBottomAction())
                }

                // This block runs on a background thread, so the progress view must be hidden on
                // the UI thread.
                runOnUiThread(RefreshRunnable())
            }

            inner class RefreshRunnable : Runnable {
                override fun run() {
                    hideProgress()
                }
            }

            inner class ScrollToBottomAction : () -> Unit {
                override fun invoke() {
                    // An empty chatItems gives position -1.
                    findViewById<RecyclerView>(ViewIds.msgRecycler).scrollToPosition(chatItems.size - 1)
                    ChannelApi
                        .instance
                        .loadLastRead(
                            ChatRoomActivity.COMPANION.currentChannelId(),
                            lastChatId,
                            ChatResultIgnoreHandler
                        )
                }
            }
        }
    }
}
