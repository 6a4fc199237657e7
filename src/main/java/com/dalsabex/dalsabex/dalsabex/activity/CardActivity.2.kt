/*
 * Shows and edits one board card: it sets up the checklist, the assigned-member avatars and the
 * paged activity list, and saves the edited card through BoardProcess. editedCard is the working
 * copy; the checklist listener keeps its actions list and the checked/total counters in step with
 * the adapter, and every edit enables btnSave. saveCard reads the checklist adapter, so
 * setupChecklist must have installed that adapter before any save. The companion object gives
 * static entry points that need an activity instance and pass each call to that instance.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.ChecklistRecyclerAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.SelectMemberDialog
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActionItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem
import com.dalsabex.dalsabex.dalsabex.service.NotificationReceiver
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.widget.PGSwipeLayout
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Acts as the card observer, the file list listener and the loading callback for the activity list
 * adapter, so those adapters call back into this screen.
 */
class CardActivity : BaseActivity(), PGCardItem.Observer, FileListAdapter.FileItemListener, CardActivityAdapter.LoadingInterface {

    // Receives text changes reported by JavaScript running in a web view.
    class JsInterface(mContext: Context) {
        /**
         * The given context must be a CardActivity, or the cast throws ClassCastException when the
         * interface is built.
         */
        private val activity: CardActivity = mContext as CardActivity

        /**
         * Only methods with this annotation can be called from page script, and such calls do not
         * arrive on the main thread, so the view change below is posted with runOnUiThread.
         */
        @JavascriptInterface
        fun onTextChanged(html: String) {
            // Any reported change enables Save, whatever the html holds.
            activity.runOnUiThread {
                activity.findViewById<Button>(R.id.btnSave).isEnabled = true
            }
        }
    }

    /**
     * Page size for the activity list, also read from outside through getPageSize.
     */
    private val pageSize: Int = 30
    private var currentPage: Int = 1
    lateinit var inputMethodManager: InputMethodManager
    private var cardAdapter: FileListAdapter? = null
    private var commentAdapter: CardCommentAdapter? = null
    private var actionAdapter: CardActivityAdapter? = null
    /**
     * Working copy of the card; it is null until set, and the checklist callbacks add to and
     * remove from its actions list.
     */
    private var editedCard: PGCardItem? = null
    private var comments: ArrayList<PGCardComment> = arrayListOf()
    private var files: ArrayList<PGFileItem> = arrayListOf()
    /**
     * Keeps pending file calls in the order they were added; saveCard empties it.
     */
    private var fileRequests: LinkedHashMap<PGFileItem, Call<ResponseBody>> = linkedMapOf()
    private var selectedComment: PGCardComment? = null
    private var autoScroll: Boolean = true
    private var dirty: Boolean = false
    private var mode: Int = 0
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Step and action codes are the distinct values 1 through 9.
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
    private var editing: Boolean = false
    private var contentHeight: Int = 0
    /**
     * A value of -1 means no checklist item is selected; assignChecklistItem resets it to -1 after
     * use.
     */
    private var selectedActionId: Int = -1
    private var checklistItemView: View? = null
    private var checklistShown: Boolean = true

    /**
     * Shows the progress overlay and builds the upload from editedCard. It then sends the upload
     * and, on response, updates the shown card and refreshes the UI.
     */
    private fun saveCard(){
        findViewById<FrameLayout>(R.id.progressLayout).visibility = View.VISIBLE

        // Any action id below zero is set to 0; for example -3 becomes 0.
        editedCard?.actions?.forEach {
            if(it.actionId < 0){
                it.actionId = 0
            }
        }
        if(fileRequests.isNotEmpty()){
            fileRequests.clear()
        }
        // The "as" cast throws if the checklist RecyclerView has no ChecklistRecyclerAdapter, so
        // setupChecklist must run first.
        val checklistAdapter = findViewById<RecyclerView>(R.id.card_data_checklist).adapter as ChecklistRecyclerAdapter
        // The card's actions are replaced with the adapter's current items, so the upload follows
        // what the list shows.
        editedCard?.actions?.clear()
        editedCard?.actions?.addAll(checklistAdapter.items)

        // filter builds a separate list before the removals, so the actions list is not changed
        // while it is being walked. Every entry whose actionName is "" is dropped; two blank rows
        // means two removals.
        editedCard?.actions?.filter {
            it.actionName.isEmpty()
        }?.forEach {
            editedCard?.actions?.remove(it)
        }
        // If editedCard is null, cardUpdate is null and the !! on the next call throws.
        var cardUpdate = editedCard?.prepareUpload(pgCard)
        // The callback updates the shown card from response.data and clears the current-card
        // selection. It then moves to the UI thread to hide the overlay and show the saved alert.
        BoardProcess.getInstance().editCard(pgCard.channelId, cardUpdate!!, callback = { response ->
            val updatedCard = response.data
            val uiCard = getCard()
            uiCard.update(updatedCard)
            setCurrentCard(null)
            runOnUiThread {
                runH1(this,0)
                this@CardActivity.findViewById<FrameLayout>(R.id.progressLayout).visibility = View.GONE
                NotificationHelper.showAlert(this@CardActivity.getString(R.string.text_this_card_has_been_saved),this)
                refreshCardView(this)

            }
        })
    }

