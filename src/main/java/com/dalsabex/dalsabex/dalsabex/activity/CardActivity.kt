/*
 * Shows one card in a read-only view mode or an editable edit mode, and saves the edits back to
 * the server. initContent picks pgCard from a PGData list or from the server, and loadCardDetails
 * then builds the views and requests the card, its files and its comments. setMode switches modes:
 * 1 runs showEditMode, which copies pgCard into editedCard so that every edit touches only the
 * copy; 0 runs showViewMode. saveCard uploads editedCard and merges the server's answer into
 * pgCard, while clearAttachments discards the copy and any uploads started in the session. Picker
 * activities report back through onActivityResult, keyed by the action* request codes, and MQTT
 * channel messages edit or remove comments in place.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardChecklistAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.SelectMemberDialog
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActionItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommentListResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileUploadResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqCardComplete
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqDeleteFile
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqFollow
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGUpdateComment
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNBoard
import com.dalsabex.dalsabex.dalsabex.event.BusProvider
import com.dalsabex.dalsabex.dalsabex.mqtt.MqttManager
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage
import com.dalsabex.dalsabex.dalsabex.service.NotificationReceiver
import com.dalsabex.dalsabex.dalsabex.util.AnimationUtil
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil
import com.dalsabex.dalsabex.dalsabex.util.FileUtil
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.widget.LabelView
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebScrollView
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebView
import com.dalsabex.dalsabex.dalsabex.widget.PGFlowLayout
import com.dalsabex.dalsabex.dalsabex.widget.PGSwipeLayout
import com.dalsabex.dalsabex.dalsabex.widget.PGTabLayout
import kotlinx.android.synthetic.main.activity_card.*
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.LinkedHashMap

class CardActivity : BaseActivity(), PGCardItem.Observer, FileListAdapter.FileItemListener, CardActivityAdapter.LoadingInterface {

    /**
     * Used as the negative button of the unsaved-changes dialog in onBackPressed. Cancelling the
     * dialog fires that dialog's OnCancelListener, which runs clearAttachments, so choosing this
     * button discards the edit session.
     */
    object DialogCancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.cancel()
        }
    }

    /**
     * Installed on the app bar's behavior in setupListeners so that touch drags on the app bar
     * itself cannot expand or collapse it; it then moves only with the nested scrolling content.
     */
    class NoDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
    }

    /**
     * Function object whose invoke does nothing, for call sites that need a () -> Unit with no
     * effect.
     */
    object EmptyCardAction : () -> Unit {
        override fun invoke() {
        }
    }

    object EmptyRefreshAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Handles the post button under the comment box. A non-null selectedComment means the text
     * replaces that comment's body; otherwise a new comment is created. Empty input is ignored in
     * both branches.
     */
    inner class PostCommentClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // selectedComment is set by a long press followed by the Edit button in the comment
            // sheet (see setupComments), so a later post turns into an update.
            val editingComment = selectedComment
            if (editingComment != null) {
                if (editAddComment.text.toString().isNotEmpty()) {
                    // The button stays disabled until a handler below gets a non-null comment
                    // back. That stops a second tap from sending the same text twice while the
                    // request is in flight.
                    postAddComment.isEnabled = false
                    val req = PGUpdateComment(
                        pgCard.cardId,
                        pgCard.channelId,
                        editingComment.commentId,
                        pgCard.teamId,
                        editAddComment.text.toString())

                    BoardProcess.getInstance().updateComment(pgCard.channelId, req, CommentUpdateHandler(editingComment))
                }
            } else {
                if (editAddComment.text.toString().isNotEmpty()) {
                    postAddComment.isEnabled = false

                    val newComment = PGReqComment(pgCard.cardId, editAddComment.text.toString())
                    BoardProcess.getInstance().addComment(pgCard.channelId, newComment, CommentCreateHandler())
                }
            }
        }

        /**
         * Completes an edit once the server answers. On a null result nothing is changed and the
         * post button is not re-enabled here.
         */
        inner class CommentUpdateHandler(val comment: PGCardComment) : (PGCardComment?) -> Unit {
            override fun invoke(updated: PGCardComment?) {
                onCommentUpdated(updated)
            }

            fun onCommentUpdated(updated: PGCardComment?) {
                if (updated != null) {
                    // The body comes from the input box as it reads when the reply arrives; only
                    // modifiedAt is taken from the server's copy.
                    comment.comment = editAddComment.text.toString()
                    comment.modifiedAt = updated.modifiedAt
                    updateComment(comment)
                    selectedComment = null
                    postAddComment.isEnabled = true
                    editAddComment.setText("")
                    // refreshCardView in the companion only hides the keyboard; the row itself is
                    // redrawn by updateComment just above.
                    refreshCardView(this@CardActivity)
                }
            }
        }

        /**
         * Completes a new comment. Rather than trusting the create response, it reloads the
         * comment list and appends one entry from it.
         */
        inner class CommentCreateHandler : (PGCardComment?) -> Unit {
            override fun invoke(newComment: PGCardComment?) {
                onCommentCreated(newComment)
            }

            fun onCommentCreated(newComment: PGCardComment?) {
                if (newComment != null) {
                    // reload the comment list to pick up the newly created comment
                    BoardProcess
                            .getInstance()
                            .getComments(pgCard.channelId, pgCard.cardId, 1, 1000, RefreshCommentsHandler())

                    postAddComment.isEnabled = true
                    editAddComment.setText("")
                }
            }

            inner class RefreshCommentsHandler : (PGCommentListResult?) -> Unit {
                override fun invoke(commentsResult: PGCommentListResult?) {
                    onCommentsLoaded(commentsResult)
                }

                /**
                 * Appends only the last element of the reloaded page (page 1, up to 1000 items) as
                 * the new comment. An empty or null result changes nothing.
                 */
                fun onCommentsLoaded(commentsResult: PGCommentListResult?) {
                    if (commentsResult != null) {
                        val items = commentsResult.data
                        if (!items.isNullOrEmpty()) {
                            addComment(items.last())
                        }
                    }
                }
            }
        }
    }

    /**
     * Upload callback for files picked through ClipData (multi-select). The generated upload name
     * is the stamp that identifies the placeholder PGFileItem added to activity.files before the
     * upload began.
     */
    class FileUploadResultHandler(
        private val stamp: String?,
        private val activity: CardActivity,
        private val intent: Intent) : (PGFileUploadResult) -> Unit {
        override fun invoke(it: PGFileUploadResult) {
            onFileUploaded(it)
        }

        private fun onFileUploaded(it: PGFileUploadResult) {
            if (it.code == PGCode.SUCCESS) {
                for (i in 0 until activity.files.size) {
                    val attachedFile = activity.files[i]
                    // The first placeholder whose stamp matches is filled with the server's file
                    // data and leaves the uploading state. Only its row is redrawn, and the
                    // attachment label is rewritten with the new count, for example "(3)" for
                    // three files.
                    if (attachedFile.stamp == stamp) {
                        attachedFile.update(it.data)
                        attachedFile.uploading = false
                        activity.cardAdapter?.notifyItemChanged(i)
                        activity.findViewById<TextView>(ViewIds.labelAttachedFile).text = activity.getString(R.string.text_attached_files) + " (" + activity.files.size + ")"
                        break
                    }
                }
            }

            // Runs on success and on failure alike, so any finished upload, even a failed one,
            // marks the card as having unsaved changes.
            activity.findViewById<Button>(ViewIds.btnSave).isEnabled = true
        }
    }

    /**
     * Same matching and update as FileUploadResultHandler; onActivityResult uses it for the
     * single-file path, where the picker returns intent.data instead of ClipData.
     */
    class FileUploadRetryHandler(private val stamp: String?, private val activity: CardActivity, private val intent: Intent) : (PGFileUploadResult) -> Unit {
        override fun invoke(it: PGFileUploadResult) {
            onFileUploadRetried(it)
        }

        private fun onFileUploadRetried(it: PGFileUploadResult) {
            if (it.code == PGCode.SUCCESS) {
                for (i in 0 until activity.files.size) {
                    val attachedFile = activity.files[i]
                    if (attachedFile.stamp == stamp) {
                        attachedFile.update(it.data)
                        attachedFile.uploading = false
                        activity.cardAdapter?.notifyItemChanged(i)
                        activity.findViewById<TextView>(ViewIds.labelAttachedFile).text = activity.getString(R.string.text_attached_files) + " (" + activity.files.size + ")"
                        break
                    }
                }
            }

            activity.findViewById<Button>(ViewIds.btnSave).isEnabled = true
        }
    }

    /**
     * Exposes refreshCheckList as a () -> Unit so it can be handed to code that expects a plain
     * callback.
     */
    inner class RefreshCheckListFunction : () -> Unit {
        override fun invoke() {
            refresh()
        }

        fun refresh() {
            refreshCheckList()
        }
    }

    /**
     * Listener with empty handlers, used by refreshChecklist for the read-only checklist in view
     * mode, where no row event should change the card.
     */
    class CardActionItemListener : CardChecklistAdapter.ChecklistListener {
        override fun onTitleChanged() {}
        override fun onItemChecked(row: Int, checklist: PGCardActionItem) {}
        override fun onItemDeleted(row: Int) {}
        override fun onItemAdded(checklist: PGCardActionItem) {}
        override fun onNewItemCancelled() {}
        override fun onAssignRequested(checklist: PGCardActionItem) {}
    }

    /**
     * Builds the popup shown by showFollowMenu. enabled receives whether the current user follows
     * the card; position receives the value that showFollowMenu gets as elevation, which
     * setupListeners passes as pgCard.cardId.
     */
    inner class CardActivityMenuBuilder(val enabled: Boolean, val position: Int) : (MaterialPopupMenuBuilder) -> Unit {
        val activity: CardActivity
            get() = this@CardActivity

        override fun invoke(builder: MaterialPopupMenuBuilder) {
            configure(builder)
        }

        /**
         * Adds three sections in this fixed order, each built from this builder, which gives them
         * the activity and both constructor values.
         */
        fun configure(builder: MaterialPopupMenuBuilder) {
            builder.section(FollowMenuBuilder(this))
            builder.section(RiskMenuBuilder(this))
            builder.section(CardActionMenuBuilder(this))
        }
    }


    /**
     * Page size for the activity-log requests in onLoadMore; it also sets where each page is
     * inserted in the adapter.
     */
    private val pageSize: Int = 30
    /**
     * 1-based page of the activity log to fetch next. onLoadMore advances it only after a full
     * page comes back.
     */
    private var currentPage: Int = 1
    lateinit var inputMethodManager: InputMethodManager
    private var cardAdapter: FileListAdapter? = null
    private var commentAdapter: CardCommentAdapter? = null
    private var actionAdapter: CardActivityAdapter? = null
    /**
     * Edit-mode working copy of pgCard, created by showEditMode. It is null in view mode: saveCard
     * clears it through setCurrentCard(null) and clearAttachments clears it directly. Most edit
     * handlers use ?. on it and do nothing while it is null.
     */
    var editedCard: PGCardItem? = null
        private set
    /**
     * Comments shown in the Comments tab. loadCardDetails fills it and addComment appends to it;
     * both then notify commentAdapter, which was given this list in setupComments.
     */
    var comments: ArrayList<PGCardComment> = arrayListOf()
        private set
    /**
     * Attachments in the horizontal file list. During an upload it also holds placeholder items
     * that the upload handlers find by stamp.
     */
    var files: ArrayList<PGFileItem> = arrayListOf()
        private set
    /**
     * Uploads started in the current edit session, keyed by their placeholder, with the Retrofit
     * call (or null) as value. clearAttachments cancels these calls and deletes the files;
     * saveCard empties the map so the uploads are kept.
     */
    private var fileRequests: LinkedHashMap<PGFileItem, Call<ResponseBody>?> = linkedMapOf()
    /**
     * Comment chosen by long press. It stays set after Edit so that PostCommentClickListener
     * updates it, and it is cleared after copy, after a successful update, or when back closes the
     * sheet.
     */
    var selectedComment: PGCardComment? = null
    /**
     * True while more activity pages may exist; onLoadMore sets it false after a short page and
     * stops requesting.
     */
    private var autoScroll: Boolean = true
    /**
     * Flag toggled by the app bar offset listener: false when the bar is fully collapsed, true
     * otherwise. isEditing returns it and the same listener reads it back.
     */
    private var dirty: Boolean = false
    /**
     * 0 for view mode, 1 for edit mode; written only by setMode. addDependencyView,
     * noticeCardUpdated, onBackPressed and the dependency result branch read it.
     */
    private var mode: Int = 0
    private var viewCache: HashMap<Int, View>? = null
    /**
     * initialStep through actionDependency are request codes; onActivityResult tells results apart
     * by them. The *RequestCode aliases further down reuse some of these values, so a result
     * started under an alias is handled in the branch of the matching action* value.
     */
    private val initialStep = 1
    private val actionEdit = 2
    private val actionAssign = 3
    private val actionDue = 4
    private val actionLabel = 5
    private val actionMove = 6
    private val actionDelete = 7
    private val actionAttach = 8
    private val actionArchive = 9
    private val actionDependency = 10
    /**
     * True when the card was opened from another card's dependency row; exitCard then sets
     * RESULT_OK so the opening card redraws its dependencies.
     */
    private var editing: Boolean = false
    /**
     * Height of the content view, refreshed in onWindowFocusChanged; 0 until the window first
     * gains focus.
     */
    var contentHeight: Int = 0
    /**
     * actionId of the checklist item waiting for an assignee; -1 means none. assignChecklistItem
     * reads it and resets it.
     */
    private var selectedActionId: Int = -1
    /**
     * Row view of the checklist item being assigned, set through setCurrentChecklistItem.
     * assignChecklistItem draws the avatar into it, closes its swipe and then clears it.
     */
    private var checklistItemView: View? = null
    /**
     * Read by the companion's isReady.
     */
    var checklistShown: Boolean = false

    /**
     * Sends the edit-mode copy to the server. It shows the progress overlay, normalises the
     * checklist, detaches this session's uploads from cancellation, calls editCard, and when the
     * reply comes it merges the result into pgCard and returns to view mode.
     */
    private fun saveCard(){
        findViewById<FrameLayout>(R.id.progressLayout).visibility = View.VISIBLE

        // Unsaved checklist rows carry negative ids from addChecklistItem; they are reset to 0
        // before upload.
        editedCard?.actions?.forEach {
            if(it.actionId < 0){
                it.actionId = 0
            }
        }
        // Emptying the map keeps the files uploaded in this session: a later clearAttachments
        // finds nothing to cancel or delete.
        if(fileRequests.isNotEmpty()){
            fileRequests.clear()
        }
        // The checklist adapter's items replace editedCard.actions, so whatever the rows hold is
        // what gets saved. The cast throws if setupChecklist has not installed a
        // CardChecklistAdapter.
        val checklistAdapter = findViewById<RecyclerView>(R.id.card_data_checklist).adapter as CardChecklistAdapter
        editedCard?.actions?.clear()
        editedCard?.actions?.addAll(checklistAdapter.items)

        // Blank rows are collected by filter into a separate list first and removed afterwards, so
        // the list is not changed while it is being walked. For example, rows "Buy", "" and "Call"
        // are saved as "Buy" and "Call".
        editedCard?.actions?.filter {
            it.actionName.isEmpty()
        }?.forEach {
            editedCard?.actions?.remove(it)
        }
        // prepareUpload receives pgCard alongside the copy. The !! on the next line throws when
        // editedCard is null, that is when saveCard runs outside edit mode.
        var cardUpdate = editedCard?.prepareUpload(pgCard)
        // In the callback, pgCard is updated and editedCard cleared before the UI work is posted,
        // so setMode(0) draws the saved values.
        BoardProcess.getInstance().editCard(pgCard.channelId, cardUpdate!!, callback = { response ->
            val updatedCard = response.data
            val uiCard = pgCard
            uiCard.update(updatedCard)
            setCurrentCard(null)
            runOnUiThread {
                // Leaving edit mode through setMode also clears the dependency rows before view
                // mode draws them again.
                setMode(0)
                this@CardActivity.findViewById<FrameLayout>(R.id.progressLayout).visibility = View.GONE
                NotificationHelper.showAlert(getString(R.string.text_notification), this@CardActivity.getString(R.string.text_this_card_has_been_saved), this@CardActivity, {})
                refreshCardView(this)

            }
        })
    }

    /**
     * Card on screen. It must be assigned in initContent before any view setup runs; reading it
     * earlier throws, and sendCardBroadcast checks isInitialized for that reason.
     */
    lateinit var pgCard: PGCardItem


    /**
     * Informs NotificationReceiver about this card, passing the card id both as notification id
     * and as cardId. Nothing is sent while pgCard is still unassigned.
     */
    private fun sendCardBroadcast(){
        if (this::pgCard.isInitialized) {
            broadcastNotification("card", pgCard.cardId, "ACC",
                    pgCard.channelId, pgCard.cardId)
        }
    }

    /**
     * Explicit broadcast to NotificationReceiver carrying the five values as extras named tag,
     * notiid, code, channelId and cardId.
     */
    private fun broadcastNotification(tag: String?, notiid: Int, code: String?,
                                      channelid: Int?, cardId: Int?) {
       val activity = this
        Intent(activity, NotificationReceiver::class.java).also { intent ->
            intent.putExtra("tag", tag)
            intent.putExtra("notiid", notiid)
            intent.putExtra("code", code)
            intent.putExtra("channelId", channelid)
            intent.putExtra("cardId", cardId)
            activity.sendBroadcast(intent)
        }
    }




    /**
     * Sets up the activity-log list and fetches its first page right away through onLoadMore.
     */
    private fun setupRecyclerView() {
        actionAdapter = CardActivityAdapter(this, null)
        findViewById<RecyclerView>(R.id.recyclerCardActivity).adapter = actionAdapter
        findViewById<RecyclerView>(R.id.recyclerCardActivity).layoutManager = LinearLayoutManager(this)
        onLoadMore()
    }

    /**
     * Draws up to six member avatars in views imageAssigned0 to imageAssigned5, found by name, and
     * a "+N" counter in imageAssigned6. A member missing from PGData.pgTeamMemberList leaves its
     * slot hidden.
     */
    private fun showAssignedMembers(assigned: ArrayList<Int>?) {
        // All seven slots are hidden first, so a shorter list does not leave avatars from an
        // earlier call on screen.
        for (i in 0..6) {
            val avatar = resources.getIdentifier("imageAssigned$i", "id", packageName)
            findViewById<View>(avatar).visibility = View.GONE
        }
        // With a null or empty list, only the slots are hidden; noAssigned and card_data_assigned
        // keep their state.
        if ((assigned?.size ?: 0) > 0) {
            findViewById<TextView>(R.id.noAssigned).visibility = View.GONE
            findViewById<LinearLayout>(R.id.card_data_assigned).visibility = View.VISIBLE
            val count = assigned?.size?:0
            for (assignedStep in 0 until (assigned?.size ?: 0)) {
                // Indices 0 to 5 are filled; index 6 is the counter, handled after the loop.
                if(assignedStep > 5){
                    break
                }
             val assignedInt = assigned?.get(assignedStep)?:0
             val assignedMember = PGData.pgTeamMemberList.firstOrNull {
                 it.uid == assignedInt
             }
                // Glide loads the avatar cropped to a circle, with the single-user icon shown
                // while it loads or if it fails.
                if(assignedMember != null){
                    val avatar = resources.getIdentifier("imageAssigned$assignedStep", "id", packageName)
                    val target = findViewById<ImageView>(avatar)
                    target.visibility = View.VISIBLE
                    val request: RequestBuilder<Drawable> = Glide.with(baseContext).load(assignedMember.avatarUrl)
                    request.apply(RequestOptions.circleCropTransform())
                    request.apply(RequestOptions.placeholderOf(R.drawable.single_user_icon))
                    request.into(target)
                }
            }
            // With seven or more members, slot 5 gives way to the counter, which shows everyone
            // past the first five. For example, 9 members show avatars 0 to 4 and "+4".
            if(count >= 7){
                findViewById<ImageView>(R.id.imageAssigned5).visibility = View.GONE
                findViewById<TextView>(R.id.imageAssigned6).visibility = View.VISIBLE
                findViewById<TextView>(R.id.imageAssigned6).setText("+" + (count-5))
            }
        }

    }


    /**
     * Builds the editable checklist for edit mode. The listener keeps editedCard.actions, the
     * "done/total" counters and the save button in step with the row events.
     */
    private fun setupChecklist() {
        findViewById<ConstraintLayout>(R.id.card_option_checklist).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutAddChecklist).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.card_data_checklist).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.card_data_checklist).isEnabled = true
        // Several handlers below throw NullPointerException when editedCard or its actions are
        // null; they rely on edit mode, where showEditMode has already created the copy.
        val checklistAdapter = CardChecklistAdapter(object : CardChecklistAdapter.ChecklistListener {
            override fun onItemDeleted(position: Int) {
                // position is applied to editedCard.actions, so the adapter rows must line up with
                // that list one for one.
                val item = editedCard ?: throw NullPointerException()
                val items = item.actions ?: throw NullPointerException()
                items.removeAt(position)
                findViewById<TextView>(R.id.labelChecklistTotal).setText(items.size.toString())
                findViewById<Button>(R.id.btnSave).isEnabled = true
            }

            override fun onTitleChanged() {
                findViewById<Button>(R.id.btnSave).isEnabled = true
            }

            // Opens the member picker for one checklist item; once the choice is applied, every
            // row is redrawn so the new assignee shows.
            override fun onAssignRequested(editedCard: PGCardActionItem) {
                val popup = this@CardActivity.editedCard
                if (popup != null) {
                    val select = SelectMemberDialog(this@CardActivity, popup, editedCard)
                    select.setOnApplyCallback {
                        findViewById<RecyclerView>(R.id.card_data_checklist).adapter?.notifyDataSetChanged()
                    }
                    select.show()
                }
            }

            // The counters are refreshed before addChecklistItem appends the next blank row, so
            // that row is not yet counted. For example, after 2 entered items, 1 of them done, the
            // labels read "1/" and "2".
            override fun onItemAdded(actionItem: PGCardActionItem) {
                val cardEdit = editedCard
                val items = cardEdit?.actions
                items?.let {
                    findViewById<TextView>(R.id.labelChecklistTotal).setText(items.size.toString())
                    findViewById<TextView>(R.id.labelChecklistCheckedCount).setText(items.filter {
                        it.done != null && it.done == 1
                    }.size.toString() + "/")
                }
                addChecklistItem()
            }

            // addChecklistItem appends blank rows at the end, so the last element is the abandoned
            // blank row. The "add" link, greyed out while a row was open, is enabled again.
            override fun onNewItemCancelled() {
                val item = editedCard ?: throw NullPointerException()
                val items = item.actions ?: throw NullPointerException()
                // Throws IndexOutOfBoundsException if actions is empty at this point.
                items.removeAt(editedCard!!.actions!!.size - 1)
                findViewById<TextView>(R.id.tvAddChecklist).isEnabled = true
                findViewById<TextView>(R.id.tvAddChecklist).setTextColor(ContextCompat.getColor(this@CardActivity, R.color.font_link_blue))


            }

            // Only done == 1 counts as checked; null and other values do not. For example, done
            // values 1, 0, null and 1 give "2/".
            override fun onItemChecked(position: Int, actionItem: PGCardActionItem) {
                val item = editedCard ?: throw NullPointerException()
                val items = item.actions ?: throw NullPointerException()
                items.get(position).done = actionItem.done
                findViewById<TextView>(R.id.labelChecklistCheckedCount).setText(items.filter {
                    it.done != null && it.done == 1
                }.size.toString() + "/")
                findViewById<Button>(R.id.btnSave).isEnabled = true
            }
        })
        // Puts the rows into their editable form; refreshChecklist leaves this off for view mode.
        checklistAdapter.editMode = true
        findViewById<RecyclerView>(R.id.card_data_checklist).adapter = checklistAdapter
        findViewById<RecyclerView>(R.id.card_data_checklist).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tvAddChecklist).isEnabled = true
        findViewById<TextView>(R.id.tvAddChecklist).setTextColor(ContextCompat.getColor(this, R.color.font_link_blue))
        // With no items, or no editedCard, the counters read "0/" and "0".
        editedCard?.let { card ->
            if(card.actions?.isNotEmpty() == true){
                findViewById<RecyclerView>(R.id.card_data_checklist).visibility = View.VISIBLE
                checklistAdapter.setItems(editedCard!!.actions)
            } else {
                findViewById<TextView>(R.id.labelChecklistCheckedCount).setText("0/")
                findViewById<TextView>(R.id.labelChecklistTotal).setText("0")
            }
        } ?: run {
            findViewById<TextView>(R.id.labelChecklistCheckedCount).setText("0/")
            findViewById<TextView>(R.id.labelChecklistTotal).setText("0")
        }

    }
    /**
     * Sets the assignee picked for the checklist item whose id is selectedActionId, draws that
     * member's avatar into the remembered row and closes the row's swipe. onActivityResult calls
     * this with the first id from the actionDelete picker.
     */
    private fun assignChecklistItem(selectedId: Int){
        // If no item has that id (for example when it is still -1), the card is not changed, but
        // the swipe is still closed and the state reset.
        editedCard?.actions?.firstOrNull { it.actionId == selectedActionId }?.let {
            it.assigned = selectedId
            PGData.pgTeamMemberList.firstOrNull {member ->
                member.uid == it.assigned
            }?.let { member ->
                checklistItemView?.findViewById<ImageView>(R.id.imgChecklistAssign)?.visibility = View.VISIBLE
                val request: RequestBuilder<Drawable> = Glide.with(baseContext).load(member.avatarUrl)
                request.apply(RequestOptions.circleCropTransform())
                request.apply(RequestOptions.placeholderOf(R.drawable.single_user_icon))
                request.into(checklistItemView?.findViewById<ImageView>(R.id.imgChecklistAssign)!!)
            }
        }
        // Closes the swipe of the remembered row so it goes back to its normal position.
        checklistItemView?.also {
            it.findViewById<PGSwipeLayout>(R.id.swipe)?.let {swipe ->
                swipe.close()
            }
        }
        // The pending assignment is cleared whatever the outcome, so the next pick needs a new row
        // and id.
        selectedActionId = -1
        checklistItemView = null
    }


    /**
     * Shows pgCard's checklist read-only in view mode. Rows get a listener with empty handlers and
     * the list is disabled; the whole section is hidden when there are no items.
     */
    fun refreshChecklist() {
        val cardOptionChecklist: ConstraintLayout = findViewById(ViewIds.card_option_checklist)
        val checklistView: RecyclerView = findViewById(ViewIds.card_data_checklist)
        val layoutAddChecklist: LinearLayout = findViewById(ViewIds.layoutAddChecklist)

        // The "add item" row exists only in edit mode, which setupChecklist shows again.
        layoutAddChecklist.visibility = View.GONE

        if (pgCard.actions.isNotEmpty()) {
            cardOptionChecklist.visibility = View.VISIBLE
            checklistView.visibility = View.VISIBLE
            // Disabling the list is how view mode keeps rows from being used for input.
            checklistView.isEnabled = false
            val adapter = CardChecklistAdapter(CardActionItemListener())
            checklistView.adapter = adapter
            checklistView.layoutManager = LinearLayoutManager(this)
            adapter.setItems(pgCard.actions)

            // Counts done == 1. For example, 5 items with 2 done give "2/" and "5".
            val checked = pgCard.actions.filter { it.done == 1 }

            findViewById<TextView>(ViewIds.labelChecklistCheckedCount).text = "${checked.size}/"
            findViewById<TextView>(ViewIds.labelChecklistTotal).text = "${pgCard.actions.size}"
        } else {
            cardOptionChecklist.visibility = View.GONE
            checklistView.visibility = View.GONE
        }
    }

    /**
     * Builds the comment list and its long-press sheet. A long press remembers the comment and
     * offers Copy for everyone, and Edit and Delete only to its creator. Each button then acts on
     * selectedComment.
     */
    private fun setupComments() {
        val adapter = CardCommentAdapter(object : CardCommentAdapter.CommentActionListener {
            override fun onCommentLongPress(pgComment: PGCardComment) {
                selectedComment = pgComment
                findViewById<LinearLayout>(ViewIds.btnEdit).visibility = View.GONE
                findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility = View.VISIBLE
                val uid = PrefUtil.getUid(applicationContext)
                // Ownership is decided by comparing the stored uid with creatorId; the toolbar's
                // edit button is hidden while the sheet is open.
                if (uid == selectedComment!!.creatorId) {
                    findViewById<Button>(ViewIds.btnCommentCopy).visibility = View.VISIBLE
                    findViewById<Button>(ViewIds.btnCommentEdit).visibility = View.VISIBLE
                    findViewById<Button>(ViewIds.btnCommentDelete).visibility = View.VISIBLE
                } else {
                    findViewById<Button>(ViewIds.btnCommentCopy).visibility = View.VISIBLE
                    findViewById<Button>(ViewIds.btnCommentEdit).visibility = View.GONE
                    findViewById<Button>(ViewIds.btnCommentDelete).visibility = View.GONE
                }
            }

        })
        // The adapter is given the activity's comments list, which loadCardDetails fills and
        // addComment appends to.
        adapter.setComments(comments)
        commentAdapter = adapter
        findViewById<RecyclerView>(ViewIds.recyclerCardComment).adapter = commentAdapter
        findViewById<RecyclerView>(ViewIds.recyclerCardComment).layoutManager = LinearLayoutManager(this)

        val commentCount = comments.size

        // Starts at the newest comment, the last in the list; an empty list is not scrolled.
        if (commentCount > 0) {
            findViewById<RecyclerView>(ViewIds.recyclerCardComment)?.scrollToPosition(commentCount - 1)
        }

        // Copies the comment body to the clipboard as plain text, then clears the selection and
        // closes the sheet. With no selection, nothing happens and the sheet stays open.
        findViewById<Button>(ViewIds.btnCommentCopy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val comment = selectedComment
                comment?.let {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("comment", it.comment)
                    clipboard.setPrimaryClip(clip)
                    NotificationHelper.showToast(getString(R.string.text_comment_copied), this@CardActivity)
                    selectedComment = null
                    findViewById<LinearLayout>(ViewIds.btnEdit).visibility = View.VISIBLE
                    findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility = View.GONE
                }
            }
        })

        // Leaves selectedComment set on purpose. The text goes into the input box for changes, and
        // the next post goes through the update branch of PostCommentClickListener.
        findViewById<Button>(ViewIds.btnCommentEdit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<LinearLayout>(ViewIds.btnEdit).visibility = View.VISIBLE
                findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility = View.GONE
                val comment = selectedComment
                comment?.let {
                    findViewById<EditText>(ViewIds.editAddComment).setText(it.comment)
                    findViewById<EditText>(ViewIds.editAddComment).requestFocus()
                    showKeyboard(findViewById<EditText>(ViewIds.editAddComment))
                }
            }
        })

        findViewById<Button>(ViewIds.btnCommentDelete).setOnClickListener(DeleteCommentClickListener(this))
    }

    /**
     * Renders the precedent cards of targetCard as rows. The preCards count decides whether
     * anything is shown, and the rows come from the ids in preceds.
     */
    private fun showDependencies(targetCard: PGCardItem) {
        Logger.log("CardActivity", "targetCard.preceds = " + targetCard.preceds)

        val cardOptionDependencies: ConstraintLayout = findViewById(ViewIds.card_option_dependencies)
        val dataDependencies: LinearLayout = findViewById(ViewIds.card_data_dependencies)

        // The row container is cleared before filling, so calling this again does not stack rows.
        // A null or zero count hides the rows but leaves card_option_dependencies as it was.
        if ((targetCard.preCards ?: 0) > 0) {
            cardOptionDependencies.visibility = View.VISIBLE
            dataDependencies.visibility = View.VISIBLE
            dataDependencies.removeAllViews()
            for (preceed in targetCard.preceds) {
                addDependencyView(preceed, false)
            }
        } else {
            dataDependencies.visibility = View.GONE
        }
    }

    /**
     * Edit-mode variant: the section is shown even when there are no precedents, so new ones can
     * be added. The !! requires editedCard to exist.
     */
    private fun showTargetDependencies(): Unit {
        val cardOptionDependencies: ConstraintLayout = findViewById(ViewIds.card_option_dependencies)
        cardOptionDependencies.visibility = View.VISIBLE
        showDependencies(editedCard!!)
    }

    /**
     * Adds rows for ids returned by the precedent picker. addDependencyView(..., true) also
     * appends each id to editedCard.preceds, so the ids are saved with the card.
     */
    private fun showDependencyIds(deps: ArrayList<Int>): Unit {
        if (deps.size > 0) {
            val dataDependencies: LinearLayout = findViewById(ViewIds.card_data_dependencies)
            dataDependencies.visibility = View.VISIBLE
        }
        for (preceed in deps) {
            addDependencyView(preceed, true)
        }
    }

    /**
     * View-mode variant: the section's visibility follows pgCard.preCards before the rows are
     * drawn.
     */
    fun refreshDependencies() {
        val cardOptionDependencies: ConstraintLayout = findViewById(ViewIds.card_option_dependencies)
        if ((pgCard.preCards ?: 0) > 0) {
            cardOptionDependencies.visibility = View.VISIBLE
        } else {
            cardOptionDependencies.visibility = View.GONE
        }
        showDependencies(pgCard)
    }

    /**
     * Shows a new due date and stores it in editedCard, then calls updateDates to keep start and
     * due in order. The text views are set first, because updateDates reads them to decide what to
     * do.
     */
    private fun setDueDate(newDate: String): Unit {
        val duedateLayout: LinearLayout = findViewById(ViewIds.layoutDuedate)
        val delButton: ImageButton = findViewById(ViewIds.delDueDate)
        val addButton : TextView = findViewById(ViewIds.addDueDate)
        val btnSave: Button = findViewById(ViewIds.btnSave)
        btnSave.setEnabled(true)
        duedateLayout.visibility = View.VISIBLE
        delButton.setVisibility(View.VISIBLE)
        addButton.visibility = View.GONE
        findViewById<TextView>(ViewIds.due_date).text = DateUtils.helper.formatMonthDay(newDate)
        findViewById<TextView>(ViewIds.due_time).text = DateUtils.helper.formatClock(newDate)
        // With no editedCard, only the display changes and no reconciliation runs.
        editedCard?.let {
            it.dueDate = newDate
            updateDates(newDate)
        }
    }


    /**
     * Switches the screen into edit mode. It makes the working copy, swaps the title text for an
     * editor, swaps close and options for cancel and save, unlocks the option rows and the rich
     * editor, and wires the date, remind, delete and option pickers. Every picker writes into
     * editedCard, never into pgCard.
     */
    private fun showEditMode() {
        // All later edits touch only this copy, so cancelling simply drops it and pgCard keeps the
        // stored values until saveCard succeeds.
        editedCard = pgCard.copy()

        val cardScroll = findViewById<NestedWebScrollView>(ViewIds.contentScrollView)

        // Starts edit mode at the top, so the title editor is in view.
        cardScroll.scrollTo(0,0)

        val titleText = findViewById<TextView>(ViewIds.textTitle)
        titleText.visibility = View.GONE

        val titleEdit = findViewById<EditText>(ViewIds.editTitle)
        titleEdit.visibility = View.VISIBLE


        val titleEditValue = findViewById<EditText>(ViewIds.editTitle)
        titleEditValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val title = findViewById<EditText>(ViewIds.editTitle)

                // The focus check keeps programmatic setText calls, such as the one in
                // showCardDetails, from being taken as user edits.
                if (title.isFocused) {
                    editedCard?.title = s.toString()
                            .replace("\n", "")

                    val btnSave = findViewById<Button>(ViewIds.btnSave)
                    // Save is enabled only when the raw text differs from the stored title. The
                    // value kept in editedCard has line breaks removed.
                    btnSave.isEnabled = pgCard.title != s.toString()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        val btnClose = findViewById<ImageButton>(ViewIds.btnClose)
        btnClose.visibility = View.GONE

        val btnCancel = findViewById<Button>(ViewIds.btnCancel)
        btnCancel.visibility = View.VISIBLE

        val layoutRightOptions = findViewById<ConstraintLayout>(ViewIds.layoutRightOptions)
        layoutRightOptions.visibility = View.GONE

        val btnSave = findViewById<Button>(ViewIds.btnSave)
        btnSave.visibility = View.VISIBLE

        val btnEdit = findViewById<LinearLayout>(ViewIds.btnEdit)
        btnEdit.visibility = View.GONE

        val cardDataDescription = findViewById<LinearLayout>(ViewIds.card_data_description)
        cardDataDescription.visibility = View.VISIBLE

        val cardDataTextDescription = findViewById<TextView>(ViewIds.noDescription)
        cardDataTextDescription.visibility = View.GONE

        val layoutEditComment = findViewById<FrameLayout>(ViewIds.layoutEditComment)
        layoutEditComment.visibility = View.GONE

        val extendEditorTitle = findViewById<TextView>(ViewIds.titleExtendEditor)
        extendEditorTitle.text = getString(R.string.text_card_view_more)

        val btnExtendEditor = findViewById<LinearLayout>(ViewIds.btnExtendEditor)

        btnExtendEditor.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<NestedWebView>(ViewIds.editor).requestFocus()

                showKeyboard(findViewById<NestedWebView>(ViewIds.editor))
            }
        })

        val editor = findViewById<NestedWebView>(ViewIds.editor)

        // 286dp is the height the editor is cut back to in edit mode; btnExtendEditor then focuses
        // the editor so the full text can be reached.
        val defaultHeight = DisplayUtil.dpToPx(this@CardActivity, 286f)

        // Limit a tall editor to the default height and offer to extend it
        if (editor.height > defaultHeight) {
            val params = editor.layoutParams

            params.height = defaultHeight

            editor.layoutParams = params

            val btnExtendEditor = findViewById<LinearLayout>(ViewIds.btnExtendEditor)
            btnExtendEditor.visibility = View.VISIBLE

        }

        // The editor was disabled by showCardDetails; the JavaScript call that follows switches
        // the loaded page into editing.
        editor.isEnabled = true
        // Calls the page function editMode in the quilljs.html page that showCardDetails loaded.
        editor.loadUrl("javascript:editMode(true)")

        editor.onFocusChangeListener = TitleFocusChangeListener(editor, this@CardActivity)

        val optionDescription = findViewById<ConstraintLayout>(ViewIds.card_option_description)
        optionDescription.isEnabled = true

        val optionDueDate = findViewById<ConstraintLayout>(ViewIds.card_option_duedate)
        optionDueDate.isEnabled = true

        val optionAssigned = findViewById<ConstraintLayout>(ViewIds.card_option_assigned)
        optionAssigned.isEnabled = true

        val optionRemind = findViewById<ConstraintLayout>(ViewIds.card_option_remind)
        optionRemind.isEnabled = true

        val optionLabel = findViewById<ConstraintLayout>(ViewIds.card_option_label)
        optionLabel.isEnabled = true

        val optionChecklist = findViewById<ConstraintLayout>(ViewIds.card_option_checklist)
        optionChecklist.isEnabled = true

        val optionDependencies = findViewById<ConstraintLayout>(ViewIds.card_option_dependencies)
        optionDependencies.isEnabled = true

        val optionAttached = findViewById<ConstraintLayout>(ViewIds.card_option_attached)
        optionAttached.isEnabled = true

        val arrowAssigned = findViewById<ImageView>(ViewIds.arrowAssigned)
        arrowAssigned.visibility = View.VISIBLE

        val arrowLabel = findViewById<ImageView>(ViewIds.arrowLabel)
        arrowLabel.visibility = View.VISIBLE

        val arrowDependency = findViewById<ImageView>(ViewIds.arrowDependency)
        arrowDependency.visibility = View.VISIBLE

        val arrowAttached = findViewById<ImageView>(ViewIds.arrowAttached)
        arrowAttached.visibility = View.VISIBLE

        val cardOptionRemind = findViewById<ConstraintLayout>(ViewIds.card_option_remind)
        cardOptionRemind.visibility = View.VISIBLE

        val cardOptionLabel = findViewById<ConstraintLayout>(ViewIds.card_option_label)
        cardOptionLabel.visibility = View.VISIBLE

        val cardOptionChecklist = findViewById<ConstraintLayout>(ViewIds.card_option_checklist)
        cardOptionChecklist.visibility = View.VISIBLE

        val cardOptionDependencies =
                findViewById<ConstraintLayout>(ViewIds.card_option_dependencies)
        cardOptionDependencies.visibility = View.VISIBLE

        val cardOptionAttached = findViewById<ConstraintLayout>(ViewIds.card_option_attached)
        cardOptionAttached.visibility = View.VISIBLE

        val cardOptionComments = findViewById<ConstraintLayout>(ViewIds.card_option_comments)
        cardOptionComments.visibility = View.GONE

        // setupChecklist and showTargetDependencies both need the editedCard created at the top of
        // this method.
        setupChecklist()
        showTargetDependencies()

        val startDate = findViewById<TextView>(ViewIds.noStartDue)
        startDate.visibility = View.GONE

        val textStartDate = findViewById<TextView>(ViewIds.textStartDate)
        textStartDate.visibility = View.VISIBLE

        val textDueDate = findViewById<TextView>(ViewIds.textDueDate)
        textDueDate.visibility = View.VISIBLE

        // Values are displayed from pgCard; right after the copy they equal editedCard's. A date
        // is treated as present only when it is neither null nor empty.
        if (pgCard.startDate != null && pgCard.startDate!!.isNotEmpty()) {

            val layoutStartDate = findViewById<LinearLayout>(ViewIds.layoutStartdate)
            layoutStartDate.visibility = View.VISIBLE

            val delStartDate = findViewById<ImageButton>(ViewIds.delStartDate)
            delStartDate.visibility = View.VISIBLE

            val addStartDate = findViewById<TextView>(ViewIds.addStartDate)
            addStartDate.visibility = View.GONE

            val startDateMonth = findViewById<TextView>(ViewIds.start_date)
            startDateMonth.text = DateUtils.helper.formatMonthDay(pgCard.startDate!!)

            val startDateClock = findViewById<TextView>(ViewIds.start_time)
            startDateClock.text = DateUtils.helper.formatClock(pgCard.startDate!!)
        } else {
            val layoutStartDate = findViewById<LinearLayout>(ViewIds.layoutStartdate)
            layoutStartDate.visibility = View.GONE

            val addStartDate = findViewById<TextView>(ViewIds.addStartDate)
            addStartDate.visibility = View.VISIBLE
        }


        if (pgCard.dueDate != null && pgCard.dueDate!!.isNotEmpty()) {

            val layoutDueDate = findViewById<LinearLayout>(ViewIds.layoutDuedate)
            layoutDueDate.visibility = View.VISIBLE

            val delDueDate = findViewById<ImageButton>(ViewIds.delDueDate)
            delDueDate.visibility = View.VISIBLE

            val addDueDate = findViewById<TextView>(ViewIds.addDueDate)
            addDueDate.visibility = View.GONE

            val dueDateMonth = findViewById<TextView>(ViewIds.due_date)
            dueDateMonth.text = DateUtils.helper.formatMonthDay(pgCard.dueDate!!)

            val dueDateClock = findViewById<TextView>(ViewIds.due_time)
            dueDateClock.text = DateUtils.helper.formatClock(pgCard.dueDate!!)
        } else {
            val layoutDueDate = findViewById<LinearLayout>(ViewIds.layoutDuedate)
            layoutDueDate.visibility = View.GONE

            val addDueDate = findViewById<TextView>(ViewIds.addDueDate)
            addDueDate.visibility = View.VISIBLE
        }

        val layoutRemind = findViewById<LinearLayout>(ViewIds.layoutRemind)
        layoutRemind.visibility = View.VISIBLE

        // Presence is decided from editedCard.remindAt, while the text comes from pgCard.remindAt;
        // the two are equal right after the copy.
        if (editedCard?.remindAt != null && editedCard?.remindAt!!.isNotEmpty()) {

            val layoutRemind = findViewById<LinearLayout>(ViewIds.layoutRemind)
            layoutRemind.visibility = View.VISIBLE

            val delRemind = findViewById<ImageButton>(ViewIds.delRemind)
            delRemind.visibility = View.VISIBLE

            findViewById<TextView>(ViewIds.remindDate).text =
                DateUtils.helper.formatMonthDay(pgCard.remindAt!!)
            findViewById<TextView>(ViewIds.remindTime).text =
                DateUtils.helper.formatClock(pgCard.remindAt!!)
        } else {
            findViewById<LinearLayout>(ViewIds.layoutRemind).visibility = View.GONE
            findViewById<TextView>(ViewIds.addRemindDate).visibility = View.VISIBLE
        }

        // Remind date/time click listeners
        val showRemindTimePicker: (View) -> Unit = {
            val remindAt = Calendar.getInstance().apply { time = DateUtils.helper.parseIso(editedCard?.remindAt) }
            DateUtils.helper.showDatePicker(
                hour = remindAt.get(Calendar.HOUR_OF_DAY) - Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                activity = this@CardActivity) { mDate ->
                setRemindDate(mDate)
            }
        }

        // The picker's hour is an offset from the current hour, so it opens at the reminder's hour.
        findViewById<TextView>(ViewIds.remindDate).setOnClickListener(LambdaClickListener(showRemindTimePicker))
        findViewById<TextView>(ViewIds.remindTime).setOnClickListener((LambdaClickListener(showRemindTimePicker)))

        // Opens the date picker for a reminder on a card that has none yet; the result goes
        // through setRemindDate.
        findViewById<TextView>(ViewIds.addRemindDate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // No hour offset, so the picker opens at the current hour.
                DateUtils.helper.showDatePicker(
                    activity = this@CardActivity) { mDate ->
                    setRemindDate(mDate)
                }
            }
        })

        // Start Date/Time click listeners
        val showStartDateTimePicker: (View) -> Unit = {

            DateUtils.helper.showDatePicker(activity = this@CardActivity) { mDate ->
                setStartDate(mDate)
            }
        }

        // The add link and both start fields open the same picker; the result goes through
        // setStartDate, which may also move or create the due date.
        findViewById<TextView>(ViewIds.addStartDate).setOnClickListener(LambdaClickListener(showStartDateTimePicker))
        findViewById<TextView>(ViewIds.start_date).setOnClickListener(LambdaClickListener(showStartDateTimePicker))
        findViewById<TextView>(ViewIds.start_time).setOnClickListener(LambdaClickListener(showStartDateTimePicker))

        // Due Date/Time click listeners
        val showDueDateTimePicker: (View) -> Unit = {
            val startText = findViewById<TextView>(ViewIds.start_date).text
            DateUtils.helper.showDatePicker(activity = this@CardActivity) { mDate ->
                setDueDate(mDate)
            }
        }

        // The add link and both due fields open the picker; the result goes through setDueDate and
        // then updateDates.
        findViewById<TextView>(ViewIds.addDueDate).setOnClickListener(LambdaClickListener(showDueDateTimePicker))
        findViewById<TextView>(ViewIds.due_date).setOnClickListener(LambdaClickListener(showDueDateTimePicker))
        findViewById<TextView>(ViewIds.due_time).setOnClickListener(LambdaClickListener(showDueDateTimePicker))

        // Delete click listeners
        findViewById<ImageButton>(ViewIds.delStartDate).setOnClickListener(object : View.OnClickListener {
            // Deleting a start date empties the two text views as well as the field, because
            // updateDates decides from the views' text whether a date is set.
            override fun onClick(view: View) {
                findViewById<TextView>(ViewIds.start_date).text = ""
                findViewById<TextView>(ViewIds.start_time).text = ""
                findViewById<LinearLayout>(ViewIds.layoutStartdate).visibility = View.GONE
                findViewById<TextView>(ViewIds.addStartDate).visibility = View.VISIBLE
                // An empty string, not null, marks the cleared start date in the working copy.
                editedCard?.startDate = ""
            }
        })

        findViewById<ImageButton>(ViewIds.delDueDate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<TextView>(ViewIds.due_date).text = ""
                findViewById<TextView>(ViewIds.due_time).text = ""
                findViewById<LinearLayout>(ViewIds.layoutDuedate).visibility = View.GONE
                findViewById<TextView>(ViewIds.addDueDate).visibility = View.VISIBLE
                editedCard?.dueDate = ""
            }
        })

        findViewById<ImageButton>(ViewIds.delRemind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<TextView>(ViewIds.remindDate).text = ""
                findViewById<TextView>(ViewIds.remindTime).text = ""
                findViewById<LinearLayout>(ViewIds.layoutRemind).visibility = View.GONE
                findViewById<TextView>(ViewIds.addRemindDate).visibility = View.VISIBLE
                editedCard?.remindAt = ""
            }
        })

        // Option click listeners
        findViewById<ConstraintLayout>(ViewIds.card_option_assigned).setOnClickListener(object : View.OnClickListener {
            // Option rows react only in edit mode; showCardDetails sets their click listeners back
            // to null.
            override fun onClick(view: View) {
                selectMembers()
            }
        })
        findViewById<ConstraintLayout>(ViewIds.card_option_label).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectLabels()
            }
        })
        findViewById<ConstraintLayout>(ViewIds.card_option_dependencies).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectPrecedents()
            }
        })
        findViewById<ConstraintLayout>(ViewIds.card_option_attached).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                pickFiles()
            }
        })
    }


    /**
     * Object exposed to the editor page under the name "Android" (see showCardDetails). Its
     * onTextChanged receives the editor's HTML whenever the text changes.
     */
    class JsBridge(context: Context) {
        /**
         * The cast throws ClassCastException unless the given context is a CardActivity.
         */
        private val activity: CardActivity = context as CardActivity

        @JavascriptInterface
        fun onTextChanged(html: String) {

            // @JavascriptInterface methods are called on a WebView background thread, so the view
            // work is posted to the UI thread.
            activity.runOnUiThread(SaveButtonEnabler(activity, html))
        }
    }

    private var flag = false

    /**
     * Builds the horizontal attachment list. The adapter is given the channel, whether the user
     * belongs to it, and this activity as FileItemListener.
     */
    private fun setupCardFiles() {
        val channelId = pgCard.channelId
        val isCardMember = isCardMember()
        // Membership is decided once, when the list is built.
        cardAdapter = FileListAdapter(channelId, isCardMember, this)
        cardAdapter!!.setFiles(files)
        findViewById<RecyclerView>(R.id.recyclerCardfiles).adapter = cardAdapter
        findViewById<RecyclerView>(R.id.recyclerCardfiles).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Wires the close button and the completion switch, and paints the card's risk colour without
     * writing it back.
     */
    private fun setupControls() {
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            showViewMode()
        }
        // The switch is on while the card is not complete
        val isIncomplete = (pgCard.complete ?: 0) != 1
        // The switch is inverted: checked means not complete. For example, complete == 1 shows the
        // switch off, and complete null or 0 shows it on.
        findViewById<Switch>(R.id.switchComplete).isChecked = isIncomplete
        // A toggle sends complete = 1 when the switch is turned off and 0 when it is turned on.
        // The switch stays disabled until the request's callback runs.
        findViewById<Switch>(R.id.switchComplete).setOnCheckedChangeListener { _, isChecked ->
            findViewById<Switch>(R.id.switchComplete).isEnabled = false
            // Maps the switch state back to the server value, the inverse of the check above.
            val complete = if (!isChecked) 1 else 0
            BoardProcess.getInstance().completeCard(pgCard.channelId, PGReqCardComplete(pgCard.cardId, complete), {
                val message = if (complete == 0) getString(R.string.text_card_incomplete) else getString(R.string.text_card_completed)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                findViewById<Switch>(R.id.switchComplete).isEnabled = true
            })
        }
        // shouldSync = false only paints the colour, since it came from the server. The !! throws
        // if riskLevel is null.
        applyCardColor(pgCard.riskLevel!!, false)
    }

    /**
     * Shows the card's labels as chips. Each id is looked up in PGData.currentLabels and ids with
     * no match are skipped; a null or empty list hides the label section.
     */
    private fun showLabels(labelIds: ArrayList<Int>?) {

        if(labelIds != null && labelIds.isNotEmpty()) {
            findViewById<ConstraintLayout>(R.id.card_option_label).visibility = View.VISIBLE
            findViewById<PGFlowLayout>(R.id.card_data_label).visibility = View.VISIBLE
            val labelFlowLayout = findViewById<PGFlowLayout>(R.id.card_data_label)
            labelFlowLayout.removeAllViews()

            for(labelId in labelIds) {
                // The null check on labelId has no effect because the list holds Int values;
                // matching is by labelId alone.
                val boardLabel = PGData.currentLabels.find { labelId != null && it.labelId == labelId }
                if(boardLabel != null) {
                    val labelView = LabelView(
                            baseContext,
                            boardLabel.labelName,
                            boardLabel.labelColor
                    )
                    labelView.bind()
                    findViewById<PGFlowLayout>(R.id.card_data_label).addView(labelView)
                }
            }
        } else {
            findViewById<ConstraintLayout>(R.id.card_option_label).visibility = View.GONE
        }
    }

    /**
     * Adds a KeyboardVisibilityListener for the content root's layout changes.
     */
    private fun observeLayout() {
        val activityRoot = window.decorView.findViewById<View>(android.R.id.content)
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(
                KeyboardVisibilityListener(this, activityRoot)
        )
    }


    /**
     * Display card information on the card detail screen
     */
    private fun showCardDetails() {

        // Each call resets the scroll position and every section from pgCard, so the same method
        // serves the first render, the return from edit mode and noticeCardUpdated.
        val cardContentScrollView = findViewById<NestedWebScrollView>(R.id.contentScrollView)
        cardContentScrollView.scrollTo(0, 0)

        findViewById<TextView>(R.id.textTitle).visibility = View.VISIBLE
        findViewById<EditText>(R.id.editTitle).visibility = View.GONE

        findViewById<TextView>(R.id.textTitle).text = pgCard.title
        findViewById<EditText>(R.id.editTitle).setText(pgCard.title)

        val richEditor = findViewById<NestedWebView>(R.id.editor)
        // The editor stays disabled in view mode; showEditMode enables it.
        richEditor.isEnabled = false
        //Load javascript
        val webSettings = richEditor.settings
        // JavaScript has to be on for the Quill page and for the javascript: calls that
        // showEditMode makes.
        webSettings.javaScriptEnabled = true
        richEditor.webViewClient = EditorWebViewClient(richEditor, this)
        // The bridge must be added before the page loads so the page can call
        // Android.onTextChanged.
        richEditor.addJavascriptInterface(JsBridge(this), "Android")
        // The editor page is a bundled asset, loaded again on each call.
        richEditor.loadUrl("file:///android_asset/www/quilljs.html")
        // Posted so that CollapseEditorTask runs after the editor has been laid out.
        richEditor.post(CollapseEditorTask(richEditor, this))

        findViewById<FrameLayout>(R.id.layoutEditComment).visibility = View.VISIBLE

        // Description of card
        if ((pgCard.description ?: "").replace("<[^>]*>".toRegex(), "").trim().isNotEmpty()) {
            // Reached when the description still has text after all HTML tags are stripped and
            // blanks trimmed. For example, "<p><br></p>" counts as no description.
            findViewById<TextView>(R.id.noDescription).visibility = View.GONE
            findViewById<LinearLayout>(R.id.card_data_description).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.noDescription).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.card_data_description).visibility = View.GONE
        }

        findViewById<TextView>(R.id.addStartDate).visibility = View.GONE
        findViewById<TextView>(R.id.addDueDate).visibility = View.GONE
        findViewById<TextView>(R.id.addRemindDate).visibility = View.GONE

        // Start date and due date
        if (pgCard.startDate.isNullOrEmpty() && pgCard.dueDate.isNullOrEmpty()) {
            // With neither date set, a single placeholder replaces both date blocks.
            findViewById<TextView>(R.id.noStartDue).visibility = View.VISIBLE

            findViewById<TextView>(R.id.textStartDate).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutStartdate).visibility = View.GONE
            findViewById<TextView>(R.id.addStartDate).visibility = View.GONE
            findViewById<TextView>(R.id.textDueDate).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutDuedate).visibility = View.GONE
            findViewById<TextView>(R.id.addDueDate).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.noStartDue).visibility = View.GONE
            if (!pgCard.startDate.isNullOrEmpty()) {
                findViewById<TextView>(R.id.textStartDate).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutStartdate).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.delStartDate).visibility = View.GONE
                findViewById<TextView>(R.id.start_date).text = DateUtils.helper.formatMonthDay(pgCard.startDate!!)
                findViewById<TextView>(R.id.start_time).text = DateUtils.helper.formatClock(pgCard.startDate!!)
            } else {
                findViewById<TextView>(R.id.textStartDate).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutStartdate).visibility = View.GONE
            }

            if (!pgCard.dueDate.isNullOrEmpty()) {
                findViewById<TextView>(R.id.textDueDate).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutDuedate).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.delDueDate).visibility = View.GONE
                findViewById<TextView>(R.id.due_date).text = DateUtils.helper.formatMonthDay(pgCard.dueDate!!)
                findViewById<TextView>(R.id.due_time).text = DateUtils.helper.formatClock(pgCard.dueDate!!)
            } else {
                findViewById<TextView>(R.id.textDueDate).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutDuedate).visibility = View.GONE
            }
        }

        // Assigned members
        if ((pgCard.members?.size ?: 0) > 0)
            // Avatars are drawn only when the card has members.
            showAssignedMembers(pgCard.members)

        //Show remind at
        if (!pgCard.remindAt.isNullOrEmpty()) {
            // The remind section appears only when a reminder exists, and without its delete
            // button, since view mode is read-only.
            findViewById<ConstraintLayout>(R.id.card_option_remind).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutRemind).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.delRemind).visibility = View.GONE
            findViewById<TextView>(R.id.remindDate).text = DateUtils.helper.formatMonthDay(pgCard.remindAt!!)
            findViewById<TextView>(R.id.remindTime).text = DateUtils.helper.formatClock(pgCard.remindAt!!)
        } else
            findViewById<ConstraintLayout>(R.id.card_option_remind).visibility = View.GONE
        // Removes the picker listeners that showEditMode put on these fields.
        findViewById<TextView>(R.id.remindDate).setOnClickListener(null)
        findViewById<TextView>(R.id.remindTime).setOnClickListener(null)

        // Labels
        showLabels(pgCard.labels)

        // The checklist and dependencies are drawn again in their read-only view-mode form.
        refreshChecklist()

        refreshDependencies()

        //Dependencies
        if ((pgCard.preCards ?: 0) > 0)
            // Visibility here follows the same preCards rule as refreshDependencies.
            findViewById<ConstraintLayout>(R.id.card_option_dependencies).visibility = View.VISIBLE
        else
            findViewById<ConstraintLayout>(R.id.card_option_dependencies).visibility = View.GONE

        //Attached
        if ((pgCard.fileCount
                        ?: 0) > 0)
            // The attachment section is shown only when pgCard.fileCount is above 0.
            findViewById<ConstraintLayout>(R.id.card_option_attached).visibility = View.VISIBLE
        else
            findViewById<ConstraintLayout>(R.id.card_option_attached).visibility = View.GONE

        //Comments
        findViewById<ConstraintLayout>(R.id.card_option_comments).visibility = View.VISIBLE


        //Hide arrows

        findViewById<ImageView>(R.id.arrowAssigned).visibility = View.GONE
        findViewById<ImageView>(R.id.arrowLabel).visibility = View.GONE
        findViewById<ImageView>(R.id.arrowDependency).visibility = View.GONE
        findViewById<ImageView>(R.id.arrowAttached).visibility = View.GONE

        // Clearing these click listeners is what makes the option rows inert in view mode;
        // showEditMode sets them again.
        findViewById<ConstraintLayout>(R.id.card_option_duedate).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_remind).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_assigned).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_label).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_checklist).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_dependencies).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_attached).setOnClickListener(null)
    }

    /**
     * Appends one comment and updates the Comments tab count. Nothing happens before setupComments
     * has created the adapter.
     */
    private fun addComment(comment: PGCardComment) {
        commentAdapter?.let {
            // The list is changed inside the adapter check, so a comment is never stored without a
            // list to show it.
            comments.add(comment)
            it.notifyDataSetChanged()
            if (comments.size > 0) {
                findViewById<RecyclerView>(R.id.recyclerCardComment)?.scrollToPosition(comments.size - 1)
                findViewById<PGTabLayout>(R.id.cardCommentTabLayout)?.getTabAt(0)?.let {
                    // The tab title is rebuilt from its first space-separated word and the new
                    // count. For example, "Comments 3" becomes "Comments 4". Any words after the
                    // first are dropped.
                    it.text = "${it.text!!.split(" ")[0]} ${comments.size}"
                }
            }
        }
    }

    /**
     * Restores the view-mode toolbar, with save hidden and disabled, and draws the card again.
     */
    private fun showViewMode() {
        findViewById<ImageButton>(R.id.btnClose).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnCancel).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layoutRightOptions).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnSave).visibility = View.GONE
        findViewById<Button>(R.id.btnSave).isEnabled = false
        findViewById<LinearLayout>(R.id.btnEdit).visibility = View.VISIBLE

        showCardDetails()
        // Users who are not members of the card's channel get a read-only screen: no edit,
        // options, completion switch or comment box.
        if (!isCardMember()) {
            findViewById<LinearLayout>(R.id.btnEdit).visibility = View.GONE
            findViewById<ImageButton>(R.id.btnOption).visibility = View.GONE
            findViewById<Switch>(R.id.switchComplete).visibility = View.GONE
            findViewById<FrameLayout>(R.id.layoutEditComment).visibility = View.GONE
        }
    }

    /**
     * One-time view setup called from loadCardDetails.
     */
    private fun initViews() {
        // This window flag lets applyCardColor colour the status bar from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        setupCardFiles()

        setupControls()

        setupListeners()
    }

    /**
     * Opens the system document picker for one or more files; the result comes back as
     * actionAttach.
     */
    private fun pickFiles() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = arrayOf("text/*", "image/*", "audio/*", "application/*")
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.text_select_a_file_to_attach)),
            actionAttach
        )
    }

    /**
     * Opens the card's options popup. The options button is disabled for 1.5 seconds so a quick
     * second tap cannot open a second popup.
     */
    private fun showFollowMenu(parent: View, elevation: Int) {
        val followBtn = findViewById<ImageButton>(ViewIds.btnOption)
        // The Handler at the end enables the button again after 1500 ms, whatever the user picks.
        followBtn.isEnabled = false

        val followers = pgCard.followers
        // Following means the card's followers list holds the stored uid; a null list counts as
        // not following.
        val isFollowed = followers != null && followers.contains(PrefUtil.getUid(this))

        popupMenu(
            // menu content is built from isFollowed and elevation
            CardActivityMenuBuilder(isFollowed, elevation)
        ).show(this, parent)

        // Handler() with no arguments uses the current thread's looper, here the UI thread.
        Handler().postDelayed({ followBtn.isEnabled = true }, 1500)
    }

    /**
     * Toggles following: status 1 follows, status 2 unfollows when the user already follows. The
     * local followers list changes only after the server reports success.
     */
    fun followCard() {
        val cardId = pgCard.cardId
        val request = PGReqFollow(cardId, 1)

        val followers = pgCard.followers

        if (followers != null && followers.contains(PrefUtil.getUid(this))) {
            // PGReqFollow was built with status 1; a user already following is switched to 2.
            request.status = 2
        }

        val process = BoardProcess.getInstance()
        process.followCard(pgCard.channelId, request) {
            // A null followers list is created first so the add below cannot be skipped.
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

    /**
     * The argument is not used; the whole list is redrawn.
     */
    private fun updateComment(comment: PGCardComment) {
        commentAdapter?.notifyDataSetChanged()
    }

    /**
     * Failures are ignored, including the case where inputMethodManager has not been assigned yet.
     */
    private fun showKeyboard(v: View) {
        try {
            inputMethodManager.showSoftInput(v, 0)
        } catch (e: Exception) {
        }
    }

    /**
     * Both modes redraw dependency rows, so the old rows are removed first. Values other than 0
     * and 1 only clear the rows and record the mode.
     */
    private fun setMode(mode: Int) {
        // Without this, rows from the previous mode would remain next to the new ones.
        clearDependencies()
        this.mode = mode

        when (mode) {
            0 -> showViewMode()
            1 -> showEditMode()
        }
    }

    /**
     * Loads the card directly when its board is already the current one. Otherwise it loads that
     * board and its cards first, marks the board current, and then loads the card.
     */
    private fun refreshChannelCard() {
        if (BoardActivity.currentBoardId == pgCard.channelId)
            loadCardDetails()
        else {
            findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE
            val bp = BoardProcess.getInstance()
            bp.loadBoardAndCards(pgCard.channelId) {
                BoardActivity.currentBoardId = pgCard.channelId
                findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE
                loadCardDetails()
            }
        }
    }

    /**
     * Applies the risk colour to the status bar, the toolbar and both title views. With shouldSync
     * true it also sends the value to the server and ignores the reply.
     */
    fun applyCardColor(cardColor: Int, shouldSync: Boolean = true) {
        // 2 maps to the high-risk colour and 3 to the important one; any other value, including 1,
        // uses the normal colour.
        val colorName = when (cardColor) {
            2 -> R.color.risk_high
            3 -> R.color.risk_important
            else -> R.color.risk_normal
        }

        val color = ContextCompat.getColor(this, colorName)
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = color
        }
        findViewById<ConstraintLayout>(ViewIds.cardToolbar).setBackgroundColor(color)
        findViewById<TextView>(ViewIds.textTitle).setBackgroundColor(color)
        findViewById<EditText>(ViewIds.editTitle).setBackgroundColor(color)

        // setupControls passes false because the colour already came from the server.
        if (shouldSync) {
            val process = BoardProcess.getInstance()
            process.updateCard(pgCard.channelId, pgCard.cardId, cardColor) { }
        }
    }

    /**
     * Opens SelectMemberActivity for the card's assignees. The candidates are the members of the
     * card's channel, the current selection is editedCard.members, and the admin is the first
     * board member with memLevel 2 (0 if none). The result returns as actionAssign.
     */
    private fun selectMembers() {
        val action = Intent(this, SelectMemberActivity::class.java)

        // get available members of the team which is containing this channel
        val li = PGData.pgTeamBoardList
        // If the channel is not in PGData.pgTeamBoardList, the picker is not opened.
        val channel = li.firstOrNull { it.channelId == editedCard?.channelId }

        if (channel != null) {
            action.putExtra(IntentKeys.showMemberIds, channel.members)
            action.putExtra(IntentKeys.memberIds, editedCard?.members)

            // The admin is taken from PGData.currentBoard, not from the channel found above.
            val m = PGData.currentBoard.data.members
                .firstOrNull { it.memLevel == 2 }

            // The admin uid is sent under planAdminId, or 0 when no board member has memLevel 2.
            action.putExtra(IntentKeys.planAdminId, m?.uid ?: 0)
            startActivityForResultSlide(action, actionAssign)
        }
    }

    /**
     * Opens the label picker with the current label ids; the result returns under actionEdit.
     */
    private fun selectLabels() {
        val action = Intent(this, SelectLabelActivity::class.java)
        action.putExtra(IntentKeys.labelIds, editedCard?.labels)
        startActivityForResultSlide(action, actionEdit)
    }

    /**
     * Opens the card picker for precedents; the result returns under actionDue with the ids under
     * cardIds.
     */
    private fun selectPrecedents() {
        val action = Intent(this, SelectCardActivity::class.java)

        val precedsOfEdited = editedCard?.preceds ?: ArrayList()
        val alreadySelectedList = ArrayList<Int>()
        alreadySelectedList.addAll(precedsOfEdited)
        // The card's own id is sent as already selected, next to its current precedents.
        alreadySelectedList.add(pgCard.cardId)

        action.putExtra(IntentKeys.selectIds, alreadySelectedList)
        startActivityForResultSlide(action, actionDue)
    }

    /**
     * Adds one row for a precedent card. With isNew the id is also appended to editedCard.preceds,
     * so the save includes it.
     */
    private fun addDependencyView(cardId: Int, isNew: Boolean) {
        if (isNew)
            // The id is stored even when no row is drawn below, because the card is not in
            // PGData.currentCards.
            editedCard?.preceds?.add(cardId)
        val parentLayout = findViewById<LinearLayout>(ViewIds.card_data_dependencies)
        val childView = LayoutInflater.from(this)
            .inflate(R.layout.item_card_dependency, parentLayout, false)

        // Only cards found in PGData.currentCards get a row; unknown ids are left out silently.
        val precedent = PGData.currentCards.firstOrNull { card -> card.cardId == cardId }
        precedent?.let {
            val cardTitleView = childView.findViewById<TextView>(ViewIds.cardDependencyTitle)
            cardTitleView.text = precedent.title
            // The unlink control works only for members in edit mode; elsewhere it is hidden.
            if (isCardMember() && mode == 1) {
                val unlinkButton = childView.findViewById<TextView>(ViewIds.btnDepUnlink)
                unlinkButton.setOnClickListener {
                    val tempCard = editedCard
                    // Unlinking removes the id from the working copy and the row from the screen;
                    // pgCard is untouched until a save.
                    tempCard?.preceds?.remove(cardId)
                    parentLayout.removeView(childView)
                }
            } else
                childView.findViewById<TextView>(ViewIds.btnDepUnlink).visibility = View.GONE

            // Tapping a row opens that card; see openCardActivity.
            childView.setOnClickListener { openCardActivity(cardId) }

            parentLayout.addView(childView)
        }
    }

    /**
     * Removes every dependency row; setMode calls this before each mode change.
     */
    private fun clearDependencies() {
        val parentLayout = findViewById<LinearLayout>(ViewIds.card_data_dependencies)
        parentLayout.removeAllViews()
    }

    // drops the unsaved attachments: cancels pending uploads and deletes uploaded files
    private fun clearAttachments() {
        // The working copy is dropped first, so no later edit handler can write into it.
        editedCard = null
        // Uploads still running are cancelled; a null entry means the call object was not kept.
        for (request in fileRequests.values) {
            request?.cancel()
        }
        // Every file started in this session is also deleted on the server and removed from the
        // list, whether or not its upload finished. The deleteFile results are not checked.
        for (item in fileRequests.keys) {
            val pgReqDeleteFile = PGReqDeleteFile(item.fileId)
            PGNBoard.deleteFile(pgCard.channelId, pgReqDeleteFile) { }
            files.remove(item)
        }
        // For example, 2 files remaining give the label text plus " (2)"; none gives the label
        // text plus a trailing space.
        val count = if (files.isNotEmpty()) "(" + files.size + ")" else ""
        findViewById<TextView>(ViewIds.labelAttachedFile).text =
            getString(R.string.text_attached_files) + " " + count
        // Emptied so a later save or cancel does not act on these files again.
        fileRequests.clear()
        setMode(0)
    }

    /**
     * Shows and stores a new reminder time. Unlike the start and due dates, it does not run
     * updateDates.
     */
    private fun setRemindDate(remindAt: String) {
        findViewById<Button>(ViewIds.btnSave).isEnabled = true
        findViewById<LinearLayout>(ViewIds.layoutRemind).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.delRemind).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.addRemindDate).visibility = View.GONE
        editedCard?.remindAt = remindAt
        // Uses DateUtils' own format functions, not DateUtils.helper.
        findViewById<TextView>(ViewIds.remindDate).text = DateUtils.formatMonthDay(remindAt)
        findViewById<TextView>(ViewIds.remindTime).text = DateUtils.formatClock(remindAt)
    }

    /**
     * Shows and stores a new start date, then lets updateDates move or create the due date.
     */
    private fun setStartDate(startDate: String) {
        findViewById<Button>(ViewIds.btnSave).isEnabled = true
        findViewById<LinearLayout>(ViewIds.layoutStartdate).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.delStartDate).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.addStartDate).visibility = View.GONE
        findViewById<TextView>(ViewIds.start_date).text = DateUtils.formatMonthDay(startDate)
        findViewById<TextView>(ViewIds.start_time).text = DateUtils.formatClock(startDate)
        // Without editedCard, only the display changes.
        editedCard?.let {
            it.startDate = startDate
            updateDates(startDate)
        }
    }

    // keeps the start date from being later than the due date
    private fun updateDates(newDate: String) {
        // Keeps start before due in editedCard. The decision depends on what the date views show:
        // whether the due text and the start text are empty.
        val card = editedCard ?: return
        // Due date shown: missing start dates are filled in, and dates in the wrong order are
        // corrected.
        if (!findViewById<TextView>(ViewIds.due_date).text.isNullOrEmpty()) {
            // A due date with no start date gets a start date of the current time, through
            // setStartDate, which calls back in here.
            if (findViewById<TextView>(ViewIds.start_date).text.isNullOrEmpty()) {
                val date = DateUtils.currentIsoTime()
                setStartDate(date)

                return
            }

            if (findViewById<TextView>(ViewIds.due_date).text.isNullOrEmpty()) return
            if (findViewById<TextView>(ViewIds.start_date).text.isNullOrEmpty()) return

            // Both dates must be stored before they can be parsed and compared.
            if (card.startDate == null || card.dueDate == null) return
            val startDate = DateUtils.parseIso(card.startDate)
            val dueDate = DateUtils.parseIso(card.dueDate)

            // newDate differs from the start date, so the due date was the one changed.
            if (newDate != card.startDate) {
                // Nothing changes unless newDate is the due date and start now falls after it.
                if (newDate != card.dueDate || startDate.compareTo(dueDate) <= 0) return

                // The start moves to midnight on the due date's day. Whatever precedes the first
                // 'T' becomes the due date's value and everything after that 'T' is cut, so the
                // result is the due date's day part followed by 'T' and 00:00:00.000Z, passed
                // through DateUtils.convertToUtc.
                val substitution = DateUtils.convertToUtc(
                    card.startDate!!.replaceBefore('T', card.dueDate!!.split(*charArrayOf())[0])
                        .replaceAfter('T', "") + "00:00:00.000Z"
                )

                setStartDate(substitution)

                return
            }

            // The start date was the one changed; it is fine when it is not later than the due
            // date.
            if (startDate.compareTo(dueDate) <= 0) return

            // Otherwise the due date moves to 23:59:59.000Z on the start date's day, built the
            // same way, and setDueDate applies it.
            val substitution = DateUtils.convertToUtc(
                card.dueDate!!.replaceBefore('T', card.startDate!!.split(*charArrayOf())[0])
                    .replaceAfter('T', "") + "23:59:59.000Z"
            )
            setDueDate(substitution)
        } else {
            // No due date is shown: setting a start date also sets a due date at the end of that
            // same day.
            val date = DateUtils.toEndOfDay(newDate)
            setDueDate(date)
        }
    }

    /**
     * The fields cardChannelId and cardId are separate from pgCard's own ids.
     */
    private var cardChannelId = 0
    private var cardId:Int = 0
    /**
     * Aliases over the action* codes. Results are matched in onActivityResult by the action*
     * value, so selectBoardRequestCode lands in the actionLabel branch (move), openCardRequestCode
     * in the actionDependency branch, and intentRequestCode in the actionArchive branch (cover
     * check).
     */
    private val memberRequestCode: Int = actionAssign
    private val labelRequestCode: Int = actionEdit
    private val selectBoardRequestCode: Int = actionLabel
    private val openCardRequestCode: Int = actionDependency
    private val intentRequestCode: Int = actionArchive

    /**
     * Redraws the comment list after a comment changes and rewrites the Comments tab count. A
     * comment not in the list gives position -1; the full redraw that follows still covers it.
     */
    fun refreshComments(comment: PGCardComment) {
        val position = comments.indexOf(comment)
        commentAdapter?.notifyItemChanged(position)
        commentAdapter?.notifyDataSetChanged()

        val tab = findViewById<PGTabLayout>(R.id.cardCommentTabLayout)!!.getTabAt(0)
        tab?.let {
            var stitle = it.text!!

            // The tab keeps its first word plus the count, or only the first word when there are
            // no comments. For example, "Comments 4" with 3 comments becomes "Comments 3".
            stitle = if(comments.size>0)
                stitle.split(" ")[0] + " " + comments.size
            else
                stitle.split(" ")[0]

            tab.text  = stitle
        }
    }

    /**
     * Closes the screen: removes MQTT channel callbacks registered by the task-list path, detaches
     * from pgCard's observer, hides the keyboard, and returns RESULT_OK when opened from a
     * dependency row.
     */
    private fun exitCard(){
        val taskType = baseIntent.getStringExtra(IntentKeys.taskType) ?: ""
        // Only the taskType path of initContent registers channel callbacks, so only that path
        // removes them.
        if(taskType.isNotEmpty()){ MqttManager.getInstance().removeChannelCallbacks() }
        // Clearing the observer stops pgCard from calling noticeCardUpdated on a finished screen.
        pgCard.observer = null
        hideKeyboard()
        // The opening card handles this result in its actionDependency branch.
        if(editing) setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Failures are ignored, as in showKeyboard.
     */
    private fun hideKeyboard(){
        try {
            inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        } catch (e: Exception) { }
    }

    /**
     * Main loading path. Null lists are replaced with empty ones, the views are built, the first
     * activity page is fetched, NotificationReceiver is informed, and the card, its files and its
     * comments are requested in parallel.
     */
    private fun loadCardDetails(){
        // After these lines the views can read actions, preceds, labels and members without null
        // checks.
        if(pgCard.actions==null) pgCard.actions = arrayListOf()
        if(pgCard.preceds==null) pgCard.preceds = arrayListOf()
        if(pgCard.labels==null) pgCard.labels = arrayListOf()
        if(pgCard.members==null) pgCard.members = arrayListOf()
        // initViews, setupComments and setupRecyclerView must run before the replies arrive,
        // because the reply callbacks notify the adapters they create.
        initViews()
        setupComments()
        setupRecyclerView()
        sendCardBroadcast()

        val board = BoardProcess.getInstance()

        //Getting card
        board.getCard(pgCard.channelId, pgCard.cardId, CardLoadCallback(this))

        //Getting the attachments
        board.getCardFiles(pgCard.channelId,pgCard.cardId){
            // A null or empty file list leaves the attachment section as it was.
            if(it.data!=null && it.data!!.isNotEmpty()) {
                findViewById<ConstraintLayout>(R.id.card_option_attached).visibility = View.VISIBLE
                findViewById<TextView>(R.id.labelAttachedFile).text =
                    getString(R.string.text_attached_files) + " (${it.data!!.size})"
                // Files are appended, not replaced, so any placeholders already in the list are
                // kept.
                files.addAll(it.data!!)
                cardAdapter?.notifyDataSetChanged()
            }
        }

        // Fetches page 1 with up to 9999 comments.
        board.getComments(pgCard.channelId, pgCard.cardId,1,9999){
                 it?.let {
                     if(!it.data.isNullOrEmpty()) {
                         comments.addAll(it.data?.toList() ?: mutableListOf<PGCardComment>())
                         commentAdapter?.notifyDataSetChanged()

                         val grp = findViewById<ConstraintLayout>(R.id.card_option_comments)
                         Log.i("Calculate",grp.top.toString())
                         val outer = findViewById<FrameLayout>(R.id.layoutEditComment)
                         Log.i("Calculate",outer.top.toString())

                         if (comments.size > 0) {
                             val tab = findViewById<PGTabLayout>(R.id.cardCommentTabLayout)!!.getTabAt(0)
                             tab?.let {
                                 // Here the count is appended to the full current tab title;
                                 // addComment and refreshComments instead rebuild the title from
                                 // its first word.
                                 val title = "${tab.text} ${comments.size}"
                                 tab.text = title
                             }
                             val commentList = findViewById<RecyclerView>(R.id.recyclerCardComment)
                             commentList?.scrollToPosition(comments.size - 1)
                         }
                     }
                 }
        }

    }

    /**
     * True when the board in PGData.pgTeamBoardList with pgCard's channelId lists the stored uid
     * among its members; a board that is missing or has no member list gives false.
     */
    private fun isCardMember():Boolean{
        PGData.pgTeamBoardList.forEach {
            if(it.channelId == pgCard.channelId){
                if(it.members?.contains(PrefUtil.getUid(this))==true)
                    return true
            }
        }
        return false
    }

    /**
     * Asks for confirmation, then archives the card. On success the screen closes; the progress
     * overlay is hidden in either case.
     */
    private fun confirmArchive(cardId: Int) {
        NotificationHelper.showConfirmDialog(getString(R.string.text_confirm),getString(R.string.text_want_to_archive_this_card)
            ,this
            ,{
                findViewById<FrameLayout>(R.id.progressLayout).visibility = View.VISIBLE
                BoardProcess.getInstance().archiveCard(pgCard.channelId,cardId){
                    // Only success leaves the screen; on failure the card stays open with nothing
                    // else shown.
                    if(it.code == PGCode.SUCCESS) exitCard()
                    findViewById<FrameLayout>(R.id.progressLayout).visibility = View.GONE
                } },{ })
    }

    /**
     * Same flow as confirmArchive, with a delete request.
     */
    private fun confirmDelete(cardId: Int) {
        NotificationHelper.showConfirmDialog(getString(R.string.text_confirm),getString(R.string.text_want_to_delete_this_card)
            ,this
            ,{
                findViewById<FrameLayout>(R.id.progressLayout).visibility = View.VISIBLE
               BoardProcess.getInstance().deleteCard(pgCard.channelId,cardId){
                   if(it.code == PGCode.SUCCESS) exitCard()
                   findViewById<FrameLayout>(R.id.progressLayout).visibility = View.GONE}
               },{
                    })
    }

    /**
     * Opens the board and list picker for moving the card; the choice comes back in the
     * actionLabel branch of onActivityResult, which performs the move.
     */
    fun openSelectBoard(cardId: Int) {
        val intent = Intent(this,SelectBoardAndCardlistActivity::class.java)
            .apply {
                action = IntentKeys.actionSelectOne
                // The card's current channel is sent under selectIds.
                putExtra(IntentKeys.selectIds,pgCard.channelId)
            }
        startActivityForResultSlide(intent, selectBoardRequestCode)
    }

    /**
     * Opens a precedent card in a new CardActivity. fromDependency makes the child return
     * RESULT_OK, which triggers the dependency redraw here.
     */
    private fun openCardActivity(cardId: Int) {
        val intent = Intent(this,CardActivity::class.java)
            .apply {
                putExtra(IntentKeys.cardId,cardId)
                // The child reads this into editing in its initContent.
                putExtra(IntentKeys.fromDependency,true)
            }
        startActivityForResult(intent,openCardRequestCode)

    }

    /**
     * Sets the flag that isEditing returns; the app bar listener toggles it.
     */
    fun setRefreshPending(refresh: Boolean) {
        this.dirty = refresh
    }

    /**
     * Activities that the base class starts through startIntent report back under
     * intentRequestCode, whose result branch checks the cover image against the remaining files.
     */
    override fun startIntent(intent: Intent) {
        startActivityForResult(intent,intentRequestCode)
    }

    /**
     * Wires the toolbar, app bar, tabs and comment box, using the layout's synthetic view
     * properties.
     */
    fun setupListeners(){
        observeLayout()
        // Focusing the title expands the app bar without animation and takes focus from the rich
        // editor, so only one of them shows a keyboard target.
        editTitle.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                appBarLayout.setExpanded(true, false)
                editor.clearFocus()
            }
        }

        // Replaces the app bar's behavior with one whose drag callback refuses touch drags.
        if(appBarLayout.layoutParams != null){
            (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.Behavior().apply {
                setDragCallback(NoDragCallback())
            }
        }

        // The work is posted so it runs after the current layout pass rather than inside the
        // offset callback.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                // The isEditing checks make each branch act only once per change between collapsed
                // and expanded, not on every offset step.
                layout.post(object : Runnable {
                    override fun run() {
                        // Fully collapsed: show the title on a single line
                        if (Math.abs(verticalOffset) - layout.totalScrollRange > -1) {
                            // Fully collapsed: a bar with a scroll range of 300 reaches this at
                            // offset -300, since 300 - 300 = 0 is above -1, but not at -299. The
                            // flag goes false and both titles go to a single line.
                            if (isEditing) {
                                setRefreshPending(false)
                                textTitle.setSingleLine(true)
                                editTitle.setSingleLine(true)
                            }
                        } else {
                            // Any other offset: the flag goes true and the titles may wrap again.
                            if (!isEditing) {
                                setRefreshPending(true)
                                textTitle.setSingleLine(false)
                                editTitle.setSingleLine(false)
                            }
                        }
                    }
                })
            }
        })

        // The card id is handed to showFollowMenu as its elevation argument.
        btnOption.setOnClickListener {
            showFollowMenu(it, pgCard.cardId)
        }

        // Edit mode starts at once while the close and options controls fade out.
        btnEdit.setOnClickListener {
            AnimationUtil.companion.fadeOut(layoutRightOptions) { }
            AnimationUtil.companion.fadeOut(btnClose) { }
            setMode(1)
        }
        btnSave.setOnClickListener {
            saveCard()
        }

        // Cancel discards the edit session, including uploads started during it.
        btnCancel.setOnClickListener {
            clearAttachments()
        }
        
        // The link is greyed out and disabled while a blank row is open; onNewItemCancelled turns
        // it back on.
        tvAddChecklist.setOnClickListener { 
            tvAddChecklist.isEnabled = false
            tvAddChecklist.setTextColor(ContextCompat.getColor(this, R.color.font_gray))
            addChecklistItem()
        }

        cardCommentTabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 shows comments and tab 1 the activity log; a null tab is ignored.
                when(tab?.position) {
                    null -> {}
                    0 -> {
                        containerCardComment.visibility = View.VISIBLE
                        containerCardActivity.visibility = View.GONE
                    }
                    1 -> {
                        containerCardComment.visibility = View.GONE
                        containerCardActivity.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Switches the post button between enabled and disabled as the box goes from empty to
        // non-empty and back. The early returns skip repainting when the state does not change.
        editAddComment.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The colour changes together with the enabled state, so the button's look matches
                // whether it can post.
                if(s?.isEmpty() == true){
                    if(!postAddComment.isEnabled) return
                    else {
                        postAddComment.isEnabled = false
                        postAddComment.setTextColor(ContextCompat.getColor(this@CardActivity, R.color.font_deep_white))
                    }
                }else{
                    if(postAddComment.isEnabled) return
                    else {
                        postAddComment.isEnabled = true
                        postAddComment.setTextColor(ContextCompat.getColor(this@CardActivity, R.color.font_light_green))
                    }
                }
            }

        })
        
        // One listener instance handles both posting and editing, depending on selectedComment.
        postAddComment.setOnClickListener(PostCommentClickListener())
    }

    /**
     * Appends a blank checklist row to editedCard and shows it in the adapter. Requires edit mode:
     * the !! and the adapter cast below throw otherwise.
     */
    fun addChecklistItem(){
        // New items get a negative id below the smallest existing one
        val orderId = (editedCard?.actions?.minByOrNull { it.actionId }?.actionId ?: 0).let { if(it > 0) 0 else it } - 1

        // Sort value of the item with the highest sort
        val sort = (editedCard?.actions?.maxByOrNull { it.sort ?: 0 }?.sort ?: 1)

        // For example, ids 5 and 8 give 0 - 1 = -1, ids -1 and 3 give -2, and no items give -1.
        // With sorts 1 and 4 the new row also gets 4, the same as the current highest. The creator
        // is the stored uid.
        val item = PGCardActionItem(orderId, "", sort, null, PrefUtil.getUid(this), null, 1)
        editedCard?.actions?.add(item)
        val adapter = card_data_checklist.adapter as CardChecklistAdapter
        // The full list is handed to the adapter again so the blank row appears at the end.
        adapter.setItems(editedCard!!.actions)

        // The title is locked while a checklist row is being added.
        editTitle.isEnabled = false
        btnSave.isEnabled = true

        // Scrolls the page to the checklist section and the list to its last row, the new one.
        contentScrollView.scrollTo(0, card_option_checklist.top)
        card_data_checklist.scrollToPosition(adapter.getItemCount()-1)
    }

    /**
     * Sets or clears the edit-mode copy; saveCard passes null after a successful save.
     */
    fun setCurrentCard(cardData: PGCardItem?){
        editedCard = cardData
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_card
    }

	/**
	 * Chooses the card by entry path. With a taskType extra, the card comes from a PGData task
	 * list, is fetched fresh from the server, and MQTT updates for its channel are watched.
	 * Without one, the card comes from PGData.currentCards and is shown at once.
	 */
	override fun initContent(savedInstanceState: Bundle?) {
		inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// -1 marks a missing cardId extra; single below then finds no card.
		val cardId = baseIntent.getIntExtra(IntentKeys.cardId, -1)
		val taskType = baseIntent.getStringExtra(IntentKeys.taskType) ?: ""
		files.clear()
		fileRequests.clear()

		// single throws unless exactly one card in the chosen list has this id, and a taskType
		// outside these four leaves pgCard unassigned.
		if(taskType.isNotEmpty()) {
			when(taskType) {
				IntentKeys.taskLatestUpdated -> {
					pgCard = PGData.pgTeamLatest.single { it.cardId == cardId }
				}
				IntentKeys.taskOverDue -> {
					pgCard = PGData.pgTeamOverdue.single { it.cardId == cardId }
				}
				IntentKeys.taskDueThisWeek -> {
					pgCard = PGData.pgTeamThisweek.single { it.cardId == cardId }
				}
				IntentKeys.taskNoDueDate -> {
					pgCard = PGData.pgTeamNodue.single { it.cardId == cardId }
				}
			}
			// A missing or non-positive channelId extra falls back to the card's own channel.
			var channelId = baseIntent.getIntExtra(IntentKeys.channelId, 0)

			if(channelId < 1) {
				// fall back to the card's own channel
				channelId = pgCard.channelId
			}
			// The progress overlay covers both requests below; whichever finishes first hides it.
			progressLayout.visibility = View.VISIBLE
			// get board in background
			BoardProcess.getInstance().getBoardDetail(channelId) { res ->
				progressLayout.visibility = View.GONE

				// The board detail is stored as PGData.currentBoard only on success; selectMembers
				// reads its member list.
				if(res.code == PGCode.SUCCESS) {
					PGData.currentBoard = res
				}
			}
			// The switch stays hidden until the fresh card has arrived and set its state.
			switchComplete.visibility = View.GONE
			// load the card detail
			BoardProcess.getInstance().getCard(channelId, cardId) {
				progressLayout.visibility = View.GONE

				// A null or failed result leaves the task-list copy of pgCard in place and shows
				// the deleted-card toast; the screen is not built in that case.
				if(null != it && it.code == PGCode.SUCCESS) {
					pgCard = it.data!!
					val complete = pgCard.complete
					// The name says complete, but the value is true when the card is not complete,
					// which matches the inverted switch in setupControls.
					val isComplete = complete == null || complete != 1
					switchComplete.isChecked = isComplete
					switchComplete.visibility = View.VISIBLE
					loadCardDetails()
				}
				else {
					NotificationHelper.showToast(getString(R.string.text_card_deleted_message), this)
				}
			}

			// Channel messages update comments live. This registration is removed again in
			// exitCard.
			MqttManager.getInstance().registerChannel(channelId, object : MqttManager.MessageCallback {
				override fun onMessage(mqttMsg: PlanMessage) {
					// A message with planId "A" sent under the current uid is skipped, and so is
					// any message whose value is not this card's id.
					if(mqttMsg.planId == "A"
						&& mqttMsg.sequenceNumber == PrefUtil.getUid(applicationContext)) {
						return
					}

					if(pgCard.cardId != mqttMsg.value) {
						return
					}

					runOnUiThread {
						when(mqttMsg.type) {
							// This message type puts mqttMsg.text into the comment whose commentId
							// equals mqttMsg.index; an unknown index changes nothing, but the list
							// is still redrawn.
							PlanMessage.MqttTopicKeys.addCameraCommand -> {
								commentAdapter?.comments?.firstOrNull { it.commentId == mqttMsg.index }?.comment = mqttMsg.text
								commentAdapter?.notifyDataSetChanged()
							}
							PlanMessage.MqttTopicKeys.deleteCameraCommandCode -> {
								// This type marks the matching comment deleted through
								// removeComment.
								commentAdapter?.comments?.firstOrNull { it.commentId == mqttMsg.index }?.run {
									removeComment(this)
								}
							}
						}
					}
				}
			})
		}
		else {
			// Default entry: single throws unless exactly one card in PGData.currentCards has the
			// id.
			pgCard = PGData.currentCards.single { it.cardId == cardId }
			// Set when this card was opened from another card's dependency row; exitCard then
			// returns RESULT_OK.
			editing = baseIntent.getBooleanExtra(IntentKeys.fromDependency, false)
			loadCardDetails()
		}
	}

	override fun onToolbarReady() {}


	/**
	 * Loads the next page of the activity log while autoScroll is true. The card id and page come
	 * from the fields, so calls must not overlap, or a page may be requested twice.
	 */
	override fun onLoadMore() {
		val isScrolling = autoScroll

		if(isScrolling) {
			// Results come back asynchronously; currentPage changes only inside the callback.
			BoardProcess.getInstance().getActivities(pgCard.channelId, pgCard.cardId, currentPage, pageSize) {
				if((it?.data?.size ?: 0) > 0) {
					actionAdapter?.cardActivities?.addAll(it?.data?.toList() ?: arrayListOf())
					// The insert position is (currentPage - 1) * pageSize. For example, page 2
					// with 30 items inserts 30 rows from position 30.
					actionAdapter?.notifyItemRangeInserted(((currentPage - 1) * pageSize),
							(it?.data?.size ?: 0))
				}

				// A page with fewer than 30 items is taken as the last, and no further pages are
				// requested. When the last page happens to hold exactly 30, the next call returns
				// 0 items and stops then.
				if((it?.data?.size ?: 0) < 30) {
					autoScroll = false
				}
				else {
					currentPage++
				}
			}
		}
	}

	/**
	 * PGCardItem.Observer callback: in view mode the screen is redrawn from the updated pgCard.
	 * Edit mode is left alone so that unsaved changes are not overwritten.
	 */
	override fun noticeCardUpdated() {
		if(mode == 0) {
			setMode(0)
		}
	}

    /**
     * Returns the app bar flag, true while the bar is not fully collapsed.
     */
    val isEditing: Boolean
        get() = dirty

    /**
     * Handles picker results by request code. Cancelled results are ignored. Each branch casts its
     * extra with as, so a missing extra throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            /*Members selected */
            if (requestCode == actionAssign) {
                // The new assignees are stored and drawn at once; save is enabled only when they
                // differ from the stored ones.
                val memberIds = intent?.extras?.getSerializable(IntentKeys.memberIds) as ArrayList<Int>
                editedCard?.members = memberIds
                showAssignedMembers(memberIds)

                val storedIds = pgCard.members?.toTypedArray()
                val newIds = editedCard?.members?.toTypedArray()

                // Arrays.deepEquals treats the same ids in another order as a change.
                if (Arrays.deepEquals(storedIds, newIds)) {
                    return
                } else {
                    val saveButton = findViewById<Button>(ViewIds.btnSave)
                    saveButton.isEnabled = true
                }

            } else if (requestCode == actionDelete) {
                // Picker result for a checklist item's assignee; only the first chosen id is used,
                // and an empty choice does nothing.
                val memberIds = intent?.extras?.getSerializable(IntentKeys.memberIds) as ArrayList<Int>
                if (memberIds.size <= 0) {
                    return
                }

                // assignChecklistItem applies the id to the item remembered in selectedActionId.
                assignChecklistItem(memberIds[0])
                val saveButton = findViewById<Button>(ViewIds.btnSave)
                saveButton.isEnabled = true

            } else if (requestCode == actionEdit) {
                // Labels are replaced and redrawn, and save is enabled without comparing against
                // the old set.
                val labelIds = intent?.extras?.getSerializable(IntentKeys.labelIds) as ArrayList<Int>
                editedCard?.labels = labelIds
                showLabels(labelIds)
                val saveButton = findViewById<Button>(ViewIds.btnSave)
                saveButton.isEnabled = true
            } else if (requestCode == actionDue) {

                // Precedent picker result; an empty selection is ignored.
                val cardIds = intent?.extras?.getSerializable(IntentKeys.cardIds) as ArrayList<Int>
                if (cardIds.size <= 0) {
                    return
                }

                // showDependencyIds adds the rows and appends the ids to editedCard.preceds.
                showDependencyIds(cardIds)
                val saveButton = findViewById<Button>(ViewIds.btnSave)
                saveButton.isEnabled = true

            } else if (requestCode == actionLabel) {

                findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE

                // Bundle.getInt returns 0 for a missing key, so a missing plan or list reaches the
                // request as 0.
                val planId = intent?.extras?.getInt(IntentKeys.channelId)
                val stageId = intent?.extras?.getInt(IntentKeys.boardListId)
                val movePoceed = PGReqMoveItem(pgCard.cardId, null, planId, stageId)

                // Moving the card leaves this screen on success, since the card no longer belongs
                // here.
                BoardProcess.getInstance().moveCardToAnotherPlan(pgCard.channelId, movePoceed) {
                    if (it.code == PGCode.SUCCESS) {
                        exitCard()
                    }
                    findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE
                }

            } else if (requestCode == actionAttach) {

                // Picked files are uploaded at once. Each gets a placeholder in files while its
                // upload runs, and the call is recorded in fileRequests so that cancelling the
                // edit can undo it.
                if (intent != null) {
                    var clipData: ClipData? = null

                    // ClipData is present when several files were picked; otherwise the single
                    // file is in intent.data.
                    if (intent!!.clipData != null) {
                        clipData = intent!!.clipData ?: return

                        for (i in 0 until clipData.itemCount) {
                            val clipDataItemAt = clipData.getItemAt(i)
                            val uri = clipDataItemAt.uri
                            var mimeType = FileUtil.getMimeType(uri)

                            if (mimeType == null) {
                                mimeType = "application/octet-stream"
                            }

                            // The generated name combines the stored email and the current time in
                            // milliseconds, and is used both as the upload name and as the stamp
                            // the handler matches on.
                            val name = "android-" + PrefUtil.getEmail(baseContext) + "-" + System.currentTimeMillis()

                            // The placeholder carries the generated name and is appended at the
                            // end of the list, which is then scrolled to it.
                            val newFi =  PGFileItem(0, null, null, null, null, null, null, null, null,null, name, true)
                            files.add(newFi)
                            cardAdapter?.notifyItemInserted(files.size - 1)

                            findViewById<RecyclerView>(ViewIds.recyclerCardfiles).scrollToPosition(files!!.size - 1)

                            try {
                                // If starting the upload throws, an alert is shown and the
                                // placeholder is removed from files again.
                                val cb = BoardProcess.getInstance().uploadCardFile(pgCard.channelId, pgCard.cardId, name, mimeType, uri, applicationContext, FileUploadResultHandler(name, this, intent))
                                // Recording the call lets clearAttachments cancel it and delete
                                // the file when the edit is discarded.
                                fileRequests.put(newFi,cb)
                            }
                            catch (ex:Exception) {
                                // If starting the upload throws, the placeholder is taken out
                                // again.
                                files.remove(newFi)
                                // The removed placeholder was the last item, so its old index
                                // equals the new size. For example, with 3 files, the placeholder
                                // at index 3 is removed and notifyItemRemoved(3) is sent.
                                cardAdapter?.notifyItemRemoved(files.size)
                                NotificationHelper.showAlert(getString(R.string.text_notification), getString(R.string.text_please_use_wifi_to_upload_files), this, {})
                            }

                        }
                    } else {

                        // Single-file path, the same steps with FileUploadRetryHandler.
                        val data = intent!!.data

                        if (data != null) {

                            var mimeType = FileUtil.getMimeType(data)

                            if (mimeType == null) {
                                mimeType = "application/octet-stream"
                            }

                            val name = "android-" + PrefUtil.getEmail(baseContext) + "-" + System.currentTimeMillis()

                            val newFi =PGFileItem(0, null, null, null, null, null, null, null, null,null, name, true)
                            files.add(newFi)
                            cardAdapter?.notifyItemInserted(files.size - 1)

                            findViewById<RecyclerView>(ViewIds.recyclerCardfiles).scrollToPosition(files!!.size - 1)

                            try {
                                // The stamp and this activity are handed to the handler so it can
                                // find and update the placeholder.
                                val cb = BoardProcess.getInstance().uploadCardFile(pgCard.channelId, pgCard.cardId, name, mimeType, data, applicationContext, FileUploadRetryHandler(name, this, intent))
                                fileRequests.put(newFi,cb)
                            }
                            catch (ex:Exception) {
                                files.remove(newFi)
                                cardAdapter?.notifyItemRemoved(files.size)
                                NotificationHelper.showAlert(getString(R.string.text_notification), getString(R.string.text_please_use_wifi_to_upload_files), this, {})
                            }

                        } else {

                            NotificationHelper.showToast(getString(R.string.text_could_not_select_this_file), this)
                        }
                    }
                }

            } else if (requestCode == actionMove) {

            } else if (requestCode == actionDependency) {

                // A dependency card opened from here came back with RESULT_OK, so the rows are
                // rebuilt for the current mode.
                clearDependencies()
                if (mode == 1) {
                    showTargetDependencies()
                } else {
                    refreshDependencies()
                }

            } else if (requestCode == actionArchive) {

                // Result of an activity started through startIntent. The file list is redrawn, and
                // if no file's thumbUrl matches the card's coverUrl, the cover is cleared on
                // pgCard only.
                cardAdapter?.notifyDataSetChanged()
                // A null adapter or file list also counts as no match and clears the cover.
                val item = cardAdapter?.getFiles()?.firstOrNull{it.thumbUrl==pgCard.coverUrl}

                if (item == null) {
                    pgCard.coverUrl = ""
                    pgCard.coverId  = 0
                }

            }
        }
    }

    /**
     * Back is handled in priority order: leave the editor, close the comment sheet, ask about
     * unsaved edits in edit mode, and otherwise leave the screen.
     */
    override fun onBackPressed() {

        // The first back press only takes focus from the editor and hides the keyboard.
        if (findViewById<NestedWebView>(ViewIds.editor).hasFocus()) {

            hideKeyboard()
            findViewById<NestedWebView>(ViewIds.editor).clearFocus()
            findViewById<NestedWebScrollView>(ViewIds.contentScrollView).requestFocus()
        } else if (findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility == View.VISIBLE) {
            // Closing the sheet also clears the selection, so the next post creates a new comment.
            findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.btnEdit).visibility = View.VISIBLE
            selectedComment = null
        } else if (mode == 1) {
            // In edit mode, Save runs saveCard. Cancel, or dismissing the cancelable dialog, runs
            // clearAttachments through the cancel listener, which discards the edits and returns
            // to view mode.
            try {
                val builder = AlertDialog.Builder(this@CardActivity)
                builder.setMessage(getString(R.string.text_save_confirm))

                builder.setCancelable(true)
                // The screen stays open after saving; saveCard returns it to view mode.
                builder.setPositiveButton(getString(R.string.text_save), DialogInterface.OnClickListener { dialog, which -> saveCard() })
                builder.setNegativeButton(getString(R.string.text_cancel), DialogCancelListener)

                val dialog = builder.create()
                // Reached by the negative button, which calls cancel(), and by back or an outside
                // touch, since the dialog is cancelable.
                dialog.setOnCancelListener(DialogInterface.OnCancelListener { clearAttachments() })
                dialog.show()

            } catch (tex: Exception) {
                Logger.log(NotificationHelper.getLogTag(), tex.toString())
            }


        } else {
            // View mode with nothing open: leave the screen.
            exitCard()
        }
    }

    /**
     * Registers on the event bus for the whole life of the activity; onDestroy unregisters.
     */
    override  fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Registration happens after super.onCreate.
        BusProvider.getBus().register(this)
    }

    override fun onDestroy() {

        super.onDestroy()
        BusProvider.getBus().unregister(this)
    }

    /**
     * The content height is measured each time window focus changes, once the layout has a real
     * size.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {

        super.onWindowFocusChanged(hasFocus)
        val contentView = window.decorView.findViewById<View>(android.R.id.content)
        // contentHeight is public and is read elsewhere.
        contentHeight = contentView.height
    }

    /**
     * Remembers the checklist row whose item is being assigned; assignChecklistItem uses it and
     * clears it.
     */
    fun setCurrentChecklistItem(view: View?) {
        checklistItemView = view
    }

    /**
     * Reloads the editable checklist from editedCard and marks the card changed; with no items it
     * does nothing.
     */
    fun refreshCheckList() {
        if (!editedCard?.actions.isNullOrEmpty()) {
            val checklistAdapter = findViewById<RecyclerView>(ViewIds.card_data_checklist).adapter as CardChecklistAdapter
            checklistAdapter.setItems(editedCard!!.actions)
            val saveButton = findViewById<Button>(ViewIds.btnSave)
            saveButton.isEnabled = true
        }
    }

    /**
     * A comment deleted on another device is marked deleted here in the same way as one deleted
     * on this screen.
     */
    private fun removeComment(comment: PGCardComment) {
        // The comment is flagged, not taken out of the list, so positions of the other comments
        // stay the same.
        comment.deleted = 1
        refreshComments(comment)
    }


    /**
     * Static entry points through which other classes reach this activity's private members.
     */
    companion object {
        fun confirmArchive(activity: CardActivity,selectedId: Int) {
            activity.confirmArchive(selectedId)
        }

        fun confirmDelete(activity: CardActivity, position: Int) {
            activity.confirmDelete(position)
        }

        fun isReady(activity: CardActivity): Boolean {
            return activity.checklistShown
        }

        /**
         * Runs the full loadCardDetails again on the given activity.
         */
        fun refreshCardData(activity: CardActivity) {
            activity.loadCardDetails()
        }

        /**
         * Only hides the keyboard; nothing is redrawn.
         */
        fun refreshCardView(activity: CardActivity) {
           activity.hideKeyboard()
        }

        fun getPageSize(activity: CardActivity): Int {
            return activity.pageSize
        }

        fun getPendingComment(activity: CardActivity): PGCardComment? {
            return activity.selectedComment
        }
    }
}
