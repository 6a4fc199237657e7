package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebScrollView
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebView
import java.util.Calendar

class CardActivity: BaseActivity(), PGCardItem.Observer, FileListAdapter.FileItemListener, CardActivityAdapter.LoadingInterface {


    lateinit var inputMethodManager: InputMethodManager

    lateinit var pgCard: PGCardItem

    /**
     * Switches the card screen into edit mode. Changes go into editedCard, while pgCard keeps the
     * saved values that the Save button compares against. pgCard must already be set, or the
     * lateinit access throws.
     */
    private fun showEditMode() {
        // Edits are made on a copy so that cancelling can leave pgCard as it was.
        editedCard = pgCard.copy()

        val cardScroll = findViewById<NestedWebScrollView>(ViewIds.contentScrollView)

        // Scrolls back to the top so the title field that replaces the title text is in view.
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

                // Only typing counts as an edit. Text set from code while the field has no focus
                // does not touch editedCard or the Save button.
                if (title.isFocused) {
                    // Titles are kept on one line, so typed or pasted newlines are removed.
                    editedCard?.title = s.toString()
                            .replace("\n", "")

                    val btnSave = findViewById<Button>(ViewIds.btnSave)
                    // Save is enabled only while the raw field text differs from the saved title.
                    // Typing the original title back disables it again.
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

        // Moves focus to the editor and passes it on as a tap, so the user can go on into the full
        // description.
        btnExtendEditor.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<NestedWebView>(ViewIds.editor).requestFocus()

                onViewTapped(this@CardActivity, findViewById<NestedWebView>(ViewIds.editor))
            }
        })

        val editor = findViewById<NestedWebView>(ViewIds.editor)

        // View.height is in pixels, so the 286dp limit is converted before the comparison below.
        val defaultHeight = DisplayUtil.dpToPx(this@CardActivity, 286f)

        // Limit a tall editor to the default height and offer to extend it
        if (editor.height > defaultHeight) {
            val params = editor.layoutParams

            params.height = defaultHeight

            editor.layoutParams = params

            val btnExtendEditor = findViewById<LinearLayout>(ViewIds.btnExtendEditor)
            btnExtendEditor.visibility = View.VISIBLE

        }

        editor.isEnabled = true
        // The page inside the WebView switches to editing through its own script function. The
        // WebView must be enabled first so it accepts input.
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

        setupChecklist()
        showTargetDependencies()

        val startDate = findViewById<TextView>(ViewIds.noStartDue)
        startDate.visibility = View.GONE

        val textStartDate = findViewById<TextView>(ViewIds.textStartDate)
        textStartDate.visibility = View.VISIBLE

        val textDueDate = findViewById<TextView>(ViewIds.textDueDate)
        textDueDate.visibility = View.VISIBLE

        // A date that was deleted is stored as "" rather than null, so both cases mean there is no
        // date.
        if (pgCard.startDate != null && pgCard.startDate!!.isNotEmpty()) {

            val layoutStartDate = findViewById<LinearLayout>(ViewIds.layoutStartdate)
            layoutStartDate.visibility = View.VISIBLE

            val delStartDate = findViewById<ImageButton>(ViewIds.delStartDate)
            delStartDate.visibility = View.VISIBLE

            val addStartDate = findViewById<TextView>(ViewIds.addStartDate)
            addStartDate.visibility = View.GONE

            val startDateMonth = findViewById<TextView>(ViewIds.start_date)
            // The stored date string is shown in two labels: month/day and clock time.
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

        // Shown by default here, and hidden again below when the card has no reminder.
        val layoutRemind = findViewById<LinearLayout>(ViewIds.layoutRemind)
        layoutRemind.visibility = View.VISIBLE

        // The presence check reads editedCard, while the displayed values come from pgCard.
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
            val durationArray = findViewById<TextView>(ViewIds.remindTime).text.split(" ")
            val times = durationArray[0].split(":")
            DateUtils.helper.showDatePicker(
                hour = times[1].toInt(),
                context = this@CardActivity) { mDate ->
                updateText(this@CardActivity, mDate)
            }
        }

        // The picker is started from the current reminder label. "09:30 AM" splits on the space
        // into "09:30", then on the colon into times[1] = "30", which is passed as hour.
        findViewById<TextView>(ViewIds.remindDate).setOnClickListener(LambdaClickListener(showRemindTimePicker))
        findViewById<TextView>(ViewIds.remindTime).setOnClickListener((LambdaClickListener(showRemindTimePicker)))

        findViewById<TextView>(ViewIds.addRemindDate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Matches the existing-reminder picker above, which also passes a minute value as
                // hour.
                val currentMinute = Calendar.getInstance().get(Calendar.MINUTE)
                DateUtils.helper.showDatePicker(
                    hour = currentMinute,
                    context = this@CardActivity) { mDate ->
                    updateText(this@CardActivity, mDate)
                }
            }
        })

        // Start Date/Time click listeners
        val showStartDateTimePicker: (View) -> Unit = {

            DateUtils.helper.showDatePicker(context = this@CardActivity) { mDate ->
                updateName(this@CardActivity, mDate)
            }
        }

        // The same picker serves the add link and both parts of an existing start date, so all
        // three open it the same way.
        findViewById<TextView>(ViewIds.addStartDate).setOnClickListener(LambdaClickListener(showStartDateTimePicker))
        findViewById<TextView>(ViewIds.start_date).setOnClickListener(LambdaClickListener(showStartDateTimePicker))
        findViewById<TextView>(ViewIds.start_time).setOnClickListener(LambdaClickListener(showStartDateTimePicker))

        // Due Date/Time click listeners
        val showDueDateTimePicker: (View) -> Unit = {
            val startText = findViewById<TextView>(ViewIds.start_date).text
            DateUtils.helper.showDatePicker(startDate = !startText.isNullOrEmpty(), context = this@CardActivity) { mDate ->
                setDueDateFromStatic(this@CardActivity, mDate)
            }
        }

        // The start-date flag comes from the start_date label text. A deleted start date has its
        // label cleared, so it counts as absent here.
        findViewById<TextView>(ViewIds.addDueDate).setOnClickListener(LambdaClickListener(showDueDateTimePicker))
        findViewById<TextView>(ViewIds.due_date).setOnClickListener(LambdaClickListener(showDueDateTimePicker))
        findViewById<TextView>(ViewIds.due_time).setOnClickListener(LambdaClickListener(showDueDateTimePicker))

        // Delete click listeners
        findViewById<ImageButton>(ViewIds.delStartDate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The labels are cleared as well as hidden, because the due-date picker checks
                // start_date text to see whether a start date exists.
                findViewById<TextView>(ViewIds.start_date).text = ""
                findViewById<TextView>(ViewIds.start_time).text = ""
                findViewById<LinearLayout>(ViewIds.layoutStartdate).visibility = View.GONE
                findViewById<TextView>(ViewIds.addStartDate).visibility = View.VISIBLE
                // "" marks the date as removed, in line with the isNotEmpty checks above.
                editedCard?.startDate = ""
            }
        })

        findViewById<ImageButton>(ViewIds.delDueDate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<TextView>(ViewIds.due_date).text = ""
                findViewById<TextView>(ViewIds.due_time).text = ""
                findViewById<LinearLayout>(ViewIds.layoutDuedate).visibility = View.GONE
                findViewById<TextView>(ViewIds.addDueDate).visibility = View.VISIBLE
                // "" marks the due date as removed, in the same way as the start date.
                editedCard?.dueDate = ""
            }
        })

        findViewById<ImageButton>(ViewIds.delRemind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<TextView>(ViewIds.remindDate).text = ""
                findViewById<TextView>(ViewIds.remindTime).text = ""
                findViewById<LinearLayout>(ViewIds.layoutRemind).visibility = View.GONE
                findViewById<TextView>(ViewIds.addRemindDate).visibility = View.VISIBLE
                // "" marks the reminder as removed. The add link is shown again so a new one can
                // be set.
                editedCard?.remindAt = ""
            }
        })

        // Option click listeners
        findViewById<ConstraintLayout>(ViewIds.card_option_assigned).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAssigneeOverlay(this@CardActivity)
            }
        })
        findViewById<ConstraintLayout>(ViewIds.card_option_label).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showLabelOverlay(this@CardActivity)
            }
        })
        findViewById<ConstraintLayout>(ViewIds.card_option_dependencies).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showDependencyOverlay(this@CardActivity)
            }
        })
        findViewById<ConstraintLayout>(ViewIds.card_option_attached).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showAttachedFiles(this@CardActivity)
            }
        })
    }

    private var dirty = false

    private var commentAdapter: CardCommentAdapter? = null
    private var actionAdapter: CardActivityAdapter? = null

    private var editing = false
    /**
     * Set each time edit mode opens. While it is null, the safe-call writes in the listeners do
     * nothing.
     */
    var editedCard: PGCardItem? = null

    private var currentPage = 0
    private val actionDue = 0

    /**
     * Bridge for calls from the editor page's script back into this screen.
     */
    class JsBridge(context: Context) {
        /**
         * The constructor cast throws ClassCastException if it is given any context other than a
         * CardActivity.
         */
        private val activity: CardActivity = context as CardActivity

        /**
         * WebView runs JavascriptInterface methods on its own background thread, not on the main
         * thread.
         */
        @JavascriptInterface
        fun onTextChanged(html: String) {

            // View changes must happen on the UI thread, so the Save-button update is posted
            // there.
            activity.runOnUiThread(SaveButtonEnabler(activity, html))
        }
    }
}
