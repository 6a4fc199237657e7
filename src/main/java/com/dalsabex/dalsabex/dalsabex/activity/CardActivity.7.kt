/*
 * Shows one board card in a screen where the card can be viewed or edited, and handles following
 * it, attachments, members, labels, dependencies, reminder and dates. `pgCard` holds the card as
 * loaded, and `editedCard` holds the working copy that the pickers and date setters change.
 * `setMode` switches between view (0) and edit (1) after calling `reset`. `clearAttachments`
 * throws away unsaved uploads and returns to view mode. Setting a start or due date calls
 * `updateDates`, which keeps the two dates in order by moving one of them when needed.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqDeleteFile
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqFollow
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNBoard
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import okhttp3.ResponseBody
import java.util.ArrayList

class CardActivity : BaseActivity(), PGCardItem.Observer, FileListAdapter.FileItemListener,
    CardActivityAdapter.LoadingInterface {

    lateinit var pgCard: PGCardItem
    lateinit var inputMethodManager: InputMethodManager

    /**
     * Bridge exposed to a WebView's JavaScript. The context must be a `CardActivity`, otherwise
     * the cast throws when the bridge is built.
     */
    class JsBridge(mContext: Context) {
        private val activity: CardActivity = mContext as CardActivity

        /**
         * JavaScript interface calls arrive on a WebView background thread, so the button change
         * is posted to the UI thread. Save is enabled only while the HTML text differs from the
         * loaded description.
         */
        @JavascriptInterface
        fun onTextChanged(html: String) {
            activity.runOnUiThread {
                activity.findViewById<Button>(ViewIds.btnSave).isEnabled = html != activity.pgCard.description
            }
        }
    }

    private val initialStep = 0 // member result
    private val actionEdit = 0 // label result
    private val actionAssign = 0 // file result
    private val actionDue = 0 // dependency result
    private val actionMove = 0

    /**
     * 0 means view mode and 1 means edit mode, as `setMode` applies them.
     */
    private var mode = 0
    /**
     * Working copy changed by the pickers and date setters. `clearAttachments` sets it to null,
     * which makes the later `editedCard?.` updates and `updateDates` do nothing.
     */
    var editedCard: PGCardItem? = null
    private var selectedComment: PGCardComment? = null
    private var comments = ArrayList<PGCardComment>()
    private var files = ArrayList<PGFileItem>()
    /**
     * Maps each attached file to its upload call. The value may be null. `clearAttachments` uses
     * the keys to delete files from the server and the values to cancel uploads.
     */
    private var fileRequests: MutableMap<PGFileItem, retrofit2.Call<ResponseBody>?> = mutableMapOf()
    private var commentAdapter: CardCommentAdapter? = null
    private var actionAdapter: CardActivityAdapter ?= null
    private var currentPage = 0

    private fun initViews() {
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        refreshComments()

        initComments()

        initMenPopup()
    }

    private fun pickFiles() {
        // `type` is the wildcard, and `EXTRA_MIME_TYPES` then limits the document picker to text,
        // image, audio and application files. Several files can be chosen at once.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = arrayOf("text/*", "image/*", "audio/*", "application/*")
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.text_select_a_file_to_attach)),
            actionAssign
        )
    }

    private fun showFollowMenu(parent: View, elevation: Int) {
        val followBtn = findViewById<ImageButton>(ViewIds.btnOption)
        // The option button stays disabled for 1.5 seconds after the menu opens, so quick repeated
        // taps cannot open a second menu.
        followBtn.isEnabled = false

        val followers = pgCard.followers
        // True only when the followers list exists and holds the current user's uid.
        val isFollowed = followers != null && followers.contains(PrefUtil.getUid(this))

        com.github.zawadz88.materialpopupmenu.popupMenu {
            // menu content is built from isFollowed and elevation
        }.show(this, parent)

        Handler().postDelayed({ followBtn.isEnabled = true }, 1500)
    }

    private fun followCard() {
        val cardId = pgCard.cardId
        // Status 1 asks to follow. Status 2 asks to unfollow and is chosen when the user already
        // follows, so each call toggles the state.
        val request = PGReqFollow(cardId, 1)

        val followers = pgCard.followers

        if (followers != null && followers.contains(PrefUtil.getUid(this))) {
            request.status = 2
        }

        val process = BoardProcess.getInstance()
        process.followCard(pgCard.channelId, request) {
            // The local followers list changes only after a successful reply. For example, with
            // followers [5] and uid 5 the request uses status 2, and on success the list becomes
            // [].
            if (it.code == PGCode.SUCCESS) {
                if (pgCard.followers == null) {
                    pgCard.followers = ArrayList()
                }

                if (request.status == 1) {
                    pgCard.followers?.add(PrefUtil.getUid(this))
                } else {
                    pgCard.followers?.remove(PrefUtil.getUid(this))
                }
            }
        }
    }

    private fun updateComment(comment: PGCardComment) {
        commentAdapter?.notifyDataSetChanged()
    }

    private fun showKeyboard(v: View) {
        try {
            inputMethodManager.showSoftInput(v, 0)
        } catch (e: Exception) {
        }
    }

    private fun setMode(mode: Int) {
        // `reset` runs before the new mode is stored. Values other than 0 and 1 only reset the
        // screen and store the value.
        reset()
        this.mode = mode

        when (mode) {
            0 -> applyViewMode()
            1 -> applyEditMode()
        }
    }

    private fun refreshChannelCard() {
        // When the board of this card's channel is already the current one, `onBoardReady` runs at
        // once. Otherwise a progress overlay is shown while the board loads, the loaded channel id
        // is recorded, and the overlay is hidden before `onBoardReady`.
        if (BoardActivity.channelId == pgCard.channelId)
            onBoardReady()
        else {
            findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE
            val bp = BoardProcess.getInstance()
            bp.loadBoard(pgCard.channelId) {
                BoardActivity.channelId = pgCard.channelId
                findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE
                onBoardReady()
            }
        }
    }

    /**
     * Colours the status bar (API 21 and up), the toolbar and both title views. When `shouldSync`
     * is true it also sends the colour code to the server, with an empty callback.
     */
    fun applyCardColor(cardColor: Int, shouldSync: Boolean = true) {
        val colorName = when (cardColor) {
            2 -> ""
            3 -> ""
            else -> ""
        }

        val color = DisplayUtil.parseColor(colorName)
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = color
        }
        findViewById<ConstraintLayout>(ViewIds.cardToolbar).setBackgroundColor(color)
        findViewById<TextView>(ViewIds.textTitle).setBackgroundColor(color)
        findViewById<EditText>(ViewIds.editTitle).setBackgroundColor(color)

        if (shouldSync) {
            val process = BoardProcess.getInstance()
            process.syncCardInfo(pgCard.channelId, pgCard.cardId, cardColor) { }
        }
    }

    private fun selectMembers() {
        val action = Intent(this, SelectMemberActivity::class.java)

        // get available members of the team which is containing this channel
        val li = PGData.pgTeamBoardList
        // The channel is looked up by the edited card's channel id. If it is not found, the member
        // picker is not opened.
        val channel = li.firstOrNull { it.channelId == editedCard?.channelId }

        if (channel != null) {
            action.putExtra(IntentKeys.showMemberIds, channel.members)
            action.putExtra(IntentKeys.memberIds, editedCard?.members)

            // The plan admin id is the uid of the first current board member with `memLevel` 2, or
            // 0 when no member has that level.
            val m = PGData.currentBoard.data.members
                .firstOrNull { it.memLevel == 2 }

            action.putExtra(IntentKeys.planAdminId, m?.uid ?: 0)
            launchForResult(action, initialStep)
        }
    }

    private fun selectLabels() {
        val action = Intent(this, SelectLabelActivity::class.java)
        action.putExtra(IntentKeys.labelIds, editedCard?.labels)
        launchForResult(action, actionEdit)
    }

    private fun selectPrecedents() {
        val action = Intent(this, SelectCardActivity::class.java)

        // The ids sent to the card picker are the current precedents plus this card's own id.
        val precedsOfEdited = editedCard?.preceds ?: ArrayList()
        val alreadySelectedList = ArrayList<Int>()
        alreadySelectedList.addAll(precedsOfEdited)
        alreadySelectedList.add(pgCard.cardId)

        action.putExtra(IntentKeys.selectIds, alreadySelectedList)
        launchForResult(action, actionDue)
    }

    private fun addDependencyView(cardId: Int, isNew: Boolean) {
        // Only new links are added to `preceds`. Views rebuilt for existing links pass false, so
        // ids are not added twice.
        if (isNew)
            editedCard?.preceds?.add(cardId)
        val parentLayout = findViewById<LinearLayout>(ViewIds.card_data_dependencies)
        val childView = LayoutInflater.from(baseContext)
            .inflate(R.layout.item_card_dependency, parentLayout, false)

        // The row is added only if the card exists in `PGData.currentCards`. If it does not, the
        // id may still have been added to `preceds` above.
        val precedent = PGData.currentCards.firstOrNull { card -> card.cardId == cardId }
        precedent?.let {
            val cardTitleView = childView.findViewById<TextView>(ViewIds.cardDependencyTitle)
            cardTitleView.text = precedent.title
            // The unlink action is shown only in edit mode for a user who can edit. It removes the
            // id from the working copy and removes the row from the layout.
            if (canEdit() && mode == 1) {
                val unlinkButton = childView.findViewById<TextView>(ViewIds.btnDepUnlink)
                unlinkButton.setOnClickListener {
                    val tempCard = editedCard
                    tempCard?.preceds?.remove(cardId)
                    parentLayout.removeView(childView)
                }
            } else
                childView.findViewById<TextView>(ViewIds.btnDepUnlink).visibility = View.GONE

            childView.setOnClickListener { openCard(cardId) }

            parentLayout.addView(childView)
        }
    }

    private fun clearDependencies() {
        val parentLayout = findViewById<LinearLayout>(ViewIds.card_data_dependencies)
        parentLayout.removeAllViews()
    }

    // drops the unsaved attachments: cancels pending uploads and deletes uploaded files
    private fun clearAttachments() {
        // With the working copy cleared, the loop below deletes every file in `fileRequests` from
        // the server and from `files`. Only files that were already attached stay.
        editedCard = null
        for (request in fileRequests.values) {
            request?.cancel()
        }
        for (item in fileRequests.keys) {
            val pgReqDeleteFile = PGReqDeleteFile(item.fileId)
            PGNBoard.deleteFile(pgCard.channelId, pgReqDeleteFile) { }
            files.remove(item)
        }
        // The label shows the count of remaining files, for example "(3)" for three files. Nothing
        // follows the label text when no files remain.
        val count = if (files.isNotEmpty()) "(" + files.size + ")" else ""
        findViewById<TextView>(ViewIds.labelAttachedFile).text =
            getString(R.string.text_attached_files) + " " + count
        fileRequests.clear()
        // The map is cleared before the switch to view mode, so later calls do not cancel or
        // delete these files again.
        setMode(0)
    }

    private fun setRemindDate(remindAt: String) {
        // Any new reminder enables Save. The reminder row and its delete button are shown, the add
        // link is hidden, and the ISO time is shown as a date and a clock time.
        findViewById<Button>(ViewIds.btnSave).isEnabled = true
        findViewById<LinearLayout>(ViewIds.layoutRemind).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.delRemind).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.addRemindDate).visibility = View.GONE
        editedCard?.remindAt = remindAt
        findViewById<TextView>(ViewIds.remindDate).text = DateUtils.formatMonthDay(remindAt)
        findViewById<TextView>(ViewIds.remindTime).text = DateUtils.formatClock(remindAt)
    }

    private fun setStartDate(startDate: String) {
        findViewById<Button>(ViewIds.btnSave).isEnabled = true
        findViewById<LinearLayout>(ViewIds.layoutStartdate).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.delStartDate).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.addStartDate).visibility = View.GONE
        findViewById<TextView>(ViewIds.start_date).text = DateUtils.formatMonthDay(startDate)
        findViewById<TextView>(ViewIds.start_time).text = DateUtils.formatClock(startDate)
        // The date is shown even without a working copy. It is stored, and the order of the dates
        // checked, only while `editedCard` exists.
        editedCard?.let {
            it.startDate = startDate
            updateDates(startDate)
        }
    }

    // keeps the start date from being later than the due date
    private fun updateDates(newDate: String) {
        val card = editedCard ?: return
        // The due date label decides the path. With no due date shown, the else branch sets the
        // due date to the end of the day of `newDate`.
        if (!findViewById<TextView>(ViewIds.due_date).text.isNullOrEmpty()) {
            // When a due date exists but no start date is shown, the start date is set to the
            // current time. That `setStartDate` call runs this check again with the new value.
            if (findViewById<TextView>(ViewIds.start_date).text.isNullOrEmpty()) {
                val date = DateUtils.currentIsoTime()
                setStartDate(date)

                return
            }

            if (findViewById<TextView>(ViewIds.due_date).text.isNullOrEmpty()) return
            if (findViewById<TextView>(ViewIds.start_date).text.isNullOrEmpty()) return

            if (card.startDate == null || card.dueDate == null) return
            val startDate = DateUtils.parseIso(card.startDate)
            val dueDate = DateUtils.parseIso(card.dueDate)

            // When `newDate` is not the start date, only a due date set earlier than the start
            // date changes anything. In that case the start date is moved to the due date's day.
            if (newDate != card.startDate) {
                if (newDate != card.dueDate || startDate.compareTo(dueDate) <= 0) return

                // `replaceBefore` replaces the text before the start string's first 'T' with the
                // first split piece of the due string. `replaceAfter` then removes everything
                // after that 'T'. `normalizeDate` turns the result into the new start value.
                val substitution = DateUtils.normalizeDate(
                    card.startDate!!.replaceBefore('T', card.dueDate!!.split(*charArrayOf())[0])
                        .replaceAfter('T', "")
                )

                setStartDate(substitution)

                return
            }

            // The start date itself changed. The due date is moved only if it is now earlier than
            // the start date, and it takes the start date's day in the same way as above.
            if (startDate.compareTo(dueDate) <= 0) return

            val substitution = DateUtils.normalizeDate(
                card.dueDate!!.replaceBefore('T', card.startDate!!.split(*charArrayOf())[0])
                    .replaceAfter('T', "")
            )
            setDueDate(substitution)
        } else {
            val date = DateUtils.toEndOfDay(newDate)
            setDueDate(date)
        }
    }
}
