/*
 * Runs the chat screen for one channel. The local chat database is the source for the list, server
 * pages are saved into it before being read back, and MQTT updates are written to it as well. The
 * companion holds the channel id and team channel; the team channel must be set before the
 * activity starts, or nothing loads. chatItems feeds the adapter from both worker threads and the
 * UI thread. The composer switches with msgMode between text (1), file (2), camera (3), card (4),
 * reply (5) and edit (8), and every send resets it to text.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.dalsabex.dalsabex.dalsabex.App
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.ChatRoomAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.MemberAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.board.ChannelApi
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChannelMember
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqChat
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqNewCard
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelItem
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNChannel
import com.dalsabex.dalsabex.dalsabex.fragment.RightMenuDrawerFragment
import com.dalsabex.dalsabex.dalsabex.mqtt.MqttManager
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage
import com.dalsabex.dalsabex.dalsabex.service.NotificationReceiver
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil
import com.dalsabex.dalsabex.dalsabex.util.FileUtil
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener
import com.vanniktech.emoji.listeners.OnEmojiClickListener
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener
import kotlinx.android.synthetic.main.activity_chatroom.*
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Also supplies the drawer fragment's data through the RightMenuListener methods and handles row
 * events from ChatRoomAdapter.
 */
class ChatRoomActivity : BaseActivity(), ChatRoomAdapter.ChatRoomListener, RightMenuDrawerFragment.RightMenuListener {

    object NoOpCallback : () -> Unit {
        override fun invoke() {
        }
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    object EmptyChatResultHandler : (PGCommonResult) -> Unit {
        override fun invoke(it: PGCommonResult) {

        }
    }

    /**
     * Result handler that does nothing, passed where a reply does not matter, as in the
     * read-position update of ScrollToBottomAction.
     */
    object ChatResultIgnoreHandler : (PGCommonResult) -> Unit {
        override fun invoke(it: PGCommonResult) {

        }
    }


    /**
     * Stops expandIcons from starting another animation while the row is already open; foldIcons
     * resets it.
     */
    private var isIconsExpanded = false
    /**
     * Read by MQTT and worker threads and written on the UI thread. CopyOnWriteArrayList lets
     * readers walk a snapshot while rows are added.
     */
    private val chatItems = CopyOnWriteArrayList<PGChatItem>()
    lateinit var adapter: ChatRoomAdapter
    lateinit var layoutManger: LinearLayoutManager
    lateinit var imm: InputMethodManager
    /**
     * Card to attach when a message is sent in card mode (4), set by attachCardToMsg.
     */
    private var attachCardId: Int? = 0
    /**
     * Chat being replied to in reply mode (5), set from the row menu.
     */
    private var replyChatId: Long? = 0L

    /**
     * Composer mode: 1 text, 2 file, 3 camera photo, 4 card, 5 reply, 8 editing an existing
     * message.
     */
    private var msgMode = 1

    /**
     * Output URI handed to the camera on API 21 and up; onActivityResult uses it as the selected
     * file.
     */
    private var cameraImageUri: Uri? = null

    var TAG = "ChatRoomActivity"
        private set

    /**
     * Created once and reused; showDrawerFragment puts it into the drawer container.
     */
    private var drawerFragment: RightMenuDrawerFragment? = null

    var emojiPopup: EmojiPopup? = null
        private set

    /**
     * Static channel state shared through the class. onDestroy resets it, unless the activity is
     * only being recreated after a configuration change.
     */
    companion object COMPANION {
        /**
         * Set from outside through teamChannel before the screen starts; without it, initContent
         * loads nothing.
         */
        private var currentTeamChannel: PGTeamChannelItem? = null
        /**
         * -1 means no channel; initChatData returns early and loadChatsFromServer requires at
         * least 1.
         */
        private var currentChannelId = -1

        val channelId: Int
            get() = currentChannelId

        fun currentChannelId(): Int = channelId

        var teamChannel: PGTeamChannelItem?
            set(item) {
                currentTeamChannel = item
            }
            get() {
                return currentTeamChannel
            }

        var chatId: Long = 0L

    }

    /**
     * Orders chats by chatId, newest first; comparing anything that is not a PGChatItem throws
     * ClassCastException.
     */
    class ChatIdDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues(
            (b as PGChatItem).chatId,
            (a as PGChatItem).chatId
        )
    }

    /**
     * Callback for one server page of messages. It logs the page and hands the list to a
     * background thread, which saves it and may chain further pages.
     */
    inner class MessagesLoadCallback(val asc: Int,
                                     val page: Int,
                                     val lastChatId: Long)
        : (ArrayList<PGChatItem>) -> Unit {
        override fun invoke(it: ArrayList<PGChatItem>) {
            onMessagesLoaded(it)
        }

        /**
         * Runs where the chat API delivers its result; the database work is moved to a new thread.
         */
        fun onMessagesLoaded(list: ArrayList<PGChatItem>) {
            Logger.debug(TAG, "getMessagesFromServer() ===> asc=$asc, page=$page, lastChatId=$lastChatId, size=${list.size}")
            // MessageApplyAction does database work, which must not block the UI thread.
            thread(start = true, block = MessageApplyAction(list))
        }

        /**
         * Saves the page, follows older messages while they are missing locally, shows the first
         * page from the database, and finally hides the progress overlay.
         */
        inner class MessageApplyAction(private val list: ArrayList<PGChatItem>) : () -> Unit {
            override fun invoke() {
                // After the loop this holds the prevChatId of the page's last item, used as the
                // probe for missing history.
                var missingLastId: Long? = 0L
                for (chatItem in list) {
                    // Items are tagged with the current channel before saving, so they are stored
                    // under this room.
                    chatItem.channelId = ChatRoomActivity.COMPANION.currentChannelId()
                    missingLastId = chatItem.prevChatId
                }

                // Saving before any UI read lets the database reads below find the new rows.
                saveChatsToLocalDB(list)
                // a full page with older messages still missing: fetch the next page
                if (list.size >= PAGE_SIZE &&
                    isChatMissingLocally(
                        missingLastId ?: 0L)) {
                    // Loads the next page with the same lastChatId.
                    loadChatsFromServer(page + 1, lastChatId)
                }

                // Only the first page fills the screen from the database; later pages just add to
                // the stored history.
                if (page == 1) {
                    loadPrev50FromLocalDB(lastChatId, ScrollToBottomAction())
                }

                // The overlay is hidden on the UI thread after the work above.
                runOnUiThread(RefreshRunnable())
            }

            inner class RefreshRunnable : Runnable {
                override fun run() {
                    hideProgress()
                }
            }

            /**
             * Scrolls to the newest row and reports lastChatId as read for this channel.
             */
            inner class ScrollToBottomAction : () -> Unit {
                override fun invoke() {
                    findViewById<RecyclerView>(ViewIds.msgRecycler).scrollToPosition(chatItems.size - 1)
                    ChannelApi
                        .companion.get()
                        .loadLastRead(
                            ChatRoomActivity.COMPANION.currentChannelId(),
                            lastChatId,
                            ChatResultIgnoreHandler
                        )
                }
            }
        }
    }

