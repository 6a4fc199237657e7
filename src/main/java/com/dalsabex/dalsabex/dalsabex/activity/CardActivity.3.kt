/*
 * Shows one card's details and lets the user edit them: its checklist, its comments, the cards it
 * depends on and its due date. A web view's JavaScript reports editor HTML through JsBridge, which
 * posts SaveButtonEnabler to the UI thread. That check compares the title and description against
 * pgCard, then sets dirty and the save button. Long-pressing a comment stores selectedComment,
 * which the copy, edit and delete buttons on the bottom sheet then read. Dependency and due-date
 * views read pgCard, while the editing paths read and write editedCard.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardChecklistAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import okhttp3.ResponseBody

class CardActivity : BaseActivity(),
        PGCardItem.Observer, FileListAdapter.FileItemListener,
        CardActivityAdapter.LoadingInterface {
	/**
	 * Must be assigned before SaveButtonEnabler, refreshChecklist or refreshDependencies run, or
	 * reading it throws UninitializedPropertyAccessException.
	 */
	lateinit var pgCard: PGCardItem;
    /**
     * Written only by SaveButtonEnabler: true while the title or description differs from pgCard.
     */
    private var dirty: Boolean = false
    private var commentAdapter: CardCommentAdapter? = null
    private var activityAdapter: CardActivityAdapter? = null
    /**
     * Working card that setDueDate writes into; showTargetDependencies dereferences it with !!, so
     * it must be set before that call.
     */
    private var editedCard: PGCardItem? = null;
    /**
     * Set by a comment long press and cleared after a copy; the copy and edit buttons do nothing
     * while it is null.
     */
    private var selectedComment: PGCardComment? = null
    /**
     * Handed to the comment adapter in setupComments; its size picks the first scroll position.
     */
    private var comments: ArrayList<PGCardComment> = ArrayList()
    // Running file requests, keyed by the file they belong to
    private var fileRequests : Map<PGFileItem, retrofit2.Call<ResponseBody>> = mutableMapOf()
    private var autoScroll: Boolean = true

    private var currentPage: Int = 0

    private var checklistShown: Boolean = false

    /**
     * The context is cast to CardActivity, so building the bridge with any other context throws
     * ClassCastException.
     */
    class JsBridge(mContext: Context) {
        private var activity = mContext as CardActivity

        /**
         * WebView calls JavascriptInterface methods on a background thread, so the view work is
         * posted with runOnUiThread.
         */
        @JavascriptInterface
        fun onTextChanged(html: String) {
            activity.runOnUiThread(SaveButtonEnabler(activity, html))
        }
    }

    // Enables the save button while the title or description differ from the stored card
    private  class SaveButtonEnabler(activity: CardActivity, htmlInput: String) : Runnable {
        var activity = activity
        var html = htmlInput
        /**
         * The title is checked first, so a changed title marks the card dirty whatever the HTML
         * holds. Example: name "A", title field "A", description null, html "" gives dirty false
         * and a disabled save button.
         */
        override fun run() {
            val pgCard = activity.pgCard
            var description = pgCard.description
            val btnSave: Button = activity.findViewById(ViewIds.btnSave)
            val editCardTitle: EditText = activity.findViewById(ViewIds.editCardTitle)

            if (pgCard.name != editCardTitle.text.toString()) {
                activity.dirty = true
                btnSave.isEnabled = true
                return
            }

            if (description == null) {
                description = ""
            }

            // This is an exact string match, so any change in the markup, even whitespace, counts
            // as an edit.
            if (html.equals(description)) {
                activity.dirty = false
                btnSave.isEnabled = false
                return
            }

            activity.dirty = true
            btnSave.isEnabled = true
        }
    }

    /**
     * Builds a new adapter and layout manager on every call and always hides the add-checklist
     * row.
     */
    private fun refreshChecklist() {
        val cardOptionChecklist: ConstraintLayout = findViewById(ViewIds.card_option_checklist)
        val checklistView: RecyclerView = findViewById(ViewIds.card_data_checklist)
        val layoutAddChecklist: LinearLayout = findViewById(ViewIds.layoutAddChecklist)

        layoutAddChecklist.visibility = View.GONE

        if (pgCard.actions.isNotEmpty()) {
            cardOptionChecklist.visibility = View.VISIBLE
            checklistView.visibility = View.VISIBLE
            checklistView.isEnabled = false
            val adapter = CardChecklistAdapter(CardActionItemListener())
            checklistView.adapter = adapter
            checklistView.layoutManager = LinearLayoutManager(this)
            adapter.setItems(pgCard.actions)

            // Only actions with done == 1 count as checked. For example, three actions with done
            // 1, 0, 1 show "2/" and "3".
            val checked = pgCard.actions.filter { it.done == 1 }

            findViewById<TextView>(ViewIds.labelChecklistCheckedCount).text = "${checked.size}/"
            findViewById<TextView>(ViewIds.labelChecklistTotal).text = "${pgCard.actions.size}"
        } else {
            cardOptionChecklist.visibility = View.GONE
            checklistView.visibility = View.GONE
        }
    }

    private fun setupComments() {
        // The edit row is hidden while the sheet is open. Copy is always offered; edit and delete
        // appear only when the stored uid equals the comment's creatorId.
        val adapter = CardCommentAdapter(object : CardCommentAdapter.CommentActionListener {
            override fun onCommentLongPress(pgComment: PGCardComment) {
                selectedComment = pgComment
                findViewById<LinearLayout>(ViewIds.btnEdit).visibility = View.GONE
                findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility = View.VISIBLE
                val uid = PrefUtil.getUid(applicationContext)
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
        adapter.setComments(comments)
        commentAdapter = adapter
        findViewById<RecyclerView>(ViewIds.recyclerCardComment).adapter = commentAdapter
        findViewById<RecyclerView>(ViewIds.recyclerCardComment).layoutManager = LinearLayoutManager(this)

        // Scrolls to the last item so the end of the list is visible. With 5 comments it goes to
        // index 4; an empty list skips the scroll, since -1 is not a position.
        val commentCount = comments.size

        if (commentCount > 0) {
            findViewById<RecyclerView>(ViewIds.recyclerCardComment)?.scrollToPosition(commentCount - 1)
        }

        findViewById<Button>(ViewIds.btnCommentCopy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Reads the field into a local so it can be smart-cast. After copying, the
                // selection is cleared and the edit row shown again.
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

        findViewById<Button>(ViewIds.btnCommentEdit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The sheet closes even when no comment is selected. The text is loaded into the
                // add-comment field and selectedComment is not cleared here.
                findViewById<LinearLayout>(ViewIds.btnEdit).visibility = View.VISIBLE
                findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility = View.GONE
                val comment = selectedComment
                comment?.let {
                    findViewById<EditText>(ViewIds.editAddComment).setText(it.comment)
                    findViewById<EditText>(ViewIds.editAddComment).requestFocus()
                    onViewTapped(findViewById<EditText>(ViewIds.editAddComment))
                }
            }
        })

        // Deletion is handled by DeleteCommentClickListener, which gets this activity.
        findViewById<Button>(ViewIds.btnCommentDelete).setOnClickListener(DeleteCommentClickListener(this))
    }

    /**
     * Visibility depends on the preCards count, but the rows come from the preceds list. The
     * container is emptied first so repeated calls don't add duplicate rows.
     */
    private fun showDependencies(targetCard: PGCardItem) {
        Logger.log("CardActivity", "targetCard.preceds = " + targetCard.preceds)

        val cardOptionDependencies: ConstraintLayout = findViewById(ViewIds.card_option_dependencies)
        val dataDependencies: LinearLayout = findViewById(ViewIds.card_data_dependencies)

        if ((targetCard.preCards ?: 0) > 0) {
            cardOptionDependencies.visibility = View.VISIBLE
            dataDependencies.visibility = View.VISIBLE
            dataDependencies.removeAllViews()
            for (preceed in targetCard.preceds) {
                addDependencyView(preceed, false)
            }
        } else {
            // Only the data list is hidden here; the option container keeps whatever visibility it
            // had.
            dataDependencies.visibility = View.GONE
        }
    }

    /**
     * Forces the container visible before drawing editedCard's dependencies, even when that card
     * has none.
     */
    private fun showTargetDependencies(): Unit {
        val cardOptionDependencies: ConstraintLayout = findViewById(ViewIds.card_option_dependencies)
        cardOptionDependencies.visibility = View.VISIBLE
        showDependencies(editedCard!!)
    }

    /**
     * Appends rows without clearing earlier ones, and an empty list leaves the data list's
     * visibility unchanged.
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

    private fun refreshDependencies() {
        val cardOptionDependencies: ConstraintLayout = findViewById(ViewIds.card_option_dependencies)
        // A null preCards counts as 0, which hides the dependency section.
        if ((pgCard.preCards ?: 0) > 0) {
            cardOptionDependencies.visibility = View.VISIBLE
        } else {
            cardOptionDependencies.visibility = View.GONE
        }
        showDependencies(pgCard)
    }

    /**
     * Enables save every time and swaps the add control for the delete control. The same date
     * string feeds both the month-day and the clock labels.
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
        // The labels above update even when editedCard is null; only the stored date and
        // updateDates depend on it.
        editedCard?.let {
            it.dueDate = newDate
            updateDates(newDate)
        }
    }
}
