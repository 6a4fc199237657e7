/*
 * Runs a board screen that loads one board's lists and cards through BoardProcess, then shows
 * either a BoardFragment or a no-data view, plus a right-side drawer menu. Board content is read
 * from the shared PGData singleton state, and the open board's id sits in the companion object.
 * Editor screens are started for a result, with selectedListId remembered beforehand;
 * onActivityResult merges what they return into the fragment, skipping duplicates, and then
 * scrolls the board to selectedListId. The drawer is built only after the board data has loaded,
 * because its arguments come from the loaded member list.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.base.NavigationHost
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChannelMember
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelItem
import com.dalsabex.dalsabex.dalsabex.fragment.BoardFragment
import com.dalsabex.dalsabex.dalsabex.fragment.RightMenuDrawerFragment
import com.dalsabex.dalsabex.dalsabex.kanban.BoardEventListener
import com.dalsabex.dalsabex.dalsabex.kanban.ColumnHeaderView
import com.dalsabex.dalsabex.dalsabex.mqtt.MqttManager
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import kotlinx.android.synthetic.main.activity_board.*
import kotlin.concurrent.thread

class BoardActivity : BaseActivity(),
                        NavigationHost,
                        BoardEventListener,
                        RightMenuDrawerFragment.RightMenuListener {

    companion object {
        private const val REQUEST_SETTINGS = 10001
        private const val REQUEST_COLUMN_EDIT = 10002
        private const val REQUEST_OTHER = 10003

        /**
         * Lives in the companion object, so every BoardActivity shares it. It is assigned in
         * initContent from the launching intent.
         */
        var currentBoardId: Int = -1

        /**
         * Read in onStart, where any value other than 1, including the default -1, is passed to
         * notifyColumnChanged.
         */
        var pendingAction: Int = -1
    }

    private var boardFragment: BoardFragment? = null
    private var navigationFragment: RightMenuDrawerFragment? = null
    val logTag = "BoardActivity"
    /**
     * List id of the column an editor was opened for, or -1 for none. It is set before launching
     * an editor and read again in onActivityResult for the header refresh and the final scroll.
     */
    private var selectedListId = -1
    /**
     * Assigned in onStart, so calling hideInputMethod or showInputMethod before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imm: InputMethodManager

    /**
     * Builds a fresh list of member uids on each read, so it reflects PGData at the moment it is
     * used; no members gives an empty list.
     */
    private val memberIds: ArrayList<Int>
        get() = PGData.currentBoard.data.members.let { members ->
            if (members.size > 0) ArrayList(members.map { it.uid }) else ArrayList()
        }

    fun getBoardFragment(): BoardFragment? = boardFragment

    /**
     * Mode 2 and request code 2 tie this launch to the PGCardListItem branch of onActivityResult.
     */
    override fun openNewListEditor(listId: Int) {
        selectedListId = listId
        startActivityForResult(
            Intent(this@BoardActivity, BoardNewItemActivity::class.java).apply {
                putExtra(IntentKeys.boardNewMode, 2)
            },
            2
        )
    }

    /**
     * Mode 1 and request code 1 route the result to the PGCardItem branch, and the list id goes
     * along so the new card targets that column.
     */
    override fun openNewCardEditor(listId: Int, listName: String) {
        selectedListId = listId
        startActivityForResult(
            Intent(this@BoardActivity, BoardNewItemActivity::class.java).apply {
                putExtra(IntentKeys.boardNewMode, 1)
                putExtra(IntentKeys.boardListId, selectedListId)
            },
            1)
    }

    override fun getChannelMembers(): ArrayList<PGChannelMember> = PGData.currentBoard.data.members

    override fun getChannelTitle(): String = PGData.currentBoard.data.title

    /**
     * Only channelId, title, openType and avatarUrl come from the current board; every other
     * argument is a fixed literal, and the result is never null.
     */
    override fun getTeamChannelItem(): PGTeamChannelItem? {
        val board = PGData.currentBoard.data
        return PGTeamChannelItem(
            board.channelId,
            board.title,
            2,
            board.openType,
            0L, 0L, 0L, 0L,
            "", "",
            0, 0, 0, 0, 0, 0, 0,
            null,
            board.avatarUrl,
            null)
    }

    override fun getCurrentTab(): Int = currentBoardId

    /**
     * True only when the open board is in pgTeamBoardList and its members include the current
     * user's uid; a null member list counts as false. This gates the right toolbar button, the
     * drawer's writeMode and whether an empty board still shows.
     */
    override fun isTabSelected(): Boolean =
        PGData.pgTeamBoardList.any {
            it.channelId == currentBoardId &&
                    it.members?.contains(PrefUtil.getUid(this)) == true
        }

    /**
     * Remembers the list id so the REQUEST_COLUMN_EDIT result can refresh that column's header
     * afterwards.
     */
    override fun selectTab(listId: Int) {
        selectedListId = listId
        startActivityForResult(
            Intent(this, BoardColumnEditActivity::class.java).apply {
                putExtra(IntentKeys.boardListId, listId)
        }, REQUEST_COLUMN_EDIT)
    }

    /**
     * An open end-side drawer is closed first; only when it is closed does back finish the screen.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
            closeDrawer()
        } else handleBackClick()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.log(logTag,"===> is this allways called? = $newConfig")
        boardFragment?.scrollToColumnOnLayout(-1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val obj = intent?.extras?.get(IntentKeys.boardResult)
            when(requestCode) {
                // Request code 2 comes from openNewListEditor, and its result is read here as a
                // PGCardListItem. The add is skipped when that listId is already in
                // PGData.currentCardLists, so the same list is never added twice.
                2 -> {
                    val list = obj as PGCardListItem
                    selectedListId = list.listId
                    Logger.log(logTag,"newList id ===> $selectedListId")
                    if (PGData.currentCardLists.find { it.listId == selectedListId } == null)
                        addListToBoard(list)
                }
                // Request code 1 comes from openNewCardEditor, and its result is read as a
                // PGCardItem. It is added only when its cardId is not already present.
                1 -> {
                    val card = obj as PGCardItem
                    if (PGData.currentCards.find { it.cardId == card.cardId } == null) {
                        addCardToBoard(card)
                    }
                }
                // Moves a list to the first selected channel. The column's position is looked up
                // before the async call so the callback removes the column where it stood; both
                // the list id and its position must be found, otherwise nothing is sent.
                20001 -> {
                    val listId = intent?.getIntExtra(IntentKeys.boardListId, -1) ?: -1
                    val targetChannels = intent?.getIntegerArrayListExtra(IntentKeys.selectIds)
                    Logger.log("AfterMoveList", "listId=$listId, targetChennels=$targetChannels")
                    if (targetChannels?.isNotEmpty() == true) {
                        val targetChannelId = targetChannels[0]
                        val fromPosition = getBoardFragment()?.getBoardView()?.findColumnIndex(listId) ?: -1
                        if (listId > -1 && fromPosition > -1) {
                            val reqMoveItem = PGReqMoveItem(null, listId, targetChannelId, null)
                            showLoading()
                            BoardProcess.getInstance().moveListToAnotherPlan(currentBoardId, reqMoveItem) {
                                getBoardFragment()?.getBoardView()?.removeColumn(fromPosition)
                                hideLoading()
                            }
                        }
                    }
                }
                20002 -> {

                }
                // A returned title updates the toolbar, an archive or leave action finishes this
                // screen, and the drawer's admin is refreshed from the current member list.
                REQUEST_SETTINGS -> {
                    intent?.getStringExtra(IntentKeys.channelTitle)?.let { setToolbarTitle(it) }
                    if (intent?.action == IntentKeys.planArchive ||
                            intent?.action == IntentKeys.planLeave) finishWithAnimation()
                    navigationFragment?.setAdminMember(adminId)
                }
                // The header is refreshed from PGData; if the list is not found the title is set
                // to null and the color falls back to "#6097d1". selectedListId is cleared so the
                // scroll below gets -1.
                REQUEST_COLUMN_EDIT -> {
                    val listView: ColumnHeaderView? = boardFragment?.getBoardView()?.findHeaderView(selectedListId)
                    val listItem = PGData.currentCardLists.find { it.listId == selectedListId }
                    listView?.listTitle?.setText(listItem?.title)
                    listView?.setBackgroundColor(listItem?.color ?: "#6097d1")
                    selectedListId = -1
                }
                REQUEST_OTHER -> {

                }
            }
        } else {
            // Any cancelled or failed result clears the selection, so the scroll below receives
            // -1.
            selectedListId = -1
        }
        // Runs after every result: after a new list this is the new list's id, after a new card it
        // is the id of the list the editor was opened for.
        boardFragment?.scrollToColumnOnLayout(selectedListId)
    }

    override fun onDestroy() {
        // MQTT channel callbacks are removed before teardown so they stop calling into this screen
        // once it is destroyed.
        MqttManager.getInstance().removeChannelCallbacks()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The fragment is told about pendingAction unless it is 1, and its layout is reset on
        // every start.
        if (pendingAction != 1)
            boardFragment?.notifyColumnChanged(pendingAction)
        boardFragment?.resetBoardLayout()
    }

    override fun getLayoutResId(): Int = R.layout.activity_board

    override fun usesToolbar(): Boolean = true

    override fun onToolbarReady() {
        toolbar_icon_left.setOnClickListener { handleBackClick() }
    }

    override fun showLoading() { progressLayout.visibility = View.VISIBLE }

    override fun hideLoading() {
        progressLayout.visibility = View.GONE
    }

    fun closeDrawer() { drawer_layout.closeDrawer(GravityCompat.END) }

    fun openDrawer() { drawer_layout.openDrawer(GravityCompat.END) }

    override fun initContent(savedInstanceState: Bundle?) {
        // On recreation with saved state the restored board fragment, built before the data, is
        // removed, and the data is reloaded into a new one.
        if (savedInstanceState != null)
            supportFragmentManager.findFragmentByTag("board")?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        // Read after any stale fragment is removed, so loadBoardData below uses this intent's
        // board id.
        currentBoardId = baseIntent.getIntExtra(IntentKeys.channelId, -1)
        PGData.pgTeamBoardList.find { it.channelId == currentBoardId }
            .let { setToolbarTitle(it?.title ?: getString(R.string.text_no_data)) }
        setupRightToolbarButton()
        loadBoardData()
        // Locked closed, so a swipe cannot open the drawer; openDrawer from the right toolbar
        // button still opens it in code.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun setupRightToolbarButton() {
        // Only users who pass isTabSelected get the drawer button; for everyone else it is hidden
        // but still takes its space.
        if (isTabSelected()) {
            toolbar_icon_right
                .setOnClickListener { openDrawer() }
        } else toolbar_icon_right.visibility = View.INVISIBLE
    }

    fun addListToBoard(list: PGCardListItem) {
        boardFragment?.addList(list)
        // Scroll to the newly added column once the board has taken the new list
        thread(start = true) {
            this@BoardActivity.runOnUiThread {
                val targetColumn = (getBoardFragment()?.getBoardView()?.columnCount ?: 2) - 2
                Logger.log(logTag, "===> target column = $targetColumn")
                getBoardFragment()?.getBoardView()?.scrollToColumnAt(targetColumn, false)
            }
        }
    }

    private fun loadBoardData() {
        showLoading()
        // On completion the content view is chosen first and the drawer is built second.
        BoardProcess.getInstance().loadBoardAndCards(currentBoardId) {
            updateContentVisibility()
            setupDrawerFragment()
        }
    }

    private fun updateContentVisibility() {
        // The no-data view appears only when there are no cards and the user is not a member, so
        // members always see the board even when it is empty. That branch hides loading at once,
        // while the board branch waits 100 ms.
        if (PGData.currentCards.size < 1 && !isTabSelected()) {
            noData.visibility = View.VISIBLE
            container.visibility = View.GONE
            hideLoading()
        } else {
            noData.visibility = View.GONE
            container.visibility = View.VISIBLE
            // The fragment is created once and reused; showFragment adds it under the "board" tag
            // that initContent looks for on recreation.
            if (boardFragment == null) boardFragment = BoardFragment.newInstance()
            showFragment(boardFragment as Fragment)
            runDelayedOnUiThread(100) { hideLoading() }
        }
    }

    fun addCardToBoard(card: PGCardItem) {
        boardFragment?.addCard(card)
    }

    private fun handleBackClick() {
        finishWithAnimation()
    }

    private fun setupDrawerFragment() {
        // The drawer fragment is built once, with member ids, writeMode and admin id captured at
        // that time; later changes reach it only through setAdminMember. It is swapped into the
        // container on every call.
        if (navigationFragment == null) {
            navigationFragment = RightMenuDrawerFragment().apply drawer@{
                arguments = Bundle().apply {
                    putString(IntentKeys.rightMenuModeKey, RightMenuDrawerFragment.boardMenuMode)
                    putIntegerArrayList(IntentKeys.showMemberIds, memberIds)
                    putBoolean(IntentKeys.writeMode, isTabSelected())
                    val adminId = adminId
                    Logger.log(this@drawer.logTag, "adminId=$adminId")
                    putInt(IntentKeys.planAdminId, adminId)
                }
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.navigationDrawer, navigationFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * Uid of the first member whose memLevel is 2, or 0 when there is none.
     */
    private val adminId: Int
        get() = PGData.currentBoard.data.members.find { it.memLevel == 2 }?.uid ?: 0

    override fun setToolbarTitle(title: String) {
        toolbar_title.text = title
    }

    override fun onLeaveClick() {}

    override fun onGotoPlanClick() {}

    override fun onMemberSelected(cardId: Int) {
        // A card opens only for a positive id that is present in PGData.currentCards.
        if (cardId > 0 && PGData.currentCards.find { it.cardId == cardId } != null)
            startActivity(Intent(this@BoardActivity, CardActivity::class.java)
                .apply { putExtra(IntentKeys.cardId, cardId) })
    }

    override fun onSettingsClick() {
        Logger.log(logTag, "===> called settings")
        val intent = Intent(baseContext, PlanSettingActivity::class.java)
            intent.putExtra(IntentKeys.modeKey, 2)
            intent.putExtra(IntentKeys.channelId, currentBoardId)
        // The result comes back through the REQUEST_SETTINGS branch of onActivityResult.
        startActivityForResultSlide(intent, REQUEST_SETTINGS)
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment, "board")
            .commitAllowingStateLoss()
    }

    /**
     * Forces the no-data view without reloading or changing any data.
     */
    override fun refreshContent() {
        container.visibility = View.GONE
        noData.visibility = View.VISIBLE
    }

    override fun hideInputMethod(view: View) {
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun showInputMethod(view: View) {
        view.requestFocus()
        // Focus is requested first and the keyboard is shown 30 ms later, once the view can take
        // input.
        view.postDelayed({
            imm.showSoftInput(view, 0)
        }, 30)
    }
}