    /**
     * Adds a chat at the end unless a row with the same chatId exists, and returns whether it was
     * added. Callers notify the adapter only on true, so duplicates from MQTT and database reloads
     * never show twice.
     */
    fun addChatIfAbsent(chat: PGChatItem): Boolean {
        val exists = chatItems.any { it.chatId == chat.chatId }
        if (!exists) {
            chatItems.add(chat)
        }
        return !exists
    }
    /**
     * Same duplicate check as addChatIfAbsent, inserting at index instead; loadPrev50FromLocalDB
     * uses index 0.
     */
    fun insertChatAt(index: Int, chat: PGChatItem): Boolean {
        val exists = chatItems.any { it.chatId == chat.chatId }
        if (!exists) {
            chatItems.add(index, chat)
        }
        return !exists
    }

    /**
     * The drawer fragment reads the title from the toolbar as currently shown.
     */
    override fun getChannelTitle(): String
        = toolbar_title.text.toString()

    override fun getChannelMembers(): ArrayList<PGChannelMember>
        = currentTeamChannel?.listMember ?: ArrayList()

    override fun getTeamChannelItem(): PGTeamChannelItem? = currentTeamChannel

    override fun usesToolbar(): Boolean = false

    override fun getLayoutResId(): Int  = R.layout.activity_chatroom

    private var isLayoutListenerAdded = false

    /**
     * Reads the channel id, sets up the emoji popup, and builds the room only when a team channel
     * was provided.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The channel id comes from the channelId extra. When it is missing, -1 makes
        // initChatData return without loading anything.
        currentChannelId = baseIntent.getIntExtra(IntentKeys.channelId, -1)
        setupEmojiPopup()

        // Without a team channel, the overlay is hidden and the screen stays empty.
        if (currentTeamChannel == null) {
            progressLayout.visibility = View.GONE
        } else {
            initToolbar()
            initChatData()
        }

    }

    override fun onToolbarReady() {

    }



    override fun onRefresh() { }

    override fun onMemberSelected(position: Int) { }

    override fun onSettingsClick() { }

    /**
     * Confirms, then leaves the board for this channel; the confirmation text differs for type 2
     * channels.
     */
    override fun onLeaveClick() {
        var name = getString(R.string.text_are_you_sure_you_want_to_leave_this_plan)
        // Type 2 uses the channel wording; any other type uses the plan wording.
        if (currentTeamChannel?.type == 2) {
            name = getString(R.string.text_are_you_sure_you_want_to_leave_this_channel)
        }

        NotificationHelper.showConfirmDialog(getString(R.string.text_confirm), name, this, {
            showProgress()
            BoardProcess.getInstance().leaveBoard(channelId) {
                if (it.code == PGCode.SUCCESS) {
                    finishWithAnimation()
                } else if (it.code == PGCode.PERMISSION_DENIED) {
                    // PERMISSION_DENIED is shown as the creator being unable to leave. Other
                    // failures only hide the progress overlay.
                    NotificationHelper.showAlert(getString(R.string.text_notification),
                        getString(R.string.text_the_channel_creator_can_not_leave_the_channel),
                        this, {})
                }
                hideProgress()

            }

        }, {})
    }

    /**
     * Opens this channel as a board, then closes the chat about a second later from a background
     * thread, so the new screen starts before this one finishes.
     */
    override fun onGotoPlanClick() {
        val intent = Intent(this, BoardActivity::class.java)
        intent.putExtra(IntentKeys.channelId, currentChannelId)
        intent.putExtra(IntentKeys.titleKey, getChannelTitle())
        startActivityFade(intent)
        // The one-second sleep runs off the UI thread.
        thread {
            Thread.sleep(1000)
            finish()
        }
    }

    /**
     * True when the stored uid is among the team channel's members; without a team channel, false.
     */
    fun isMember(): Boolean {
        return if (currentTeamChannel == null) {
            false
        }
        else currentTeamChannel?.listMember?.any { it.uid == PrefUtil.getUid(this) } ?: false
    }

    /**
     * uid of the first member with memLevel 2, or 0 when there is none or the member list is
     * empty.
     */
    private val adminId: Int
        get() {
            var adminId = 0
            if ((currentTeamChannel?.listMember?.size ?: 0) > 0) {
                adminId = currentTeamChannel?.listMember?.firstOrNull { null != it.memLevel && it.memLevel == 2 }?.uid ?: 0
            }

            return adminId
        }

    /**
     * Builds the room for a valid channel. Adapter, MQTT, listeners, layout and keyboard hooks,
     * membership and drawer come first; the first messages are loaded last.
     */
    private fun initChatData() {
        if (currentChannelId == -1) {
            return
        }


        // Asks the server for changes since the newest local chat; the reply comes back
        // asynchronously, after setupAdapter below has run.
        syncModifiedChats()

        setupAdapter()
        subscribeMqtt()
        setupListeners()

        setupAutoScroll()
        setupKeyboardListener()

        checkMembers()

        showDrawerFragment()

        // Runs last, so the adapter and listeners exist before rows arrive.
        checkLocalLastChat()

    }

    /**
     * Non-members see the observer bar in place of the composer and get no drawer; members of a
     * non-personal channel get the drawer button.
     */
    fun checkMembers() {
        Logger.logDebug("`ChatRoomActivity`", "===> in checkMembers ${currentTeamChannel?.listMember}")
        // Membership comes from the team channel's member list.
        if (!isMember()) {
            messageLayout.visibility = View.GONE
            observerLayout.visibility = View.VISIBLE
            toolbar_icon_right.visibility = View.GONE
        } else if ((currentTeamChannel?.isPersonal ?: 1) != 1) {
            // A null isPersonal is treated as 1, so such a channel gets no drawer button.
            toolbar_icon_right.visibility = View.VISIBLE
            toolbar_icon_right.setOnClickListener { openDrawer() }
        }
    }

    /**
     * Creates the right-side member drawer on first use and shows it in the navigationDrawer
     * container. Later calls reuse the same fragment and its arguments.
     */
    private fun showDrawerFragment() {

        // Arguments are built only on creation; later calls only replace the fragment in its
        // container.
        if (null == drawerFragment) {
            drawerFragment = RightMenuDrawerFragment()
            val bundle = Bundle()
            var adminId = -1
            var action = RightMenuDrawerFragment.actionView

            // Type 2 channels open the drawer in select-one mode with the admin's uid; other
            // channels use view mode with -1.
            if (currentTeamChannel?.type != null && currentTeamChannel?.type == 2) {
                adminId = this.adminId
                action = RightMenuDrawerFragment.actionSelectOne
            }

            bundle.putString(IntentKeys.rightMenuModeKey, action)
            bundle.putIntegerArrayList(IntentKeys.showMemberIds, currentTeamChannel?.listMember?.map { it.uid }?.toCollection(ArrayList()))
            bundle.putBoolean(IntentKeys.writeMode, isMember())
            if (isMember()) {
                bundle.putInt(IntentKeys.flagsKey, MemberAdapter.SELECTED_FLAG)
            }
            Logger.logDebug(drawerFragment!!.logTag, "adminId=$adminId")
            bundle.putInt(IntentKeys.planAdminId, adminId)
            drawerFragment!!.setArguments(bundle)
        }

        // replace() swaps whatever fragment is in the container for this one.
        supportFragmentManager.beginTransaction().replace(R.id.navigationDrawer, drawerFragment!!).commit()

    }

