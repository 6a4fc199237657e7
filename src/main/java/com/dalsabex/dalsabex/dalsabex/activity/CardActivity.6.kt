package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.view.View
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebScrollView
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebView
import com.dalsabex.dalsabex.dalsabex.widget.PGTabLayout

/**
 * Screen showing one card's details, comments and options; it re-renders through showCardDetails
 * whenever view mode is shown.
 */
class CardActivity : BaseActivity(), PGCardItem.Observer, FileListAdapter.FileItemListener, CardActivityAdapter.LoadingInterface {

    lateinit var inputMethodManager: InputMethodManager
    lateinit var pgCard: PGCardItem
    private var dirty: Boolean = false
    private var commentAdapter: CardCommentAdapter? = null

    private var actionAdapter: CardActivityAdapter? = null
    private var editing = false
    private var comments = ArrayList<PGCardComment>()
    private var currentPage = 0

    private val actionDue = 0

    /**
     * Object exposed to the page's JavaScript as "Android". The context must be a CardActivity, or
     * the cast throws ClassCastException.
     */
    class JsBridge(mContext: Context) {

        private var activity: CardActivity = mContext as CardActivity

        /**
         * JavaScript interface calls arrive on a background thread, not the main thread, so the
         * view update is posted with runOnUiThread.
         */
        @JavascriptInterface
        fun onTextChanged(html: String) {
            activity.runOnUiThread(SaveButtonEnabler(activity, html))
        }
    }

    /**
     * Display card information on the card detail screen
     */
    private fun showCardDetails() {

        // Scroll back to the top so a re-render does not keep the previous scroll position.
        val cardContentScrollView = findViewById<NestedWebScrollView>(R.id.contentScrollView)
        cardContentScrollView.scrollTo(0, 0)

        findViewById<TextView>(R.id.textTitle).visibility = View.VISIBLE
        findViewById<EditText>(R.id.editTitle).visibility = View.GONE

        findViewById<TextView>(R.id.textTitle).text = pgCard.title
        findViewById<EditText>(R.id.editTitle).setText(pgCard.title)

        val richEditor = findViewById<NestedWebView>(R.id.editor)
        // The editor is disabled because this screen shows the card read-only.
        richEditor.isEnabled = false
        //Load javascript
        val webSettings = richEditor.settings
        webSettings.javaScriptEnabled = true
        richEditor.webViewClient = EditorWebViewClient(richEditor, this)
        // Register the bridge before loadUrl so the page's scripts can reach "Android" once it
        // loads.
        richEditor.addJavascriptInterface(JsBridge(this), "Android")
        richEditor.loadUrl("file:///android_asset/www/quilljs.html")
        // post() runs the task after the view has been attached and laid out.
        richEditor.post(CollapseEditorTask(richEditor, this))

        findViewById<FrameLayout>(R.id.layoutEditComment).visibility = View.VISIBLE

        // Description of card
        if ((pgCard.description ?: "").replace("<[^>]*>".toRegex(), "").trim().isNotEmpty()) {
            findViewById<TextView>(R.id.noDescription).visibility = View.GONE
            findViewById<LinearLayout>(R.id.card_data_description).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.noDescription).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.card_data_description).visibility = View.GONE
        }

        // The "add date" prompts are hidden in view mode whether or not a date is set.
        findViewById<TextView>(R.id.addStartDate).visibility = View.GONE
        findViewById<TextView>(R.id.addDueDate).visibility = View.GONE
        findViewById<TextView>(R.id.addRemindDate).visibility = View.GONE

        // Start date and due date
        if (pgCard.startDate.isNullOrEmpty() && pgCard.dueDate.isNullOrEmpty()) {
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
                // The !! cannot throw here because the date was just checked to be non-empty.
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
            // Called only for a non-empty list; with no members this method changes nothing in the
            // members area.
            showAssignedMembers(pgCard.members)

        //Show remind at
        if (!pgCard.remindAt.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.card_option_remind).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutRemind).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.delRemind).visibility = View.GONE
            findViewById<TextView>(R.id.remindDate).text = DateUtils.helper.formatMonthDay(pgCard.remindAt!!)
            findViewById<TextView>(R.id.remindTime).text = DateUtils.helper.formatClock(pgCard.remindAt!!)
        } else
            findViewById<ConstraintLayout>(R.id.card_option_remind).visibility = View.GONE
        // Clearing the listeners keeps the reminder date and time from opening an editor in view
        // mode.
        findViewById<TextView>(R.id.remindDate).setOnClickListener(null)
        findViewById<TextView>(R.id.remindTime).setOnClickListener(null)

        // Labels
        showLabels(pgCard.labels)

        refreshChecklist()

        refreshDependencies()

        //Dependencies
        if ((pgCard.preCards ?: 0) > 0)
            findViewById<ConstraintLayout>(R.id.card_option_dependencies).visibility = View.VISIBLE
        else
            findViewById<ConstraintLayout>(R.id.card_option_dependencies).visibility = View.GONE

        //Attached
        if ((pgCard.fileCount
                        ?: 0) > 0)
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

        // Removing the click listeners makes every option row read-only in view mode.
        findViewById<ConstraintLayout>(R.id.card_option_duedate).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_remind).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_assigned).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_label).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_checklist).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_dependencies).setOnClickListener(null)
        findViewById<ConstraintLayout>(R.id.card_option_attached).setOnClickListener(null)
    }

    private fun addComment(comment: PGCardComment) {
        // If the adapter has not been created yet, the comment is not stored or shown.
        commentAdapter?.let {
            comments.add(comment)
            it.notifyDataSetChanged()
            if (comments.size > 0) {
                findViewById<RecyclerView>(R.id.recyclerCardComment)?.scrollToPosition(comments.size - 1)
                findViewById<PGTabLayout>(R.id.cardCommentTabLayout)?.getTabAt(0)?.let {
                    // The tab label is rebuilt from its first word plus the count, so "Comments 2"
                    // becomes "Comments 3". Any later words are dropped, and a null label throws.
                    it.text = "${it.text!!.split(" ")[0]} ${comments.size}"
                }
            }
        }
    }

    private fun showViewMode() {
        findViewById<ImageButton>(R.id.btnClose).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnCancel).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layoutRightOptions).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnSave).visibility = View.GONE
        // Save stays disabled while it is hidden.
        findViewById<Button>(R.id.btnSave).isEnabled = false
        findViewById<LinearLayout>(R.id.btnEdit).visibility = View.VISIBLE

        showCardDetails()
        // This must run after showCardDetails, which makes the comment box visible. Non-members
        // then lose editing, options, the complete switch and commenting.
        if (!isCardMember()) {
            findViewById<LinearLayout>(R.id.btnEdit).visibility = View.GONE
            findViewById<ImageButton>(R.id.btnOption).visibility = View.GONE
            findViewById<Switch>(R.id.switchComplete).visibility = View.GONE
            findViewById<FrameLayout>(R.id.layoutEditComment).visibility = View.GONE
        }
    }
}
