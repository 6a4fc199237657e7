package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.c_2
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.ChecklistRecyclerAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.event.BusProvider
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveItem
import com.dalsabex.dalsabex.dalsabex.util.FileUtil
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebScrollView
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebView
import d.d0
import f.b_2
import java.util.Arrays

/**
 * Card detail screen: shows one card, collects results from the pickers it starts and tracks file
 * uploads.
 */
class CardActivity : BaseActivity(),PGCardItem.Observer,FileListAdapter.FileItemListener,CardActivityAdapter.LoadingInterface {
    /**
     * Reports whether unsaved edits exist; it only mirrors dirty.
     */
    val isEditing: Boolean
        get() = dirty
    private var checklistItemView: View? = null
    private var dirty: Boolean = false
    lateinit var pgCard: PGCardItem
    var files = ArrayList<PGFileItem>()
        private set
    var comments = ArrayList<PGCardComment>()
        private set
    var editedCard: PGCardItem? = null
        private set
    private var cardAdapter: FileListAdapter? = null
    private  var commentAdapter: CardCommentAdapter?=null
    private var currentPage=0
    private var mode = 0
    private var selectedComment: PGCardComment? = null
    private var actionAdapter: CardActivityAdapter? = null
    private var contentHeight: Int = 0
    /**
     * Keyed by the placeholder file item, in insertion order. An entry exists only for uploads
     * whose start did not throw.
     */
    private var fileRequests: MutableMap<PGFileItem, b_2<d0>> = LinkedHashMap()
    lateinit var inputMethodManager: InputMethodManager

    // Request codes for the activities started from this screen
    private val actionAssign: Int
    private val actionEdit: Int
    private val actionAttach: Int
    private val actionDue: Int
    private val actionLabel: Int
    private val actionMove: Int
    private val actionDelete: Int
    private val actionDependency: Int
    private val actionArchive: Int