    /**
     * Sets the toolbar title. A personal channel shows the bot title, then type 2 channels and
     * channels with a non-empty title use that title, and otherwise the aliases of the other
     * members are listed.
     */
    private fun initToolbar() {
        toolbar_icon_left.setOnClickListener { onBackPressed() }

        toolbar_title.text = currentTeamChannel?.title
        // The personal flag is read from PGData.pgTeamChannelList, not from currentTeamChannel.
        if (PGData.pgTeamChannelList.firstOrNull { it.channelId == currentTeamChannel?.channelId }?.isPersonal == 1) {
            toolbar_title.text = getString(R.string.text_dalsabex_bot)
        }
        else if (currentTeamChannel?.type != null && currentTeamChannel?.type == 2) {
            toolbar_title.text = currentTeamChannel?.title
        } else if (currentTeamChannel?.title != null && currentTeamChannel?.title!!.isNotEmpty()) {
            toolbar_title.text = currentTeamChannel?.title
        } else {
            // The fallback joins the aliases of the other members found in
            // PGData.pgTeamMemberList, for example "Ann, Bo"; when none are found it shows the
            // unknown text.
            val uids = arrayListOf<Int>()
            val uidList =  currentTeamChannel?.listMember?.filter { it.uid != PrefUtil.getUid(this) }
            uids.addAll(uidList?.map { it.uid } ?: listOf())

            val allMember = PGData.pgTeamMemberList.filter { uids.contains(it.uid) }

            val memberList = allMember.map { it.alias }
            toolbar_title.text = memberList.joinToString(", ")

            if (memberList.size < 1) {
                toolbar_title.text = getString(R.string.text_unknown)
            }
        }
    }

    override fun hideChatKeyboard(view: View) {
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Fills the room for the first time. When the channel's last chat is already stored, the page
     * is read from the database; otherwise it is fetched from the server first.
     */
    private fun checkLocalLastChat() {
        Logger.logDebug(TAG, "existLastChatIdInLocalDB channel=$currentTeamChannel")

        // The list is emptied first so a second call does not stack old rows.
        clearChatItems()
        thread {
            val lastChatId = teamChannel?.lastChatId ?: 0L
            // A channel with no last chat id (0 or below) loads nothing here.
            if (lastChatId <= 0) return@thread

            val existLastChatIdInLocalDB = PGDatabase.getInstance(this).chatDao.getOne(lastChatId)
            if (existLastChatIdInLocalDB != null) {
                // lastChatId + 1 is passed as the id to read back from, and the list scrolls to
                // its end once the rows are in.
                loadPrev50FromLocalDB(lastChatId + 1L) {
                    val toPosition = adapter.chatItems.size - 1
                    Logger.logDebug(TAG, "init Prev50 toPosition=$toPosition")
                    msgRecycler.scrollToPosition(toPosition)

                }
            } else {
                // The overlay stays up until the server page has been saved and read back.
                runOnUiThread {
                    showProgress()
                }
                loadChatsFromServer(1, lastChatId + 1, true)
            }
        }
    }
    /**
     * Pulls chats changed since the newest stored chat and applies them to rows already on screen
     * and to the database.
     */
    private fun syncModifiedChats() {
        val lastOne = PGDatabase.getInstance(this).chatDao.getLastOne(currentChannelId)
        val lastModify = lastOne?.createAt
        // Nothing is requested when no chat is stored for this channel or the stored one has no
        // createAt.
        if (null == lastModify || lastModify.isEmpty()) { return }

        // The time is passed as the last argument of loadMessages; the other filters are null.
        ChannelApi.companion.get().loadMessages(currentChannelId, null, null, null, null, lastModify) { list ->
            Logger.logDebug(TAG, "last modified $list")
            for (chat in list) {

                // Each chat is handled on its own thread; only the row redraw goes to the UI
                // thread.
                thread {
                    val adapterPosition = adapter.findChatIndex(chat.chatId)
                    Logger.logDebug(TAG, "modified position=$adapterPosition")
                    if (adapterPosition > -1) {
                        adapter.chatItems[adapterPosition].update(chat)
                        Logger.logDebug(TAG, "updated ${adapter.chatItems[adapterPosition]}")
                        runOnUiThread { adapter.notifyItemChanged(adapterPosition) }
                    }

                    // Tagged with this channel before storing, like every other saved chat.
                    chat.channelId = channelId
                    PGDatabase.getInstance(baseContext).chatDao.insert(chat)
                }

            }
        }

    }

    /**
     * Reads chats for this channel from the database on a background thread using the given id,
     * then adds them at the top of the list on the UI thread and finally runs callback.
     */
    private fun loadPrev50FromLocalDB(chatId: Long, callback: () -> Unit) {
        thread {
            val prev50 = PGDatabase.getInstance(App.appContext).chatDao.getPrev50(channelId, chatId)
            Logger.logDebug(TAG, "loadPrev50FromLocalDB ===> chatId=$chatId, prev50=$prev50")
            runOnUiThread {
                // An empty result adds nothing, but callback still runs.
                if (prev50.isNotEmpty()) {
                    Logger.logDebug(TAG, "if (prev50.isNotEmpty()) {")
                    noData.visibility = View.GONE

                    // Newest first, since every item is inserted at the top
                    for (item in prev50.sortedByDescending { it.chatId }) {
                        // Newest first, each inserted at position 0, gives ascending order on
                        // screen. For example, ids 9, 8, 7 end up as 7, 8, 9. Rows already present
                        // are skipped without notifying.
                        if (insertChatAt(0, item)) {
                            adapter.notifyItemInserted(0)
                        }
                    }

                }
                // Runs on the UI thread, so callers may touch views in it.
                callback()
            }
        }
    }

    /**
     * True only for a positive id that the database does not hold; 0 or a negative id is never
     * reported as missing.
     */
    private fun isChatMissingLocally(chatId: Long): Boolean =
        chatId > 0 && PGDatabase.getInstance(this).chatDao.getOne(chatId) == null


    /**
     * Keeps the newest messages in view when the list gets shorter, for example when the keyboard
     * opens. The listener is added only once.
     */
    private fun setupAutoScroll() {
        if (!isLayoutListenerAdded) {
            // Only the new and old bottom edges are used.
            msgRecycler.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
                val deltaY = oldBottom - bottom
                // The list moves up by as much as its bottom edge rose. For example, a bottom
                // going from 1800 to 1200 scrolls by 600 pixels; growing lists are not scrolled.
                if (deltaY > 0) {
                    msgRecycler.smoothScrollBy(0, deltaY)
                }
            }
            isLayoutListenerAdded = true
        }
    }

    /**
     * Fetches a page of messages for chatId from the server, saves it, then reads the surrounding
     * chats back from the database and hides the progress overlay.
     */
    private fun loadChatsFromServer(fetchCount: Int, chatId: Long, isLoadMore: Boolean = false) {
        if (currentChannelId < 1) return

        // PAGE_SIZE sets how many messages the page holds.
        ChannelApi.companion.get().loadMessages(currentChannelId, 0, chatId, fetchCount, PAGE_SIZE, null) { list ->
            saveChatsToLocalDB(list)
            loadPrev50FromLocalDB(chatId) {
                hideProgress()
            }
        }

    }

