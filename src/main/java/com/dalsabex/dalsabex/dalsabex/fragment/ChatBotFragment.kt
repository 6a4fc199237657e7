package com.dalsabex.dalsabex.dalsabex.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.adapter.ChatBotListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseFragment
import com.dalsabex.dalsabex.dalsabex.board.ChannelApi
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem
import com.dalsabex.dalsabex.dalsabex.util.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * MainActivity's page 2: the bot feed of the team's personal channel (isPersonal 1), newest first,
 * grouped by card in ChatBotListAdapter. MainActivity hands it the MQTT chat messages of that
 * channel through addChatItem.
 */
class ChatBotFragment : BaseFragment() {

    companion object {
        /**
         * The personal channel of the current team, or -1 before the team's channels are loaded.
         */
        val channelId: Int
            get() = PGData.pgTeamChannelList.firstOrNull { it.isPersonal == 1 }?.channelId ?: -1

        private const val PAGE_SIZE = 50
    }

    private val TAG = "ChatBotFragment"

    /**
     * Newest first. addChatItem runs on the MQTT thread, so the list is copy-on-write.
     */
    private val chatItems = CopyOnWriteArrayList<PGChatItem>()
    private val adapter = ChatBotListAdapter()
    private var noData: View? = null

    override fun getLayoutResId(): Int = R.layout.fragment_chat_bot

    override fun usesToolbar(): Boolean = true

    override fun onToolbarReady() {
        toolbarTitle.text = getString(R.string.text_dalsabex_bot)
        toolbarIconRight.visibility = View.GONE
    }

    override fun initViews(rootView: View) {
        noData = rootView.findViewById(R.id.noData)
        adapter.setChatItems(chatItems)
        val recycler = rootView.findViewById<RecyclerView>(R.id.msgRecycler)
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context)
        loadChats()
    }

    override fun releaseViews() {
    }

    /**
     * The channel's newest 50 messages: no chatId bound, so messages that came after the team's
     * channels were loaded are listed too.
     */
    private fun loadChats() {
        val channel = PGData.pgTeamChannelList.firstOrNull { it.channelId == channelId }
        if (channel == null) {
            refresh()
            return
        }
        ChannelApi.companion.get().loadMessages(channelId, 0, null, 1, PAGE_SIZE, null) { list ->
            Logger.logDebug(TAG, "loadChats size=${list.size}")
            chatItems.clear()
            chatItems.addAll(list.sortedByDescending { it.chatId })
            refresh()
        }
    }

    /**
     * Called by MainActivity on the MQTT thread for a chat message of the personal channel. A chat
     * already listed is replaced.
     */
    fun addChatItem(item: PGChatItem) {
        chatItems.removeAll { it.chatId == item.chatId }
        chatItems.add(0, item)
        refresh()
    }

    /**
     * Regroups every chat on the UI thread. Nothing happens while the fragment has no activity.
     */
    private fun refresh() {
        activity?.runOnUiThread {
            adapter.groupItems(chatItems)
            noData?.visibility = if (chatItems.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
