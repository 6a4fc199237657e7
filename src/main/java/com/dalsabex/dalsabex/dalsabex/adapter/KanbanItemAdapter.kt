/*
 * Shows the cards of one kanban column as a sortable list, using the row layout passed in. Each
 * row is filled by CardViewHolder.bind from the card plus the shared lookups in PGData: labels,
 * team members and team boards. Tapping a row stores this adapter's position in
 * BoardActivity.pendingAction and opens CardActivity. The complete switch sends a completion
 * request through BoardProcess and locks the row until the callback runs. moveCard reorders the
 * local list after a status change and redraws every row.
 */
package com.dalsabex.dalsabex.dalsabex.adapter

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqCardComplete
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardItem
import com.dalsabex.dalsabex.dalsabex.kanban.SortableAdapter
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil
import com.dalsabex.dalsabex.dalsabex.util.HapticUtils
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.widget.LabelView
import com.dalsabex.dalsabex.dalsabex.widget.PGFlowLayout
import java.text.SimpleDateFormat
import kotlin.math.min

/**
 * The constructor stores p in the inherited position field and loads cardList into the sortable
 * item list; statusCode and draggable are passed to each view holder.
 */
class KanbanItemAdapter(p: Int, cardList: ArrayList<PGCardItem>, private val layoutId: Int,
                         private val statusCode: Int, private val draggable: Boolean)
    : SortableAdapter<PGCardItem, KanbanItemAdapter.CardViewHolder>() {
    init {
        position = p
        setItems(cardList)
    }

    /**
     * Uses the card's cardId, widened to Long, as the identity of the item at the given list
     * index.
     */
    override fun itemIdAt(position: Int) = items[position].cardId.toLong()

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CardViewHolder {
        // The row layout comes from the constructor, so different columns can inflate different
        // layouts with the same binding code.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return CardViewHolder(view)
    }

    /**
     * Holds one row and rewrites every part of it in bind, because a recycled row still shows what
     * the previous card left in it.
     */
    inner class CardViewHolder(itemView: View)
        : SortableAdapter.ClickableViewHolder(itemView, statusCode, draggable) {

        /**
         * Set by bind and read later by the click handler and the private helpers, so bind must
         * run before any of them.
         */
        lateinit var pgCard: PGCardItem
        private val avatars = ArrayList<View>()

        /**
         * Looks up seven avatar slots by resource name, imageAssigned0 through imageAssigned6.
         * bind treats slots 0 to 5 as ImageView and slot 6 as a TextView overflow counter.
         */
        init {
            for (i in 0..6) {
                avatars.add(itemView.findViewById(itemView.context.resources.getIdentifier("imageAssigned$i",
                    "id", itemView.context.packageName)))
            }
        }

        override fun onItemClick(view: View) {
            // Saves this column's position in a shared static field before opening the card
            // screen.
            BoardActivity.pendingAction = this@KanbanItemAdapter.position
            val intent = Intent(view.context, CardActivity::class.java)
            intent.putExtra(IntentKeys.cardId, pgCard.cardId)
            view.context.startActivity(intent)
        }

        override fun onItemLongClick(view: View) = true

        /**
         * Returns true when some team board with the same channelId as this card lists the current
         * user's uid among its members. A board whose members list is null never matches.
         */
        private fun isUserInChannel(): Boolean {
            for (pgTeamBoard: PGTeamBoardItem in PGData.pgTeamBoardList) {
                if (pgTeamBoard.channelId == pgCard.channelId
                    && pgTeamBoard.members?.contains(PrefUtil.getUid(itemView.context)) == true)
                    return true
            }
            return false
        }

        /**
         * Fills each part of the row from pgCard in turn, showing or hiding every section, so
         * nothing from an earlier card stays on a reused row.
         */
        fun bind(pgCard: PGCardItem) {
            this.pgCard = pgCard

            // check pin
            if (pgCard.riskLevel != null && pgCard.riskLevel!! > 1) {
                // Only risk levels above 1 show a pin. Otherwise the pin is made INVISIBLE rather
                // than GONE, so it still takes up its space.
                itemView.findViewById<View>(R.id.pin).visibility = View.VISIBLE
                setRiskPin(pgCard.riskLevel!!)
            } else {
                itemView.findViewById<View>(R.id.pin).visibility = View.INVISIBLE
            }

            // check cover image
            if (pgCard.coverUrl != null && !pgCard.coverUrl.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(R.id.cardImage).visibility = View.VISIBLE
                // The cover URL is stored as the tag of a separate view, next to the image that
                // Glide loads at full size.
                itemView.findViewById<View>(R.id.cardImageTag).tag = pgCard.coverUrl
                Glide.with(itemView.context).load(pgCard.coverUrl)
                    .apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL))
                    .into(itemView.findViewById(R.id.cardImage))
            } else {
                itemView.findViewById<ImageView>(R.id.cardImage).visibility = View.GONE
            }

            // check title
            itemView.findViewById<TextView>(R.id.cardTitle).text = pgCard.title.toString()

            // set label first row
            if (pgCard.labels.isNullOrEmpty() && (pgCard.actionTotal == null || pgCard.actionTotal!! <= 0)){
                // The label-and-action row is hidden only when the card has no labels and no
                // positive action total.
                itemView.findViewById<ConstraintLayout>(R.id.layoutLabelAndAction).visibility = View.GONE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.layoutLabelAndAction).visibility = View.VISIBLE
                // Old label views are cleared first so that labels do not pile up when the row is
                // rebound. Label ids that are not found in PGData.currentLabels are skipped.
                itemView.findViewById<PGFlowLayout>(R.id.layoutLabels).removeAllViews()
                if (!pgCard.labels.isNullOrEmpty()){
                    for (label in pgCard.labels!!) {
                        val thisLabel = PGData.currentLabels.find { it.labelId == label }
                        if (thisLabel != null) {
                            val labelView = LabelView(itemView.context, thisLabel.labelName, thisLabel.labelColor)
                            labelView.bind()
                            itemView.findViewById<PGFlowLayout>(R.id.layoutLabels).addView(labelView)
                        }
                    }
                }
                if (pgCard.actionTotal != null && pgCard.actionTotal!! > 0) {
                    // A missing done count shows as 0. For example, actionDone null with
                    // actionTotal 4 gives "0/4".
                    itemView.findViewById<TextView>(R.id.textContent).text = "${pgCard.actionDone ?: 0}/${pgCard.actionTotal}"
                } else {
                    itemView.findViewById<TextView>(R.id.textContent).text = ""
                }
            }

            // show card info
            if (pgCard.dueDate.isNullOrEmpty()
                && (pgCard.preCards  == null || pgCard.preCards!! <= 0)
                && (pgCard.comments == null || pgCard.comments!! <= 0)
                && pgCard.description.isNullOrEmpty()
                && (pgCard.fileCount == null || pgCard.fileCount!! <= 0))
            {
                // The icon row is hidden only when all five pieces of info are absent: due date,
                // prerequisite cards, comments, description and files.
                itemView.findViewById<ConstraintLayout>(R.id.layoutIcons).visibility = View.GONE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.layoutIcons).visibility = View.VISIBLE

                // set color to due-date
                if (pgCard.dueDate.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(R.id.layoutDuedate).visibility = View.GONE
                } else {
                    var iconColor = ContextCompat.getColor(itemView.context, R.color.list_task_content)
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    // Only the part before 'T' is kept from both ISO strings, so the time of day
                    // does not affect the day difference.
                    val now = sdf.parse(DateUtils.helper.currentIsoTime().split('T')[0])
                    val thatDay = sdf.parse(pgCard.dueDate!!.split('T')[0])
                    val days = DateUtils.helper.daysBetween(thatDay,now)
                    val displayDate: String
                    // A days value of 0, 1 or -1 gets its own colour and a fixed text. Values
                    // above 1 show the month and day in the default colour. Anything else shows
                    // the month and day in the overdue colour.
                    when {
                        (days == 0) -> {
                            iconColor = ContextCompat.getColor(itemView.context, R.color.list_task_due_today)
                            displayDate = itemView.context.getString(R.string.text_due_today)
                        }
                        (days == 1) -> {
                            iconColor = ContextCompat.getColor(itemView.context, R.color.list_task_due_tomorrow)
                            displayDate = itemView.context.getString(R.string.text_due_tomorrow)
                        }
                        (days == -1) -> {
                            iconColor = ContextCompat.getColor(itemView.context, R.color.list_task_due_yesterday)
                            displayDate = itemView.context.getString(R.string.text_due_yesterday)
                        }
                        (days > 1) -> displayDate = DateUtils.helper.formatMonthDay(pgCard.dueDate!!)
                        else -> {
                            iconColor = ContextCompat.getColor(itemView.context, R.color.list_task_due_over)
                            displayDate = DateUtils.helper.formatMonthDay(pgCard.dueDate!!)
                        }
                    }
                    itemView.findViewById<LinearLayout>(R.id.layoutDuedate).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.imageDuedate).setColorFilter(iconColor)
                    itemView.findViewById<TextView>(R.id.textDuedate).setTextColor(iconColor)
                    itemView.findViewById<TextView>(R.id.textDuedate).text = displayDate
                }

                itemView.findViewById<ImageView>(R.id.iconDependency).visibility = if (pgCard.preCards != null && pgCard.preCards!! > 0) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.iconComment).visibility = if (pgCard.comments != null && pgCard.comments!! > 0) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.iconDescription).visibility = if (!pgCard.description.isNullOrEmpty()) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.iconAttached).visibility = if (pgCard.fileCount != null && pgCard.fileCount!! > 0) View.VISIBLE else View.GONE
            }

            // show members
            if (!pgCard.members.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(R.id.layoutAssigned).visibility = View.VISIBLE
                // All seven slots are hidden first. Then one slot is shown for each of the first
                // six members.
                avatars.forEach { it.visibility = View.GONE }
                for (i in 0 until min(pgCard.members!!.size, 6)) {
                    avatars[i].visibility = View.VISIBLE
                    // A member uid that is missing from PGData.pgTeamMemberList still leaves its
                    // slot visible, but no image is loaded into it.
                    val member = PGData.pgTeamMemberList.firstOrNull { it.uid == pgCard.members!![i]   }
                    if (member != null) {
                        Glide.with(itemView.context)
                            .load(member.avatarUrl ?: "")
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.placeholderOf(R.drawable.single_user_icon_s))
                            .into(avatars[i] as ImageView)
                    }
                }
                // With seven or more members, slot 5 gives way to the counter, so five avatars
                // plus "+N" account for everyone. For example, 9 members show slots 0 to 4 and
                // then "+4". With exactly six members, all six avatars show and the counter stays
                // hidden.
                if (pgCard.members!!.size >= 7) {
                    avatars[5].visibility = View.GONE
                    avatars[6].visibility = View.VISIBLE
                    (avatars[6] as TextView).text = "+${pgCard.members!!.size - 5}"
                } else {
                    avatars[6].visibility = View.GONE
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.layoutAssigned).visibility = View.GONE
            }

            // set complete-switch
            val isCompleteState = (pgCard.complete == null || pgCard.complete != 1)
            // The old listener is removed before isChecked is set. Otherwise setting the state in
            // code would fire the previous card's listener and send a completion request for it.
            itemView.findViewById<Switch>(R.id.switchComplete).setOnCheckedChangeListener(null)
            itemView.findViewById<Switch>(R.id.switchComplete).isChecked = isCompleteState
            itemView.tag = pgCard
            itemView.findViewById<Switch>(R.id.switchComplete).setOnCheckedChangeListener { button, isChecked ->
                val complete = if (isChecked) 0 else 1
                // The switch is locked and the cover is shown while the request is in flight. Only
                // the completeCard callback unlocks the switch and hides the cover again.
                itemView.findViewById<Switch>(R.id.switchComplete).isEnabled = false
                itemView.findViewById<Switch>(R.id.switchComplete).isClickable = false
                itemView.findViewById<View>(R.id.itemCover).visibility = View.VISIBLE
                BoardProcess.getInstance().completeCard(BoardActivity.currentBoardId,
                    PGReqCardComplete(pgCard.cardId, complete)) {
                    itemView.findViewById<Switch>(R.id.switchComplete).isEnabled = true
                    itemView.findViewById<Switch>(R.id.switchComplete).isClickable = true
                    itemView.findViewById<View>(R.id.itemCover).visibility = View.GONE
                }
                HapticUtils.giveHapticFeedback(button)
            }

            // if user is not in this channel, hide complete switch
            itemView.findViewById<Switch>(R.id.switchComplete).visibility = if (isUserInChannel()) View.VISIBLE else View.GONE

            // set card item background color
            updateCardBackground()
        }

        /**
         * A card whose complete value is 1 gets the grey completed background. Any other value,
         * including null, gets white.
         */
        private fun updateCardBackground() {
            if (pgCard.complete != null && pgCard.complete == 1)
                itemView.findViewById<CardView>(R.id.card).setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.board_card_gray_completed))
            else itemView.findViewById<CardView>(R.id.card).setCardBackgroundColor(
                ContextCompat.getColor(itemView.context, R.color.white))
        }

        /**
         * Levels 2 and 3 get their own colours, and every other level gets the fallback. The
         * parsed colour int is also stored as the pin's tag.
         */
        private fun setRiskPin(riskLevel:Int) {
            val colorString = when(riskLevel){
                2 -> "#FFA900"
                3 -> "#EA5859"
                else -> "#6097D1"
            }
            val color = DisplayUtil.parseColor(colorString)
            itemView.findViewById<View>(R.id.pin).setBackgroundColor(color)
            itemView.findViewById<View>(R.id.pin).tag = color
        }

    }

    /**
     * A position of -1 means "look it up": the index then comes from indexOfItem.
     */
    fun moveCard(pgCard:PGCardItem, status: Int, position: Int) {
        var p = position
        if (p == -1) p = indexOfItem(pgCard)

        Log.d("KanbanItemAdapter", "status=$status, position=$p, pgCard=${pgCard.cardId}")

        // A completed card moves to just before the first completed card, or to the end
        var myPosition = 0
        if (status == 1) {
            var firstCompleteIndex = -1
            for (i in 0 until items.size) {
                if (items[i].complete != null && items[i].complete == 1){
                    // Stores the slot just before the first completed card. If that card is at
                    // index 0, this gives -1, and the fallback below places the moved card at the
                    // end.
                    firstCompleteIndex = i - 1
                    break
                }
            }
            // The target is worked out before the card is removed. Example: [A0, B0, C1, D1]
            // moving A with status 1 gives index 1; after removal [B, C, D], A is inserted at 1,
            // giving [B, A, C, D].
            if (firstCompleteIndex < 0) firstCompleteIndex = items.size - 1
            myPosition = firstCompleteIndex

        }

        items.removeAt(p)
        items.add(myPosition,pgCard)
        // The new status is written only after the scan, so the card's old complete value does not
        // affect where the first completed card is found.
        pgCard.complete = status
        // Every row is redrawn, so each moved card is rebound with its new background and switch
        // state.
        notifyDataSetChanged()

    }

}