    /**
     * Chat being edited in mode 8; the send button compares the text with its message.
     */
    var editingItem: PGChatItem? = null
        private set
    /**
     * Forwards replyItem, set by the row menu, to the channel with the given id under a new client
     * stamp.
     */
    private fun forwardMessage(id: Int) {

        // With nothing chosen for forwarding, nothing is sent.
        if (replyItem == null) { return }
        val senderName = PrefUtil.getEmail(baseContext)
        // The stamp combines the stored email and the current time in milliseconds, the same
        // scheme sendMessage uses.
        val chat = PGReqChat(null, "android-${senderName}-${System.currentTimeMillis()}",
            null, null, null,
            replyItem?.chatId, id)

        ChannelApi.companion.get().forwardMessage(id, chat) {
            if (it.code == PGCode.SUCCESS) {
                NotificationHelper.showToastWithDuration(getString(R.string.text_the_message_was_forwarded), baseContext)
            } else {
                NotificationHelper.showToast(it.msg ?: getString(R.string.error_network), baseContext)
            }
        }
    }

    /**
     * Writes all items in one call; callers run it off the UI thread.
     */
    private fun saveChatsToLocalDB(list: ArrayList<PGChatItem>) {
        PGDatabase.getInstance(App.appContext).chatDao.insertMany(list)
    }