    /**
     * Only RESULT_OK is handled; a cancelled picker leaves the card and the save button untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            /*Members selected */
            if (requestCode == actionAssign) {
                // The picker must return memberIds; a missing extra makes this cast throw.
                val memberIds = intent?.extras?.getSerializable(IntentKeys.memberIds) as ArrayList<Int>
                editedCard?.members = memberIds
                showAssignedMembers(memberIds)

                val storedIds = pgCard.members?.toTypedArray()
                val newIds = editedCard?.members?.toTypedArray()

                // deepEquals is order-sensitive, so [3, 5] against [5, 3] counts as a change and
                // enables save. Two null lists count as equal and return early.
                if (Arrays.deepEquals(storedIds, newIds)) {
                    return
                } else {
                    val saveButton = findViewById<Button>(ViewIds.btnSave)
                    saveButton.isEnabled = true
                }

            } else if (requestCode == actionDelete) {
                val memberIds = intent?.extras?.getSerializable(IntentKeys.memberIds) as ArrayList<Int>
                // An empty selection changes nothing; otherwise only the first id is used.
                if (memberIds.size <= 0) {
                    return
                }

                assignChecklistItem(memberIds[0])
                val saveButton = findViewById<Button>(ViewIds.btnSave)
                saveButton.isEnabled = true

            } else if (requestCode == actionEdit) {
                val labelIds = intent?.extras?.getSerializable(IntentKeys.labelIds) as ArrayList<Int>
                editedCard?.labels = labelIds
                showLabels(labelIds)
                val saveButton = findViewById<Button>(ViewIds.btnSave)
                saveButton.isEnabled = true
            } else if (requestCode == actionDue) {

                val cardIds = intent?.extras?.getSerializable(IntentKeys.cardIds) as ArrayList<Int>
                // An empty list leaves the shown dependencies and the save button as they were.
                if (cardIds.size <= 0) {
                    return
                }

                showDependencyIds(cardIds)
                val saveButton = findViewById<Button>(ViewIds.btnSave)
                saveButton.isEnabled = true

            } else if (requestCode == actionLabel) {

                findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE

                // Bundle.getInt yields 0 for a missing key; both ids are null only when there are
                // no extras at all.
                val planId = intent?.extras?.getInt(IntentKeys.channelId)
                val stageId = intent?.extras?.getInt(IntentKeys.boardListId)
                val movePoceed = PGReqMoveItem(pgCard.cardId, null, planId, stageId)

                // The move is asynchronous. onCardMoved runs only for a response code of 1000, but
                // the progress overlay is hidden on every response.
                BoardProcess.getInstance().moveCardToAnotherPlan(pgCard.channelId, movePoceed) {
                    if (it.code == 1000) {
                        onCardMoved(this@CardActivity)
                    }
                    findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE
                }

            } else if (requestCode == actionAttach) {

                if (intent != null) {
                    var clipData: ClipData? = null

                    // A multi-selection arrives as clipData, a single pick as data; each branch
                    // builds the same placeholder and upload.
                    if (intent!!.clipData != null) {
                        clipData = intent!!.clipData ?: return

                        for (i in 0 until clipData.itemCount) {
                            val clipDataItemAt = clipData.getItemAt(i)
                            val uri = clipDataItemAt.uri
                            var mimeType = FileUtil.getMimeType(uri)

                            if (mimeType == null) {
                                // An unknown MIME type falls back to a generic binary type rather
                                // than aborting the upload.
                                mimeType = "application/octet-stream"
                            }

                            // The generated name is passed both to the placeholder and to the
                            // upload handler, which ties the upload result back to its list entry.
                            val name = "android-" + PrefUtil.getEmail(baseContext) + "-" + System.currentTimeMillis()

                            // The placeholder is added before the upload starts so the list shows
                            // it at once.
                            val newFi =  PGFileItem(0, null, null, null, null, null, null, null, null,null, name, true)
                            files.add(newFi)
                            cardAdapter?.notifyItemChanged(files.size - 1)

                            findViewById<RecyclerView>(ViewIds.recyclerCardfiles).scrollToPosition(files!!.size - 1)

                            try {
                                // If starting the upload throws, an alert is shown and the
                                // placeholder stays in files without an entry in fileRequests.
                                val cb = BoardProcess.getInstance().uploadCardFile(pgCard.channelId, pgCard.cardId, name, mimeType, uri, applicationContext, FileUploadResultHandler(name, this, intent))
                                fileRequests.put(newFi,cb)
                            }
                            catch (ex:Exception) {
                                NotificationHelper.showAlert(getString(R.string.text_please_use_wifi_to_upload_files),this)
                            }

                        }
                    } else {

                        val data = intent!!.data

                        if (data != null) {

                            var mimeType = FileUtil.getMimeType(data)

                            if (mimeType == null) {
                                mimeType = "application/octet-stream"
                            }

                            val name = "android-" + PrefUtil.getEmail(baseContext) + "-" + System.currentTimeMillis()

                            val newFi =PGFileItem(0, null, null, null, null, null, null, null, null,null, name, true)
                            files.add(newFi)
                            cardAdapter?.notifyItemChanged(files.size - 1)

                            findViewById<RecyclerView>(ViewIds.recyclerCardfiles).scrollToPosition(files!!.size - 1)

                            try {
                                val cb = BoardProcess.getInstance().uploadCardFile(pgCard.channelId, pgCard.cardId, name, mimeType, data, applicationContext, FileUploadRetryHandler(name, this, intent))
                                fileRequests.put(newFi,cb)
                            }
                            catch (ex:Exception) {
                                NotificationHelper.showAlert(getString(R.string.text_please_use_wifi_to_upload_files),this)
                            }

                        } else {

                            NotificationHelper.showToast(getString(R.string.text_could_not_select_this_file), this)
                        }
                    }
                }

            } else if (requestCode == actionMove) {

            } else if (requestCode == actionDependency) {

                // Old dependencies are cleared before either path below repopulates them.
                clearDependencies()
                if (mode == 1) {
                    showTargetDependencies()
                } else {
                    refreshDependencies()
                }

            } else if (requestCode == actionArchive) {

                cardAdapter?.notifyDataSetChanged()
                // If the cover no longer matches any file thumbnail, the cover is reset to "" and
                // 0.
                val item = cardAdapter?.getFiles()?.firstOrNull{it.thumbUrl==pgCard.coverUrl}

                if (item == null) {
                    pgCard.coverUrl = ""
                    pgCard.coverId  = 0
                }

            }
        }
    }

    /**
     * Each back press handles one level only: editor focus, then the comment sheet, then the save
     * prompt while mode is 1, and only then exit.
     */
    override fun onBackPressed() {

        if (findViewById<NestedWebView>(ViewIds.editor).hasFocus()) {

            hideKeyboard()
            findViewById<NestedWebView>(ViewIds.editor).clearFocus()
            // The scroll view takes focus so focus does not stay on the editor after the keyboard
            // is hidden.
            findViewById<NestedWebScrollView>(ViewIds.contentScrollView).requestFocus()
        } else if (findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility == View.VISIBLE) {
            findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.btnEdit).visibility = View.VISIBLE
            selectedComment = null
        } else if (mode == 1) {
            try {
                val builder = c_2.a_2(this@CardActivity)
                builder.g(getString(R.string.text_save_confirm))

                builder.d(true)
                builder.j(getString(R.string.text_save), DialogInterface.OnClickListener { dialog, which -> clearCommentSelection(this@CardActivity) })
                builder.h(getString(R.string.text_cancel), DialogCancelListener)

                val dialog = builder.a()
                // Dismissals other than a button press go through this cancel listener, not the
                // button callbacks.
                dialog.setOnCancelListener(DialogInterface.OnCancelListener { onSaveConfirmCancelled(this@CardActivity) })
                dialog.show()

            } catch (tex: Exception) {
                // A failure to build or show the prompt is only logged; the screen stays open.
                Logger.log(NotificationHelper.getLogTag(), tex.toString())
            }


        } else {
            exitCard()
        }
    }

    override  fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so bus events reach the activity for its
        // whole lifetime.
        BusProvider.getBus().register(this)
    }

    override fun onDestroy() {

        super.onDestroy()
        BusProvider.getBus().unregister(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

        super.onWindowFocusChanged(hasFocus)
        val view1 = window.decorView.findViewById<View>(android.R.id.content)
        // Read on focus change because views report a height of 0 until the first layout pass.
        contentHeight = view1.height
    }

    fun setCurrentChecklistItem(view: View?) {
        checklistItemView = view
    }

    fun refreshChecklist() {
        // A null editedCard or an empty action list leaves the checklist and the save button
        // unchanged.
        if (!editedCard?.actions.isNullOrEmpty()) {
            val checklistAdapter = findViewById<RecyclerView>(ViewIds.card_data_checklist).adapter as ChecklistRecyclerAdapter
            checklistAdapter.setItems(editedCard!!.actions)
            val saveButton = findViewById<Button>(ViewIds.btnSave)
            saveButton.isEnabled = true
        }
    }

    /**
     * The context must be a CardActivity; any other context makes the cast in init throw.
     */
    class JsBridge(mContext: Context) {

        private val activity: CardActivity

        init {
            activity = mContext as CardActivity
        }

        @JavascriptInterface
        fun onTextChanged(html: String) {
            // JavascriptInterface calls arrive on a WebView thread, so UI work is posted to the
            // main thread.
            activity.runOnUiThread(
                    SaveButtonEnabler(activity,html)
            )
        }
    }

}