    lateinit var pgCard: PGCardItem


    /**
     * lateinit throws if read before it is set, so the broadcast is skipped until pgCard has been
     * assigned.
     */
    private fun sendCardBroadcast(){
        if (this::pgCard.isInitialized) {
            broadcastNotification("card", pgCard.cardId, "ACC",
                    pgCard.channelId, pgCard.cardId)
        }
    }

    /**
     * The card id is sent twice, once as "notiid" and once as "cardId", together with the tag,
     * code and channel.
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
     * The adapter starts with no data; onLoadMore asks for the first page right away.
     */
    private fun setupRecyclerView() {
        actionAdapter = CardActivityAdapter(this, null)
        findViewById<RecyclerView>(R.id.recyclerCardActivity).adapter = actionAdapter
        findViewById<RecyclerView>(R.id.recyclerCardActivity).layoutManager = LinearLayoutManager(this)
        onLoadMore()
    }

    /**
     * Hides all seven avatar slots first, then fills one slot per known member, up to index 5.
     * With 7 or more members, slot 5 is hidden and slot 6 shows "+(count-5)"; for 9 members, slots
     * 0 to 4 show avatars and slot 6 reads "+4". A null or empty list leaves every slot hidden and
     * does not touch noAssigned.
     */
    private fun showAssignedMembers(assigned: ArrayList<Int>?) {
        for (i in 0..6) {
            // Slot views are found by building their id name, imageAssigned0 through
            // imageAssigned6.
            val avatar = resources.getIdentifier("imageAssigned$i", "id", packageName)
            findViewById<View>(avatar).visibility = View.GONE
        }
        if ((assigned?.size ?: 0) > 0) {
            findViewById<TextView>(R.id.noAssigned).visibility = View.GONE
            findViewById<LinearLayout>(R.id.card_data_assigned).visibility = View.VISIBLE
            val count = assigned?.size?:0
            for (assignedStep in 0 until (assigned?.size ?: 0)) {
                // Only indices 0 to 5 get avatars; slot 6 is kept for the overflow count.
                if(assignedStep > 5){
                    break
                }
             val assignedInt = assigned?.get(assignedStep)?:0
             val assignedMember = PGData.pgTeamMemberList.firstOrNull {
                 it.uid == assignedInt
             }
                // An id not found in PGData.pgTeamMemberList leaves its slot hidden.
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
            if(count >= 7){
                findViewById<ImageView>(R.id.imageAssigned5).visibility = View.GONE
                findViewById<TextView>(R.id.imageAssigned6).visibility = View.VISIBLE
                findViewById<TextView>(R.id.imageAssigned6).setText("+" + (count-5))
            }
        }

    }


    /**
     * Shows the checklist section, makes an editable adapter whose listener keeps
     * editedCard.actions and the counters in step, and loads the current actions into it.
     */
    private fun setupChecklist() {
        findViewById<ConstraintLayout>(R.id.card_option_checklist).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutAddChecklist).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.card_data_checklist).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.card_data_checklist).isEnabled = true
        val checklistAdapter = ChecklistRecyclerAdapter(object : ChecklistRecyclerAdapter.ChecklistListener {
            override fun onItemDeleted(position: Int) {
                // Deleting requires an edited card with a non-null actions list; without one it
                // throws NullPointerException.
                val item = getEditedCard() ?: throw NullPointerException()
                val items = item.actions ?: throw NullPointerException()
                items.removeAt(position)
                findViewById<TextView>(R.id.labelChecklistTotal).setText(items.size.toString())
                findViewById<Button>(R.id.btnSave).isEnabled = true
            }

            override fun onTitleChanged() {
                findViewById<Button>(R.id.btnSave).isEnabled = true
            }

            // Opens the member picker for this checklist item; applying a choice redraws the whole
            // list.
            override fun onAssignRequested(editedCard: PGCardActionItem) {
                val popup = getEditedCard()
                if (popup != null) {
                    val select = SelectMemberDialog(this@CardActivity, popup, editedCard)
                    select.setOnApplyCallback {
                        findViewById<RecyclerView>(R.id.card_data_checklist).adapter?.notifyDataSetChanged()
                    }
                    select.show()
                }
            }

            // Both counters are worked out again from editedCard.actions. For 3 items with 2
            // marked done, the labels read "2/" and "3".
            override fun onItemAdded(actionItem: PGCardActionItem) {
                val cardEdit = getEditedCard()
                val items = cardEdit?.actions
                items?.let {
                    findViewById<TextView>(R.id.labelChecklistTotal).setText(items.size.toString())
                    findViewById<TextView>(R.id.labelChecklistCheckedCount).setText(items.filter {
                        it.done != null && it.done == 1
                    }.size.toString() + "/")
                }
                addChecklistItem()
            }

            // Drops the last entry, which is the new item still being typed, and enables the add
            // link again. An empty list here throws.
            override fun onNewItemCancelled() {
                val item = getEditedCard() ?: throw NullPointerException()
                val items = item.actions ?: throw NullPointerException()
                items.removeAt(getEditedCard()!!.actions!!.size - 1)
                findViewById<TextView>(R.id.tvAddChecklist).isEnabled = true
                findViewById<TextView>(R.id.tvAddChecklist).setTextColor(ContextCompat.getColor(this@CardActivity, R.color.font_link_blue))


            }

            // Copies the done flag into the entry at the same position, then counts again the
            // entries whose done equals 1.
            override fun onItemChecked(position: Int, actionItem: PGCardActionItem) {
                val item = getEditedCard() ?: throw NullPointerException()
                val items = item.actions ?: throw NullPointerException()
                items.get(position).done = actionItem.done
                val item1 = getEditedCard() ?: throw NullPointerException()
                val items2 = item1.actions ?: throw NullPointerException()
                findViewById<TextView>(R.id.labelChecklistCheckedCount).setText(items2.filter {
                    it.done != null && it.done == 1
                }.size.toString() + "/")
                findViewById<Button>(R.id.btnSave).isEnabled = true
            }
        })
        checklistAdapter.setEditMode(true)
        findViewById<RecyclerView>(R.id.card_data_checklist).adapter = checklistAdapter
        findViewById<RecyclerView>(R.id.card_data_checklist).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tvAddChecklist).isEnabled = true
        findViewById<TextView>(R.id.tvAddChecklist).setTextColor(ContextCompat.getColor(this, R.color.font_link_blue))
        // Cards with actions hand them to the adapter. Otherwise, or when there is no edited card,
        // both counters are set to zero.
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
     * Finds the action whose id matches selectedActionId, sets its assignee and loads that
     * member's avatar into the stored row view. With no match only the swipe-close and the reset
     * take place.
     */
    private fun assignChecklistItem(selectedId: Int){
        editedCard?.actions?.firstOrNull { it.actionId == selectedActionId }?.let {
            it.assigned = selectedId
            PGData.pgTeamMemberList.firstOrNull {member ->
                member.uid == it.assigned
            }?.let { member ->
                checklistItemView?.findViewById<ImageView>(R.id.imgChecklistAssign)?.visibility = View.VISIBLE
                val request: RequestBuilder<Drawable> = Glide.with(baseContext).load(member.avatarUrl)
                request.apply(RequestOptions.circleCropTransform())
                request.apply(RequestOptions.placeholderOf(R.drawable.single_user_icon))
                // The !! throws if checklistItemView is null when a matching member is found.
                request.into(checklistItemView?.findViewById<ImageView>(R.id.imgChecklistAssign)!!)
            }
        }
        // Closes the swiped row so its action buttons are hidden after the choice.
        checklistItemView?.also {
            it.findViewById<PGSwipeLayout>(R.id.swipe)?.let {swipe ->
                swipe.close()
            }
        }
        selectedActionId = -1
        checklistItemView = null
    }

    /**
     * Static helpers for code that holds an activity reference; each one passes the call to that
     * instance.
     */
    companion object {
        fun confirmArchive(activity: CardActivity,selectedId: Int) {
            activity.confirmArchive(selectedId)
        }

        fun confirmDelete(activity: CardActivity, position: Int) {
            activity.confirmDelete(position)
        }

        /**
         * Returns checklistShown, which starts as true.
         */
        fun isReady(activity: CardActivity): Boolean {
            return activity.checklistShown
        }

        fun refreshCardData(activity: CardActivity) {
            activity.loadCardDetails()
        }

        /**
         * Despite its name, this only hides the keyboard; saveCard calls it as its last UI step.
         */
        fun refreshCardView(activity: CardActivity) {
           activity.hideKeyboard()
        }

        fun getPageSize(activity: CardActivity): Int {
            return activity.pageSize
        }

        /**
         * Returns selectedComment, which may be null.
         */
        fun getPendingComment(activity: CardActivity): PGCardComment? {
            return activity.selectedComment
        }
    }
}