    /**
     * Creates an empty, uniquely named .jpg under a DalsabexDir folder in external storage,
     * creating the folder first, for the camera to write into.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp = System.currentTimeMillis().toString()
        val imageFileName = "Dalsabex_" + timeStamp
        // mkdirs creates any missing parent folders as well.
        val storageDir = File(Environment.getExternalStorageDirectory().toString() + "/DalsabexDir/")
        if (!storageDir.exists())
            storageDir.mkdirs()

        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir      /* directory */
        )

    }

    /**
     * Messages per server page; MessageApplyAction treats a page this size as a sign that older
     * history may follow.
     */
    val PAGE_SIZE = 50

    /**
     * Explicit broadcast to NotificationReceiver with the five values as extras.
     */
    private fun sendNotificationBroadcast(tag: String, notiid: Int, code: String, channelId: Int?, cardId: Int?) {
        val broadcastIntent = Intent(this, NotificationReceiver::class.java)
        broadcastIntent.putExtra("tag", tag)
        broadcastIntent.putExtra("notiid", notiid)
        broadcastIntent.putExtra("code", code)
        broadcastIntent.putExtra("channelId", channelId)
        broadcastIntent.putExtra("cardId", cardId)
        sendBroadcast(broadcastIntent)
    }

    /**
     * Back closes the member drawer first; only with the drawer closed does it leave the room.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
            closeDrawer()
        } else {
            finishWithAnimation()
        }
    }

    /**
     * The static state is reset, unless the room is made again on rotation, and the MQTT chat
     * callbacks are removed before the superclass is destroyed.
     */
    override fun onDestroy() {
        // A rotation recreates the activity, so the static channel state is kept in that case.
        if (!isChangingConfigurations) {
            currentChannelId = -1
            currentTeamChannel = null
        }
        // Removes the MQTT chat callbacks so they stop touching this activity's views and lists.
        MqttManager.getInstance().removeChatCallbacks()
        super.onDestroy()
    }

    /**
     * Informs NotificationReceiver each time the room comes to the foreground.
     */
    override fun onStart() {
        super.onStart()


        Logger.logDebug(TAG, "===>onStart called")

        // The channel id is passed both as notiid and as channelId, with 0 as cardId.
        sendNotificationBroadcast("channel", currentChannelId, "AM", currentChannelId, 0)
    }

    /**
     * Request codes for the pickers; onActivityResult tells results apart by them.
     */
    private val REQUEST_FILE = 1
    private val REQUEST_CAMERA = 2
    private val REQUEST_GALLERY = 3
    private val REQUEST_CARD = 4
    private val REQUEST_FORWARD = 5
    private val REQUEST_CHANNEL = 6

    /**
     * Chat chosen for forwarding; forwardMessage sends it once a target channel is picked.
     */
    private var replyItem: PGChatItem? = null
    /**
     * Text of the chat chosen for card creation; createCard uses it as the card title.
     */
    private var pendingText: String? = null

    /**
     * Creates a card titled with pendingText in list listId of board id, and toasts when a result
     * comes back.
     */
    private fun createCard(id: Int, listId: Int) {

        val title = pendingText
        // No text, no card: a toast explains why.
        if (title == null || title.isEmpty()) {
            NotificationHelper.showToast(getString(R.string.text_can_not_create_a_card_without_message), baseContext)
            return
        }

        val req = PGReqNewCard(listId, title)
        // Only a non-null result gets the success toast; otherwise nothing is shown.
        BoardProcess.getInstance().createCard(id, req) {
            if (it != null) {
                NotificationHelper.showToast(getString(R.string.text_the_new_card_was_created), baseContext)
            }
        }



    }

    /**
     * The row menu: reply, forward and create a card for any chat, edit and delete for one's own.
     * Forward and create card go through the pickers whose results onActivityResult handles.
     */
    override fun onChatLongPress(row: View, chat: PGChatItem) {
        val popupMenu = PopupMenu(this, row)
        popupMenu.menuInflater.inflate(R.menu.menu_chat, popupMenu.menu)
        // Only the author's own chats offer edit and delete.
        val mine = chat.creatorId == PrefUtil.getUid(this)
        popupMenu.menu.findItem(R.id.menu_chat_edit).isVisible = mine
        popupMenu.menu.findItem(R.id.menu_chat_delete).isVisible = mine
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_chat_reply -> {
                    // Reply mode: the reply preview appears and the next send goes through
                    // replyMessage.
                    replyChatId = chat.chatId
                    showAttachContainer()
                    attachReply.visibility = View.VISIBLE
                    setMsgMode(5)
                }
                R.id.menu_chat_edit -> {
                    // Edit mode: the message text is put into the box and the next send goes
                    // through sendEditedMessage.
                    editingItem = chat
                    setMsgMode(8)
                    layoutEditing.visibility = View.VISIBLE
                    editMessage.setText(chat.message)
                }
                // Deletion is only requested here; the row changes when the delete arrives through
                // MQTT.
                R.id.menu_chat_delete -> PGNChannel.companion.deleteMessage(currentChannelId, chat.chatId) { }
                R.id.menu_chat_forward -> {
                    // The current channel is passed under selectIds; the chosen channel returns in
                    // onActivityResult as REQUEST_FORWARD.
                    replyItem = chat
                    startActivityForResultSlide(Intent(this, SelectChannelActivity::class.java).apply {
                        action = IntentKeys.actionSelectOne
                        putExtra(IntentKeys.selectIds, intArrayOf(currentChannelId))
                    }, REQUEST_FORWARD)
                }
                R.id.menu_chat_create_card -> {
                    // The text is kept for createCard, which runs once a board and list are
                    // chosen.
                    pendingText = chat.message
                    startActivityForResultSlide(Intent(this, SelectBoardAndCardlistActivity::class.java).apply {
                        action = IntentKeys.actionSelectOne
                    }, REQUEST_CHANNEL)
                }
            }
            // The send button is refreshed for the mode just chosen; returning false leaves the
            // click unconsumed.
            updateSendButton()
            false
        }
        popupMenu.show()
    }
    /**
     * Applies picker results to the composer. Only RESULT_OK is handled; any exception, such as a
     * missing extra in a cast, is logged and the composer stays as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled pickers leave the composer unchanged.
        if (resultCode != Activity.RESULT_OK) return
            try {
                Logger.logDebug(TAG, "onActivityResult===>$requestCode, uri=${data?.data?.toString() ?: "null"}")
                // Stays true unless an attachment step fails; when it stays true, the icon row
                // folds and the send button refreshes.
                var result = true
                when (requestCode) {
                    REQUEST_FILE   -> {
                        val uri = data?.data
                        // A file counts as attached only when its path and name can be resolved;
                        // then the file mode is set.
                        result = attachFileFromUri(uri)

                        if (result) {
                            selectedFileUri = uri
                            msgMode = 2
                        }
                    }

                    REQUEST_GALLERY -> {
                        result = attachFileFromUri(data?.data)
                        if (result) {
                            val uri = data?.data
                            selectedFileUri = uri
                            msgMode = 2
                        }

                    }

                    REQUEST_CAMERA -> {

                        // Before API 21 the photo comes back in the result data; from 21 on,
                        // openCamera already chose the output URI and path.
                        if (Build.VERSION.SDK_INT < 21) {
                            selectedFileUri = data?.data
                            selectedFilePath = FileUtil.getPath(baseContext, selectedFileUri!!)
                        } else {
                            // selectedFilePath was set by openCamera when it created the image
                            // file.
                            selectedFileUri = cameraImageUri
                        }

                        result = attachSelectedFile()
                        if (result) {
                            msgMode = 3
                        }

                    }

                    REQUEST_CARD   -> {
                        // Only the first chosen card is attached; card mode is set only when it is
                        // found locally.
                        val ids = data?.extras?.getSerializable(IntentKeys.cardIds) as ArrayList<Int>
                        Logger.logDebug(TAG, "CODE_CARD===> ids=$ids")
                        if (ids.isNotEmpty()) {
                            result = attachCardToMsg(ids[0])
                            if (result) {
                                msgMode = 4
                            }
                        }
                    }

                    REQUEST_FORWARD   -> {
                        // The message is forwarded to the first chosen channel only.
                        val ids = data?.extras?.getSerializable(IntentKeys.selectIds) as ArrayList<Int>
                        Logger.logDebug(TAG, "CODE_FORWARD===> ids=$ids")
                        if (ids.isNotEmpty()) {
                            forwardMessage(ids[0])
                        }
                    }

                    REQUEST_CHANNEL -> {

                        // The picker returns the plan under channelId and the list under boardListId.
                        val id = data?.extras?.getSerializable(IntentKeys.channelId) as Int
                        // The picker returns the plan and list ids as serializable extras, cast to
                        // Int.
                        val listId = data?.extras?.getSerializable(IntentKeys.boardListId) as Int
                        Logger.logDebug(TAG, "channelId=$id, columnId=$listId")

                        createCard(id, listId)
                    }

                }
                // Forward and card creation leave result true as well, so they fold the icons too.
                if (result) {
                    foldIcons()
                    updateSendButton()
                }

            } catch (e: Exception) {
                Logger.logError(TAG, "onActivityResult ===> ${e.localizedMessage}")
            }

    }

    /**
     * Shows a preview of the card and remembers its id for sending. It returns false for ids of 0
     * or below and for cards missing from PGData.currentCards.
     */
    private fun attachCardToMsg(cardId: Int): Boolean {
        var result = true
        if (cardId > 0) {
            // Only cards already in PGData.currentCards can be attached.
            val card = PGData.currentCards.firstOrNull { it.cardId == cardId }

            Logger.logDebug(TAG, "attachCardToMsg===> card=${card}")
            if (card != null) {
                showAttachContainer()
                attachCard.visibility = View.VISIBLE

                attach_text_task_category.text = "${card.channelName} > ${card.listName}"

                val planTitle = card.dueDate
                val updatedAt = card.modifiedAt

                // A dueDate that is null, the text "null" or empty shows the no-due-date text;
                // otherwise it shows month, day and time.
                val dueDate = if (null == planTitle || planTitle == "null") {
                    getString(R.string.text_no_due_date)
                } else if (planTitle.isNotEmpty()) {
                    DateUtils.helper.formatMonthDay(planTitle)  + " " + DateUtils.helper.formatClock(planTitle)
                } else {
                    getString(R.string.text_no_due_date)
                }
                attach_text_task_due_time.text = dueDate
                attach_text_task_title.text = card.title
                attach_text_task_updated.text = DateUtils.helper.formatMonthDay(updatedAt) + " " + DateUtils.helper.formatClock(updatedAt)

                // Stored only on success; sendMessage attaches it in card mode.
                attachCardId = cardId
            } else {
                result = false
            }
        } else {
            result = false
        }
        return result
    }


    private var selectedFileUri: Uri? = null
    private var selectedFilePath: String? = null
    /**
     * Shows the preview for selectedFilePath. A missing or empty path returns true and shows
     * nothing; only a path with no file name part fails.
     */
    private fun attachSelectedFile(): Boolean {
        Logger.logDebug(TAG, "uploadFilePath===>$selectedFilePath")
        var result = true
        // The camera path sets selectedFilePath before this is called.
        if (selectedFilePath != null && selectedFilePath!!.isNotEmpty()) {


            val fileExt = selectedFilePath?.substringAfterLast(".")
            val fileName = selectedFilePath?.substringAfterLast("/")
            val iconName = "file_type_$fileExt"
            // The icon is the drawable named file_type_ plus the extension; getIdentifier returns
            // 0 when there is none, and the file_type_etc placeholder is shown instead.
            val fileIconId = resources.getIdentifier(iconName, "drawable", packageName)

            if (fileName != null && fileName.isNotEmpty()) {

                showAttachContainer()
                attachFile.visibility = View.VISIBLE

                Glide.with(baseContext).load(fileIconId)
                    .apply(RequestOptions.placeholderOf(R.drawable.file_type_etc))
                    .into(imgAttachFile)
                titleAttachFile.text = fileName
            } else {
                result = false
                NotificationHelper.showToastWithDuration(getString(R.string.text_could_not_upload_this_file), baseContext)
            }
        }
        return result
    }


    /**
     * Resolves a picked URI to a file path and shows the file preview. It returns false for a null
     * URI, an unresolvable path, or an empty name or extension.
     */
    private fun attachFileFromUri(fileUri: Uri?): Boolean {
        Logger.logDebug(TAG, "fileUri===>$fileUri")
        var result = true
        if (fileUri != null) {
            val filePath = FileUtil.getPath(this, fileUri)
            Logger.logDebug(TAG, "filepath===>$filePath")
            if (filePath != null) {


                // substringAfterLast returns the whole string when there is no delimiter. For
                // example, "/docs/report.pdf" gives "pdf" and "report.pdf", while "/docs/README"
                // gives the full path as extension, so no icon matches and the placeholder is
                // used.
                val fileExt = filePath.substringAfterLast(".")
                val fileName = filePath.substringAfterLast("/")
                val iconName = "file_type_$fileExt"
                val fileIconId = resources.getIdentifier(iconName, "drawable", packageName)

                // An empty name or extension, such as a path ending in "/" or ".", shows a toast
                // and fails.
                if (fileName.isNotEmpty() && fileExt.isNotEmpty()) {

                    showAttachContainer()
                    attachFile.visibility = View.VISIBLE

                    Glide.with(baseContext).load(fileIconId)
                        .apply(RequestOptions.placeholderOf(R.drawable.file_type_etc))
                        .into(imgAttachFile)
                    titleAttachFile.text = fileName
                } else {
                    result = false
                    NotificationHelper.showToastWithDuration(getString(R.string.text_could_not_upload_this_file), baseContext)
                }
            } else {
                result = false
            }

        } else {
            result = false
        }
        return result
    }

    /**
     * Wires the message list, the text box and the composer buttons.
     */
    private fun setupListeners() {

        // Touching the list hides the keyboard; returning false lets the touch still scroll the
        // list.
        msgRecycler.setOnTouchListener { v, _ ->
            hideChatKeyboard(v)
            false
        }

        editMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSendButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

            btnSend.setOnClickListener {
                // Send rules by mode: an edit must change the text, reply and plain text need
                // text, and file, camera and card modes may be sent with an empty message.
                val text = editMessage.text.toString()
                // In edit mode, unchanged text is not sent.
                if (msgMode == 8) {
                    if (text == editingItem?.message) {  return@setOnClickListener }
                } else if ((msgMode == 5 && text.length < 1)
                    || (msgMode <= 1 && text.isEmpty())) { return@setOnClickListener }

                // sendMessage resets the composer to text mode afterwards.
                sendMessage(text)
            }

            btnEmoji.setOnClickListener {
                emojiPopup?.toggle()
            }
            btnFile.setOnClickListener {
                openFilePicker()
            }

            btnCamera.setOnClickListener {
                openCamera()
            }
            btnGallery.setOnClickListener {
                openGallery()
            }
            btnCard.setOnClickListener {
                openCardSelector()
            }

            // Dropping the attachment hides every preview and returns to text mode.
            btnCancelAttach.setOnClickListener {
                containerAttach.visibility = View.GONE
                attachReply.visibility = View.GONE
                attachFile.visibility = View.GONE
                attachCard.visibility = View.GONE
                setMsgMode(1)
                updateSendButton()
            }

            // Leaving edit mode empties the box and returns to text mode.
            btnCloseEditing.setOnClickListener {
                layoutEditing.visibility = View.GONE
                editMessage.setText("")
                setMsgMode(1)
                updateSendButton()
            }
        }

    /**
     * Collapses the attachment icon row at once, without animation, and allows expandIcons to
     * animate again.
     */
    private fun foldIcons() {
        layoutIcons.layoutParams.height = resources?.getDimensionPixelSize(R.dimen.icon_chat_width_fold) ?: 1
        layoutIcons.visibility = View.GONE
        isIconsExpanded = false
    }



    /**
     * Opens the attachment icon row by animating its height from the folded size to the spread
     * size over 500 ms.
     */
    private fun expandIcons() {
        // 펼쳐지지 않았을 때만 애니메이션 실행
        if (!isIconsExpanded) {
            // The folded size is the start and the spread size the end; the 1 and 150 only apply
            // when resources is null.
            val startHeight = resources?.getDimensionPixelSize(R.dimen.icon_chat_width_fold) ?: 1
            val endHeight = resources?.getDimensionPixelSize(R.dimen.icon_chat_height_spread) ?: 150
            val animator = ValueAnimator.ofInt(startHeight, endHeight).apply {
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    layoutIcons.layoutParams = layoutIcons.layoutParams.apply {
                        height = value
                    }
                }
                duration = 500 // 애니메이션 지속 시간
            }
            layoutIcons.visibility = View.VISIBLE

            animator.start()
            isIconsExpanded = true
        }// end of  if (!isIconsExpanded
    }

    /**
     * Called with the keyboard state from setupKeyboardListener: the icons open with the keyboard
     * and fold when it closes.
     */
    private fun toggleIcons(loaded: Boolean) {
        if (loaded) {
            expandIcons()
        } else {
            foldIcons()
        }
    }
    /**
     * Shows the attachment area with every preview hidden; each caller then shows the one preview
     * it needs.
     */
    fun showAttachContainer() {
        containerAttach.visibility = View.VISIBLE
        attachReply.visibility = View.GONE
        attachFile.visibility = View.GONE
        attachCard.visibility = View.GONE
    }

    /**
     * Sets the send icon and its tint for the current mode and text, without changing whether the
     * button is clickable.
     */
    fun updateSendButton() {
        val text = editMessage.text.toString()
        // In edit mode the save icon is activated only when the text differs from the original
        // message.
        if (msgMode == 8) {
            btnSend.clearColorFilter()
            if (text == editingItem?.message) {
                btnSend.setImageResource(R.drawable.icon_chat_save)
            } else {
                btnSend.setImageResource(R.drawable.icon_chat_save_activated)
            }
        } else {
            // Grey when a text message would be empty; green in any other mode, since attachments
            // and replies can be sent.
            if (msgMode <= 1 && text.isEmpty()) {


                btnSend.setImageResource(R.drawable.icon_chat_send)
                btnSend.setColorFilter(ContextCompat.getColor(this, R.color.font_light_gray))

            } else {
                btnSend.setImageResource(R.drawable.icon_chat_send)
                btnSend.setColorFilter(ContextCompat.getColor(this, R.color.font_green))
            }
        }
    }

    /**
     * Sends the composer content in the current mode. A local row is added right away (except for
     * edits) and the request goes to the server; the composer is then reset to text mode.
     */
    private fun sendMessage(msg: String) {


        val senderName = PrefUtil.getEmail(baseContext)
        // The stamp built from the stored email and the time ties the local row to the server's
        // MQTT echo, which subscribeMqtt matches by stamp.
        val clientKey = "android-$senderName-${System.currentTimeMillis()}"

        val now = DateUtils.helper.currentIsoTime()

        // Local items get a temporary id below the smallest one in the list
        val xyz = chatItems.minByOrNull { it.chatId }
        // The temporary id sits below the smallest id in the list, so it never equals a real id.
        // For example, ids 100 and 101 give 99, a list already holding -3 gives -4, and an empty
        // list gives -1.
        val pgChatItem = PGChatItem((xyz?.chatId ?: 0L) - 1L, PGData.pgSign?.uid ?: -1,
            0L, msg, null, null, null, null, null, null, null, null, 1, null, now,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null,
            channelId, clientKey, 1, null, null, null, null, null, msgMode)
        // The mode name is used only for the debug log.
        val msgModeTitle = when(msgMode) {
            1 -> "MSG_TEXT"
            2 -> "MSG_FILE"
            3 -> "MSG_CAMERA"
            4 -> "MSG_CARD"
            5 -> "MSG_REPLY"
            else -> "ELSE $msgMode"
        }
        Logger.logDebug(TAG, "msgMode=$msgModeTitle")

        var mimeType = "application/octet-stream"
        // File mode resolves the path from the picked URI; the local row then carries the file's
        // name, size, path and MIME type.
        if (msgMode == 2) {
            val filePath = FileUtil.getPath(this, selectedFileUri!!)

            mimeType = FileUtil.getMimeType(selectedFileUri!!) ?: "application/octet-stream"
            Logger.logDebug(TAG, "===> FileUri=$selectedFileUri, FilePath=$filePath")
            if (filePath != null && filePath.isNotEmpty()) {
                val file = File(filePath)

                pgChatItem.fileName = file.name
                pgChatItem.fileSize = file.length()
                pgChatItem.localAttachFile = filePath
                pgChatItem.localAttachMimetype = mimeType
                pgChatItem.localMsgType = 2
            }
        } else if (msgMode == 3) {
            // Camera mode uses the path chosen in openCamera; like file mode, it stores
            // localMsgType 2.
            mimeType = FileUtil.getMimeType(selectedFileUri!!) ?: "application/octet-stream"

            Logger.logDebug(TAG, "===> FileUri=$selectedFileUri, uploadFilePath=$selectedFilePath")
            if (selectedFilePath != null && selectedFilePath!!.isNotEmpty()) {
                val file = File(selectedFilePath!!)

                pgChatItem.fileName = file.name
                pgChatItem.fileSize = file.length()
                pgChatItem.localAttachFile = selectedFilePath
                pgChatItem.localAttachMimetype = mimeType
                pgChatItem.localMsgType = 2
            }
        } else if (msgMode == 4) {
            // Card and reply modes only record what they refer to on the local row.
            pgChatItem.localAttachCard = attachCardId
            pgChatItem.localMsgType = 4

        } else if (msgMode == 5) {
            pgChatItem.localReplyChatId = replyChatId
            pgChatItem.localMsgType = 5

        }


        // An edit is sent to the server and changes the existing row instead of adding one. Every
        // mode then resets the composer to text mode. A new message is sent with the local row's
        // stamp, and the server's echo on chat-<ch> takes over that row.
        if (msgMode == 8) {
            sendEditedMessage(msg)
        } else {
            // The local row is added before the request, so the message shows at once; true marks
            // it local, which forces a scroll to the end.
            addItemAndScroll(pgChatItem, true)
            when (msgMode) {
                // Files and photos keep the progress overlay up until the upload callback runs.
                2, 3 -> {
                    showProgress()
                    PGNChannel.companion.sendFile(channelId, msg, clientKey, mimeType, pgChatItem.localAttachFile ?: "",
                        { _: Int, _: String -> }) { hideProgress() }
                }
                // Replies go through replyMessage with replyChatId; every other mode uses
                // sendMessage, with the card id only in card mode.
                5 -> PGNChannel.companion.replyMessage(channelId, PGReqChat(msg, clientKey, null, null, null, replyChatId, null)) { }
                else -> ChannelApi.companion.get().sendMessage(channelId,
                    PGReqChat(msg, clientKey, null, null, if (msgMode == 4) attachCardId else null, null, null)) { }
            }
        }

        // Every send resets the composer: editing bar hidden, text cleared, attachments hidden,
        // text mode.
        layoutEditing.visibility = View.GONE
        editMessage.setText("")
        containerAttach.visibility = View.GONE
        msgMode = 1
        updateSendButton()
    }

    /**
     * Adds a chat at the end unless its chatId is already listed, then scrolls. Local sends always
     * scroll; incoming chats scroll, and are reported read, only when the user is near the bottom.
     */
    private fun addItemAndScroll(pgChatItem: PGChatItem, isLocal: Boolean = false) {
        if (noData.visibility != View.GONE) {
            noData.visibility = View.GONE
        }
        val layoutManager = msgRecycler.layoutManager as LinearLayoutManager
        // The last visible position is read before the insert, so it reflects where the user was.
        val lastPosition = layoutManager.findLastVisibleItemPosition()

        val isInserted = addChatIfAbsent(pgChatItem)
        if (isInserted) {
            adapter.notifyItemInserted(adapter.itemCount - 1)
        }

        Logger.logDebug("`ChatRoomActivity`", "lastPosition=$lastPosition itemCount=${adapter.itemCount}")
        // The scroll is delayed by 100 ms on a background thread so the new row can be laid out
        // first.
        if (isLocal) {

            // Only the scroll itself goes back to the UI thread.
            thread {
                Thread.sleep(100)
                runOnUiThread { msgRecycler.scrollToPosition(adapter.itemCount - 1) }
            }
        } else {

            // Near the bottom means the last visible position is at least itemCount - 3. For
            // example, with 40 rows after the insert, position 37 or higher counts.
            if (lastPosition >= adapter.itemCount - 3) {
                ChannelApi.companion.get().loadLastRead(currentChannelId, pgChatItem.chatId) { }

                msgRecycler.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }
    /**
     * Opens the image picker; the result returns as REQUEST_GALLERY.
     */
    fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        startActivityForResultSlide(intent, REQUEST_GALLERY)
    }

    /**
     * Opens the system file picker limited to the listed MIME types; the result returns as
     * REQUEST_FILE.
     */
    fun openFilePicker() {
        val mimeTypes = arrayOf("text/*", "image/*", "audio/*", "video/*", "application/*")

        val intent : Intent
        // Below API 19 ACTION_GET_CONTENT is used; from 19 on, ACTION_OPEN_DOCUMENT with openable
        // documents only.
        if (Build.VERSION.SDK_INT < 19) {
            intent = Intent(Intent.ACTION_GET_CONTENT)
        } else {
            intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
        }
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        // Started without the slide transition the other pickers use.
        startActivityForResult(intent, REQUEST_FILE)

    }

    /**
     * Opens the card picker in single-select mode; the result returns as REQUEST_CARD.
     */
    fun openCardSelector() {
        val intent = Intent(this, SelectCardActivity::class.java).apply {
            action = IntentKeys.actionSelectOne
        }
        startActivityForResultSlide(intent, REQUEST_CARD)
    }

    /**
     * Starts the camera. From API 21 the photo goes to a new file whose path and URI are stored
     * for onActivityResult; before 21 the result data carries the photo.
     */
    fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Before API 21 no output file is set.
        if (Build.VERSION.SDK_INT < 21) {
            startActivityForResultSlide(intent, REQUEST_CAMERA)
        } else {
            try {
                // The file path is stored before the camera opens, because attachSelectedFile and
                // sendMessage read it afterwards.
                val photoFile = createImageFile()
                selectedFilePath = photoFile.canonicalPath

                // From API 23 a FileProvider content URI is used; on 21 and 22 a plain file URI is
                // used.
                cameraImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    FileProvider.getUriForFile(this, "com.dalsabex.dalsabex.dalsabex.fileprovider", photoFile)
                } else {
                    Uri.fromFile(photoFile)
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                startActivityForResultSlide(intent, REQUEST_CAMERA)
            } catch (e: Exception) {
                // If the file cannot be created, the camera does not open and only a log line is
                // written.
                Logger.logError(TAG, e.localizedMessage)
            }
        }
    }

    /**
     * Sends the new text for editingItem. On success the server's copy is merged into the row,
     * which is redrawn and stored; on failure a toast shows the server message or a network error.
     */
    fun sendEditedMessage(msg: String) {

        // The edited chat's id is passed in the fourth position of PGReqChat, with no client
        // stamp.
        val chat = PGReqChat(msg, null, null, editingItem?.chatId, null, null, null)
        Logger.logDebug(TAG, "===> sent a message")

        ChannelApi.companion.get().sendMessage(currentChannelId, chat) {
            Logger.logDebug(TAG, "===> after a sending $it")
            // The row changes only on success and only while editingItem is still set.
            if (it.code == PGCode.SUCCESS) {

                if ( it.data != null && editingItem != null) {
                    it.data.channelId = channelId

                    editingItem!!.update(it.data)
                    // localStatus 1 is set on the row after the merge.
                    editingItem!!.localStatus = 1

                    val position = adapter.findChatIndex(editingItem?.chatId)
                    adapter.notifyItemChanged(position)

                    Logger.logDebug(TAG, "editChat = $editingItem")
                    PGDatabase.getInstance(baseContext).chatDao.insert(editingItem!!)
                }



            } else {
                NotificationHelper.showToast(it.msg ?: getString(R.string.error_network), baseContext)
            }

        }

    }
    /**
     * Accessors for the composer mode.
     */
    fun getMsgMode(): Int {
        return msgMode
    }

    fun setMsgMode(msgMode: Int) {
        this.msgMode = msgMode
    }

    /**
     * Treats the soft keyboard as open when the visible window leaves more than 100dp uncovered at
     * the bottom, and folds or expands the icon row on each layout change.
     */
    fun setupKeyboardListener() {

        val root = window.decorView.findViewById<View>(android.R.id.content)
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                root.getWindowVisibleDisplayFrame(rect)

                // The keyboard height is the root height minus the visible bottom. For example,
                // 2000 - 1300 = 700 pixels, which counts as open when 100dp is 300 pixels.
                val screenHeight = root.rootView.height
                val keypadHeight = screenHeight - rect.bottom
                // The 100dp threshold keeps smaller insets, such as a navigation bar, from
                // counting as a keyboard.
                val isOpen = keypadHeight > DisplayUtil.dpToPx(this@ChatRoomActivity, 100F)
                toggleIcons(isOpen)
            }
        })

    }

    /**
     * Builds the adapter over chatItems and a vertical layout manager, with this activity handling
     * row events.
     */
    private fun setupAdapter() {
        adapter = ChatRoomAdapter()
        adapter.setChatItems(chatItems)

        msgRecycler.adapter = adapter
        // Without an item animator, frequent notifyItemChanged calls from MQTT and sync redraw
        // rows without animation.
        msgRecycler.itemAnimator = null
        layoutManger = LinearLayoutManager(this)
        msgRecycler.layoutManager = layoutManger
        adapter.setListener(this)

    }

    /**
     * Empties the list without notifying the adapter.
     */
    fun clearChatItems() {
        chatItems.clear()
    }

    /**
     * Registers for this channel's chat events. Adds, updates and deletes are all written to the
     * database, and rows already in the list are changed in place.
     */
    private fun subscribeMqtt() {

        MqttManager.getInstance().registerChat(currentChannelId, object: MqttManager.MessageCallback {
            override fun onMessage(mqttMsg: PlanMessage) {
                Logger.logDebug("ChatRoomMQTT", "MQTTChat ===> $mqttMsg")


                // New chat: parsed from JSON and tagged with this channel. A local row with the
                // same stamp is matched, the chat is stored, and it is added to the list unless it
                // is the user's own echo.
                if (mqttMsg.type == PlanMessage.AddChat) {
                    try {
                        // Gson turns the message text into a PGChatItem; malformed JSON lands in
                        // the outer catch and is only logged.
                        val msgItem = Gson().fromJson(mqttMsg.text, PGChatItem::class.java)
                        msgItem.channelId = channelId

                        // A listed item with the same non-empty stamp as the incoming chat (the
                        // local row of a message sent here) takes over the incoming chatId and
                        // fields, so the later addChatIfAbsent sees a duplicate and does not add a
                        // second row.
                        val stampItem = chatItems.firstOrNull { !it.stamp.isNullOrEmpty() && it.stamp == msgItem.stamp }

                        // The matched local row takes the server id and fields, and only that row
                        // is redrawn.
                        if (stampItem != null) {
                            stampItem.chatId = msgItem.chatId
                            stampItem.update(msgItem)
                            runOnUiThread { adapter.notifyItemChanged(adapter.findChatIndex(msgItem.chatId)) }
                        }

                        Logger.logDebug("`ChatRoomActivity`", "insertion Item from subscribe ===> ${mqttMsg.planId} $msgItem")
                        // Every incoming chat is stored, including the user's own.
                        PGDatabase.getInstance(App.appContext).chatDao.insert(msgItem)

                        // The user's own message, sent from this device with planId
                        // PlanMessage.AddCommand, stops here because its row was already added by
                        // sendMessage.
                        if (mqttMsg.planId == PlanMessage.AddCommand && mqttMsg.sequenceNumber == PrefUtil.getUid(App.appContext)) { return }

                        Logger.logDebug("`ChatRoomActivity`", "add message to list ===> $msgItem")
                        runOnUiThread {
                            try {
                                addItemAndScroll(msgItem, false)
                            } catch(e: Exception) {
                                Logger.logError("`ChatRoomActivity`", "setSubscribe() -> addMessage -> ${e.message}")
                            }
                        }
                    } catch(e: Exception) { Logger.logError("ChatRoom", "Exception: caused by ${e.message}")}
                } else if (mqttMsg.type == PlanMessage.UpdateChat) {
                    // Update: the listed row takes the new fields and is redrawn; the chat is
                    // stored whether or not it is on screen.
                    val item = Gson().fromJson(mqttMsg.text, PGChatItem::class.java)
                    item.channelId = channelId
                    val adapterPosition = adapter.findChatIndex(item.chatId)
                    if (adapterPosition > -1) {
                        adapter.chatItems[adapterPosition].update(item)
                        runOnUiThread { adapter.notifyItemChanged(adapterPosition) }
                    }

                    PGDatabase.getInstance(App.appContext).chatDao.insert(item)
                } else if (mqttMsg.type == PlanMessage.DeleteChat) {
                    // Delete: mqttMsg.timestamp is used as the chat id. Only chats in the database
                    // are handled; the row is set to status 2 rather than removed, so positions
                    // stay the same.
                    val chatItem = PGDatabase.getInstance(App.appContext).chatDao.getOne(mqttMsg.timestamp)
                    Logger.logDebug("ChatRoom", "Delete chatId=${mqttMsg.timestamp} $chatItem")

                    if (chatItem != null) {

                        // Status 2 is written to the database and to the matching row.
                        chatItem.status = 2

                        val adapterPosition = adapter.findChatIndex(chatItem.chatId)
                        Logger.logDebug("ChatRoom", "Delete position=$adapterPosition, status=${chatItem.status}")
                        if (adapterPosition > -1) {
                            adapter.chatItems[adapterPosition].update(chatItem)
                            runOnUiThread { adapter.notifyItemChanged(adapterPosition) }
                        }

                        PGDatabase.getInstance(App.appContext).chatDao.insert(chatItem)
                    }
                }
            }
        })
    }

    /**
     * Builds the emoji popup on the root view for the message box; it swaps the emoji button
     * between the keyboard and emoji icons as the popup shows and hides.
     */
    private fun setupEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
            .setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener { v ->
                Logger.logDebug(TAG, "Clicked on Backspace")
            })
            .setOnEmojiClickListener(OnEmojiClickListener { emojiImageView, emoji ->
                Logger.logDebug(TAG, "Clicked on emoji")
            })
            .setOnEmojiPopupShownListener(OnEmojiPopupShownListener {
                // While the emoji panel is open, the button shows a keyboard icon for switching
                // back.
                btnEmoji.setImageResource(R.drawable.icon_chat_keyboard);
            })
            .setOnSoftKeyboardOpenListener(OnSoftKeyboardOpenListener { keyBoardHeight ->
                Logger.logDebug(TAG, "Opened soft keyboard")
            })
            .setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener {
                btnEmoji.setImageResource(R.drawable.icon_chat_emoji);
            })
            .setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener {
                Logger.logDebug(TAG, "Closed soft keyboard")
            })
            .build(editMessage)
    }

    /**
     * The member drawer opens from the end edge.
     */
    fun openDrawer() {
        drawer_layout.openDrawer(GravityCompat.END)
    }

    fun closeDrawer() {
        drawer_layout.closeDrawer(GravityCompat.END)
    }

    /**
     * Overrides of the base class's progress calls, showing or hiding the full-screen overlay.
     */
    override fun showProgress() {
        progressLayout.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressLayout.visibility = View.GONE
    }

}
