/*
 * Shows a card's checklist as a RecyclerView with two kinds of row: regular action rows and one
 * row for typing a new action. Each item's viewType picks the row: 1 gives the entry row and any
 * other value a regular row. In edit mode, regular rows can be renamed, checked, assigned and
 * swiped to delete, and each change is reported through ChecklistListener. Outside edit mode, they
 * are read-only and show a bullet or check icon. The holders and listeners read and change the
 * shared items list directly.
 */
package com.dalsabex.dalsabex.dalsabex.adapter

import android.app.Activity
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActionItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.util.HapticUtils
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.widget.PGSwipeLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CardChecklistAdapter(val listener: ChecklistListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row. The delete dialog, an empty send on the entry row and the
     * checkbox listener all change it in place, not only setItems.
     */
    val items = ArrayList<PGCardActionItem>()
    /**
     * The row most recently swiped to the left. It is closed when another row starts a leftward
     * swipe, so at most one row stays open.
     */
    var swipeLayout: PGSwipeLayout? = null
    /**
     * Read each time a row is bound. Setting it does not notify the adapter, so rows already on
     * screen keep their old mode until they are rebound.
     */
    var editMode: Boolean = false

    /**
     * Callbacks for user edits. Positions passed in are the holder's adapterPosition at the moment
     * of the event.
     */
    interface ChecklistListener {
        fun onItemAdded(item: PGCardActionItem)
        fun onTitleChanged()
        fun onItemChecked(position: Int, item: PGCardActionItem)
        fun onItemDeleted(position: Int)
        fun onNewItemCancelled()
        fun onAssignRequested(item: PGCardActionItem)
    }

    override fun getItemCount() = items.size
    /**
     * The item's own viewType decides which holder onCreateViewHolder builds for this position.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * Copies the element references into the adapter's own list, so the caller's list object is
     * not kept. The items themselves are shared, so later edits to actionName or done show up in
     * both lists.
     */
    fun setItems(items: ArrayList<PGCardActionItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Any holder that is not a ChecklistViewHolder is cast to AddChecklistViewHolder. This matches
     * onCreateViewHolder, which builds only these two kinds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is ChecklistViewHolder -> {
                holder.bindItem(item)
            }
            else -> {
                (holder as AddChecklistViewHolder).bindItem(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 1 is the row for entering a new item
        return when (viewType) {
            1 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_card_checklist_add, parent, false)
                return AddChecklistViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_card_checklist, parent, false)
                return ChecklistViewHolder(itemView)
            }
        }

    }

    /**
     * Keeps one title watcher per holder, so a rebind can remove it and add it again without
     * stacking duplicates.
     */
    inner class AddChecklistViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val titleLimitWatcher = AddTitleLimitWatcher(itemView)

        fun bindItem(item: PGCardActionItem) {
            // Clearing comes first so a reused row starts empty. If the watcher is still attached
            // from an earlier bind, it sees length 0 and resets any warning background.
            itemView.findViewById<EditText>(ViewIds.editChecklistTitle).setText("")
            // Removing before adding matters because addTextChangedListener would otherwise
            // register the same watcher a second time on every rebind.
            itemView.findViewById<EditText>(ViewIds.editChecklistTitle).removeTextChangedListener(titleLimitWatcher)
            itemView.findViewById<EditText>(ViewIds.editChecklistTitle).addTextChangedListener(titleLimitWatcher)
            // A new editor action listener is made on every bind, so a send acts on the item bound
            // now, not on an earlier one.
            itemView.findViewById<EditText>(ViewIds.editChecklistTitle).setOnEditorActionListener(AddEditorActionListener(itemView, this, item))
            // post runs the focus-and-keyboard task on a later turn of the UI thread's queue,
            // after this bind has returned.
            itemView.findViewById<EditText>(ViewIds.editChecklistTitle).post(FocusAndShowKeyboardTask(itemView, this, item))

        }

    }

    inner class FocusAndShowKeyboardTask(val view: View, val holder: AddChecklistViewHolder, val item: PGCardActionItem): Runnable {

        override fun run() {
            // Focus is requested before the keyboard, because showSoftInput acts on the view that
            // has focus.
            view.findViewById<EditText>(ViewIds.editChecklistTitle).requestFocus()
            showSoftKeyboard(view.findViewById<EditText>(ViewIds.editChecklistTitle))
        }

    }

    /**
     * Only changes how the entry field looks; it never edits the text. Example: typing the 300th
     * character turns on the alert background and counter and vibrates. Deleting back to 299
     * restores the normal background and hides the counter.
     */
    inner class AddTitleLimitWatcher(val view: View): TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Every change that leaves 300 or more characters vibrates again, not just the first
            // one to cross the limit.
            sequence?.let {
                // 300 characters is the title limit: warn the user
                if (it.length >= 300) {
                    view.findViewById<ConstraintLayout>(ViewIds.editChecklistBackground).setBackgroundResource(R.drawable.shape_card_checklist_backgrond_alert)
                    val textViewCounter = view.findViewById<TextView>(ViewIds.textCountChecklistEdit)
                    textViewCounter.visibility = View.VISIBLE
                    HapticUtils.vibrate(view.context)
                } else {
                    view.findViewById<ConstraintLayout>(ViewIds.editChecklistBackground).setBackgroundResource(R.drawable.shape_card_checklist_backgrond)
                    val textViewCounter = view.findViewById<TextView>(ViewIds.textCountChecklistEdit)
                    textViewCounter.visibility = View.GONE
                }
            }
        }

    }

    inner class AddEditorActionListener(val view: View, val holder: AddChecklistViewHolder, val item: PGCardActionItem) : TextView.OnEditorActionListener {

        /**
         * Only IME_ACTION_SEND is handled and consumed, returning true. Any other action returns
         * false, so the field's default handling still runs.
         */
        override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    val name = view.findViewById<EditText>(ViewIds.editChecklistTitle).text.toString()

                    if (name.isNotEmpty()) {
                        // The item is changed in place and handed to the listener. This branch
                        // does not touch the adapter's list or refresh it; that is up to
                        // onItemAdded.
                        item.actionName = name
                        // the new row becomes a regular checklist item
                        item.viewType = 0
                        this@CardChecklistAdapter.listener.onItemAdded(item)
                    } else {
                        // Relies on the entry row being the last element of items. Example: [a, b,
                        // entry] becomes [a, b]. The full refresh drops the entry row and the
                        // keyboard is hidden before the cancel is reported.
                        this@CardChecklistAdapter.items.removeAt(this@CardChecklistAdapter.items.size - 1)
                        notifyDataSetChanged()
                        val imm = holder.itemView.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                        this@CardChecklistAdapter.listener.onNewItemCancelled()
                    }
                }
                else -> return false
            }
            return true
        }

    }

    /**
     * Remembers the title watcher from the last bind, so rebinding to another item can detach it
     * first.
     */
    inner class ChecklistViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private var titleWatcher: ChecklistTitleWatcher? = null

        fun bindItem(item: PGCardActionItem) {

            Logger.log("CardActivity", "checklist item===>$item")

            if (editMode) {
                // Detaching the previous watcher before setText stops the loaded title from being
                // written back as an edit and firing onTitleChanged.
                titleWatcher?.let { itemView.findViewById<EditText>(ViewIds.checklistTitle).removeTextChangedListener(it) }
                itemView.findViewById<EditText>(ViewIds.checklistTitle).setText(item.actionName)
                val watcher = ChecklistTitleWatcher(itemView, this, item)
                titleWatcher = watcher
                // Attached only after the title is set, so it sees only the user's own typing.
                itemView.findViewById<EditText>(ViewIds.checklistTitle).addTextChangedListener(watcher)
            } else {
                // make to not editable
                itemView.findViewById<EditText>(ViewIds.checklistTitle).setOnTouchListener(NoOpTouchListener)
                itemView.findViewById<EditText>(ViewIds.checklistTitle).setText(item.actionName)
            }

            val checklistCheck = itemView.findViewById<CheckBox>(ViewIds.checklistCheck)
            // remember which action the checkbox belongs to
            checklistCheck.tag = item.actionId
            // Clearing the listener before isChecked is set below keeps the bind from reporting a
            // check change. The edit-mode listener is attached again near the end of bind.
            checklistCheck.setOnCheckedChangeListener(null)

            // Only done equal to 1 counts as finished. Null or any other value draws the row as
            // open.
            if (item.done != null && item.done == 1) {
                itemView.findViewById<EditText>(ViewIds.checklistTitle).setTextColor(ContextCompat.getColor(itemView.context, R.color.font_light_gray))
                // OR sets only the strike-through bit, and the AND with its inverse in the open
                // branch clears only that bit. Other paint flags are kept either way.
                itemView.findViewById<EditText>(ViewIds.checklistTitle).paintFlags = itemView.findViewById<EditText>(ViewIds.checklistTitle).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                // Read-only rows hide the checkbox and show an image instead. INVISIBLE still
                // keeps the checkbox's space in the layout.
                if (!editMode) {
                    itemView.findViewById<CheckBox>(ViewIds.checklistCheck).visibility = View.INVISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgChecklist).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgChecklist).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.icon_check_list_checked))
                } else {
                    itemView.findViewById<CheckBox>(ViewIds.checklistCheck).visibility = View.VISIBLE
                    itemView.findViewById<CheckBox>(ViewIds.checklistCheck).isChecked = true
                    itemView.findViewById<ImageView>(ViewIds.imgChecklist).visibility = View.GONE
                }
            } else {
                itemView.findViewById<EditText>(ViewIds.checklistTitle).setTextColor(ContextCompat.getColor(itemView.context, R.color.font_black))
                itemView.findViewById<EditText>(ViewIds.checklistTitle).paintFlags = itemView.findViewById<EditText>(ViewIds.checklistTitle).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

                if (!editMode) {
                    itemView.findViewById<CheckBox>(ViewIds.checklistCheck).visibility = View.INVISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgChecklist).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgChecklist).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.icon_check_list_bullet))
                } else {
                    itemView.findViewById<CheckBox>(ViewIds.checklistCheck).visibility = View.VISIBLE
                    itemView.findViewById<CheckBox>(ViewIds.checklistCheck).isChecked = false
                    itemView.findViewById<ImageView>(ViewIds.imgChecklist).visibility = View.GONE

                }
            }

            val checklistDueDate = itemView.findViewById<TextView>(ViewIds.checklistDueDate)

            // dueDate must be in yyyy-MM-dd form. diff -1, 0 and 1 pick the yesterday, today and
            // tomorrow color and label. Above 1 gives gray, below -1 the overdue color, and both
            // show a month-day label.
            if (item.dueDate != null) {
                val cal = Calendar.getInstance()
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val selectedDate = simpleDateFormat.parse(item.dueDate)
                // Formatting today and parsing it back drops the time of day, so both dates are
                // compared at midnight.
                val todayDate = simpleDateFormat.parse(simpleDateFormat.format(cal.time))
                val diff = DateUtils.helper.daysBetween(selectedDate, todayDate)

                val dueColor =
                    when (diff) {
                        -1 -> R.color.list_task_due_yesterday
                        0 -> R.color.list_task_due_today
                        1 -> R.color.list_task_due_tomorrow
                        else -> {
                            if (diff > 1) {
                                R.color.font_gray
                            } else {
                                R.color.list_task_due_over
                            }
                        }
                    }

                checklistDueDate.setTextColor(ContextCompat.getColor(checklistDueDate.context, dueColor))

                val dueDate =
                    when (diff) {
                        -1 -> itemView.context.getString(R.string.text_due_yesterday)
                        0 -> itemView.context.getString(R.string.text_due_today)
                        1 -> itemView.context.getString(R.string.text_due_tomorrow)
                        else -> {
                            // Builds the label from the English short month name, a space and the
                            // day of month without padding.
                            cal.time = simpleDateFormat.parse(item.dueDate)
                            "${cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH)} ${cal.get(Calendar.DAY_OF_MONTH)}"
                        }
                    }
                checklistDueDate.text = dueDate
                checklistDueDate.visibility = View.VISIBLE
            } else {
                checklistDueDate.visibility = View.GONE
            }

            // An assigned value that is null or 0 or less means unassigned. An unassigned item, or an
            // id with no matching team member, shows the plain assign icon.
            Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(ViewIds.imgChecklistAssign))
            // Clearing first cancels any avatar load started for the row's previous item. That way
            // an old image can't land after the icon is reset.
            itemView.findViewById<ImageView>(ViewIds.imgChecklistAssign).setImageResource(R.drawable.single_user_icon_s)
            if ((item.assigned ?: 0) > 0) {
                // find member
                val memberItem: PGMemberItem? = PGData.pgTeamMemberList.firstOrNull {
                    it.uid == item.assigned
                }
                memberItem?.let {
                    itemView.findViewById<ImageView>(ViewIds.imgChecklistAssign).visibility = View.VISIBLE
                    val request = Glide.with(itemView.context).load(it.avatarUrl)
                    request.apply(RequestOptions.circleCropTransform())
                    request.apply(RequestOptions.placeholderOf(R.drawable.single_user_icon))
                    request.into(itemView.findViewById<ImageView>(ViewIds.imgChecklistAssign))
                }
            }

            if (editMode) {
                // A new swipe listener is set on every edit-mode bind, replacing the one from the
                // row's earlier item.
                itemView.findViewById<PGSwipeLayout>(ViewIds.swipe).setOnSwipeListener(object : PGSwipeLayout.SwipeListener {
                    override fun onSwipeStarted(swipeLayout: PGSwipeLayout, moveToRight: Boolean) {
                        // Only leftward swipes are tracked. The previously recorded row is closed
                        // before this one is stored.
                        if (!moveToRight) {
                            // keep only one row swiped open at a time
                            this@CardChecklistAdapter.swipeLayout?.close()
                            this@CardChecklistAdapter.swipeLayout = swipeLayout
                        }
                    }

                    override fun onSwipeClamped(swipeLayout: PGSwipeLayout, moveToRight: Boolean) {

                    }

                    override fun onLeftEdgeReached(swipeLayout: PGSwipeLayout, moveToRight: Boolean) {

                    }

                    override fun onRightEdgeReached(swipeLayout: PGSwipeLayout, moveToRight: Boolean) {

                    }

                })

                // Delete, assign and check listeners are attached only in edit mode. The read-only
                // branch disables the views instead of removing them.
                itemView.findViewById<TextView>(ViewIds.btnDelete).setOnClickListener(DeleteClickListener(itemView, this, item))
                itemView.findViewById<ImageView>(ViewIds.imgChecklistAssign).isEnabled = true
                itemView.findViewById<ImageView>(ViewIds.imgChecklistAssign).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(clickedView: View?) {
                        listener.onAssignRequested(item)
                    }

                })
                itemView.findViewById<CheckBox>(ViewIds.checklistCheck).isEnabled = true
                // Attached after isChecked was set above, so only user taps reach onItemChecked.
                itemView.findViewById<CheckBox>(ViewIds.checklistCheck).setOnCheckedChangeListener(CheckedChangeListener(itemView, this, item))
                itemView.findViewById<TextView>(ViewIds.checklistDueDate).isEnabled = true
            } else {
                itemView.findViewById<CheckBox>(ViewIds.checklistCheck).isEnabled = false
                itemView.findViewById<TextView>(ViewIds.btnDelete).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.checklistDueDate).isEnabled = false
                itemView.findViewById<ImageView>(ViewIds.imgChecklistAssign).isEnabled = false
            }

        }

    }

    /**
     * Returning true consumes every touch. A read-only title field therefore can't gain focus or
     * open the keyboard by tapping.
     */
    private object NoOpTouchListener : View.OnTouchListener {

        override fun onTouch(view: View, motionEvent: MotionEvent) = true

    }

    inner class CheckedChangeListener(val view: View, val holder: ChecklistViewHolder, val item: PGCardActionItem): CompoundButton.OnCheckedChangeListener {

        /**
         * The item is found through the checkbox tag (its actionId), not the item captured at bind
         * time. Example: with tag 42, checking sets done to 1 on the first item whose actionId is
         * 42. The row's style is then updated directly, without a rebind.
         */
        override fun onCheckedChanged(compound: CompoundButton, checked: Boolean) {
            val checkItem = items?.firstOrNull {
                // Relies on bind having stored actionId in the tag; the cast to Int reads it back.
                it.actionId == compound.tag as Int
            }?.let {
                it?.done = if (checked) 1 else 0
                it
            }
            // The listener is called only when an item with that actionId exists; otherwise just
            // the title style changes.
            checkItem?.let { it -> this@CardChecklistAdapter.listener.onItemChecked(holder.adapterPosition, it) }
            if (checked) {
                view.findViewById<EditText>(ViewIds.checklistTitle).setTextColor(ContextCompat.getColor(view.context, R.color.font_light_gray))
                view.findViewById<EditText>(ViewIds.checklistTitle).paintFlags = view.findViewById<EditText>(ViewIds.checklistTitle).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                view.findViewById<EditText>(ViewIds.checklistTitle).setTextColor(ContextCompat.getColor(view.context, R.color.font_black))
                view.findViewById<EditText>(ViewIds.checklistTitle).paintFlags = view.findViewById<EditText>(ViewIds.checklistTitle).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }

    }

    inner class DeleteClickListener(val view: View, val holder: ChecklistViewHolder, val item: PGCardActionItem) : View.OnClickListener {

        /**
         * The row's context is cast to Activity, so this row must be inflated in an Activity
         * context. Cancelling only closes the swipe.
         */
        override fun onClick(clickedView: View?) {

            val title = "${view.context.getString(R.string.text_delete)}?"
            val message = view.context.getString(R.string.text_delete_checklist_message)

            NotificationHelper.showConfirmDialog(title, message, view.context as Activity,
                    {

                        // The position is read before items.remove, so the listener gets the index
                        // the item had when the delete was confirmed.
                        listener.onItemDeleted(holder.adapterPosition)
                        val toast = view.context.getString(R.string.text_delete_checklist)

                        NotificationHelper.showToast(toast, view.context)
                        // Removes the first element equal to item, then redraws the whole list and
                        // closes this row's swipe.
                        items.remove(item)
                        notifyDataSetChanged()
                        view.findViewById<PGSwipeLayout>(ViewIds.swipe).close()
                    },
                    {
                        view.findViewById<PGSwipeLayout>(ViewIds.swipe).close()
                    }
            )
        }

    }

    /**
     * Saves the title on every edit that stays under 300 characters and calls onTitleChanged each
     * time. Example: a 299-character title is saved. Typing a 300th character shows the warning
     * and vibrates, and the item keeps its 299-character title.
     */
    inner class ChecklistTitleWatcher(val view: View, val holder: ChecklistViewHolder, item: PGCardActionItem): TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            // 300 characters is the title limit: warn instead of saving
            if (view.findViewById<EditText>(ViewIds.checklistTitle).text.length >= 300) {
                view.findViewById<ConstraintLayout>(ViewIds.item_label).setBackgroundResource(R.drawable.shape_card_checklist_backgrond_alert)
                val textViewCounter = view.findViewById<TextView>(ViewIds.textCountChecklist)
                textViewCounter.visibility = View.VISIBLE
                HapticUtils.vibrate(view.context)
            } else {
                view.findViewById<ConstraintLayout>(ViewIds.item_label).setBackgroundResource(R.drawable.shape_card_checklist_backgrond)
                val textViewCounter = view.findViewById<TextView>(ViewIds.textCountChecklist)
                textViewCounter.visibility = View.GONE

                // The item is looked up by the holder's current adapter position, not by the item
                // it was bound with.
                val item = this@CardChecklistAdapter?.items[holder.adapterPosition]
                item?.let {
                    it.actionName = view.findViewById<EditText>(ViewIds.checklistTitle).text.toString()
                    this@CardChecklistAdapter.listener.onTitleChanged()
                }
            }
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Asks for the keyboard with no flags; any exception thrown here is ignored. It is called from
     * FocusAndShowKeyboardTask right after the field has requested focus.
     */
    private fun showSoftKeyboard(view: View) {
        try {
            val imm = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        } catch (e: Exception) {
            // failing to show the keyboard is not an error
        }

    }
}
