package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.mqtt.MqttManager
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.widget.PGTabLayout

class CardActivity : BaseActivity(), PGCardItem.Observer, FileListAdapter.FileItemListener, CardActivityAdapter.LoadingInterface {
    private var actionAdapter: CardActivityAdapter? = null
    private var commentAdapter: CardCommentAdapter? = null
    private var cardChannelId = 0
    private var cardId:Int = 0
    private var dirty = false
    lateinit var pgCard: PGCardItem
    private var editing =false
    private var selectedComment: PGCardComment? = null
    lateinit var imm: InputMethodManager
    private var comments = arrayListOf<PGCardComment>()
    private val memberRequestCode: Int
    private val labelRequestCode: Int
    private val selectBoardRequestCode: Int
    private val openCardRequestCode: Int
    private val intentRequestCode: Int

    class JsBridge(mContext: Context) {
        private var activity: CardActivity
        init {
            // The bridge only works with a CardActivity context; any other Context throws
            // ClassCastException here.
            this.activity = mContext as CardActivity
        }
        @JavascriptInterface
        fun onTextChanged(html: String) {
            // JavaScript interface methods run on a WebView background thread, not the main
            // thread, so the save-button update is posted to the UI thread.
            activity.runOnUiThread(SaveButtonEnabler(activity, html))
        }
    }

    private fun refreshComments2(comment: PGCardComment) {
        val position = comments.indexOf(comment)
        commentAdapter?.notifyItemChanged(position)
        commentAdapter?.notifyDataSetChanged()

        val tab = findViewById<PGTabLayout>(R.id.cardCommentTabLayout)!!.getTabAt(0)
        tab?.let {
            var stitle = it.text!!

            // Keeps the label's first word and appends the count, e.g. "Comments 3" becomes
            // "Comments 4" with four comments, or plain "Comments" with none.
            stitle = if(comments.size>0)
                stitle.split(" ")[0] + " " + comments.size
            else
                stitle.split(" ")[0]

            tab.text  = stitle
        }
    }

    private fun exitCard(){
        val taskType = baseIntent.getStringExtra(IntentKeys.taskType) ?: ""
        // MQTT channel callbacks are removed only when the card was opened with a task type.
        if(taskType.isNotEmpty()){ MqttManager.getInstance().removeChannelCallbacks() }
        // Detaches this screen from card updates so a finished activity gets no more callbacks.
        pgCard.observer = null
        hideKeyboard()
        // Without editing, the result stays at its default, RESULT_CANCELED.
        if(editing) setResult(Activity.RESULT_OK)
        finish()
    }

    private fun hideKeyboard(){
        try {
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        } catch (e: Exception) { }
    }

    private fun loadCardDetails(){
        // Null lists are replaced with empty ones so the views and adapters can be built before
        // getCard returns.
        if(pgCard.actions==null) pgCard.actions = arrayListOf()
        if(pgCard.preceds==null) pgCard.preceds = arrayListOf()
        if(pgCard.labels==null) pgCard.labels = arrayListOf()
        if(pgCard.members==null) pgCard.members = arrayListOf()
        initViews()
        setupComments()
        setupRecyclerView()
        sendCardBroadcast()

        val board = BoardProcess.getInstance()

        //Getting card
        board.getCard(pgCard.channelId, pgCard.cardId, CardLoadCallback(this))

        //Getting the attachments
        board.getCardFiles(pgCard.channelId,pgCard.cardId){
            // The attachments section stays hidden when the card has no files; otherwise the label
            // shows the count, e.g. "(3)".
            if(it.data!=null && it.data!!.isNotEmpty()) {
                findViewById<ConstraintLayout>(R.id.card_option_attached).visibility = View.VISIBLE
                findViewById<TextView>(R.id.labelAttachedFile).text =
                    getString(R.string.text_attached_files) + " (${it.data!!.size})"
                // Files are appended to the adapter's existing list.
                getFiles().addAll(it.data!!)
                getCardAdapter()?.notifyDataSetChanged()
            }
        }

        // Page 1 with a page size of 9999 fetches up to 9999 comments in a single call.
        board.getComments(pgCard.channelId, pgCard.cardId,1,9999){
                 it?.let {
                     if(!it.data.isNullOrEmpty()) {
                         getComments().addAll(it.data?.toList() ?: mutableListOf<PGCardComment>())
                         getCommentAdapter()?.notifyDataSetChanged()

                         val grp = findViewById<ConstraintLayout>(R.id.card_option_comments)
                         Log.i("Calculate",grp.top.toString())
                         val outer = findViewById<FrameLayout>(R.id.layoutEditComment)
                         Log.i("Calculate",outer.top.toString())

                         if (getComments().size > 0) {
                             val tab = findViewById<PGTabLayout>(R.id.cardCommentTabLayout)!!.getTabAt(0)
                             tab?.let {
                                 // This appends to the current tab text rather than replacing the
                                 // count, e.g. "Comments" becomes "Comments 5".
                                 val title = "${tab.text} ${getComments().size}"
                                 tab.text = title
                             }
                             val commentList = findViewById<RecyclerView>(R.id.recyclerCardComment)
                             // Scrolls to the newest comment; the size check above keeps the index
                             // at 0 or more.
                             commentList?.scrollToPosition(getComments().size - 1)
                         }
                     }
                 }
        }

    }

    private fun isCardMember():Boolean{
        PGData.pgTeamBoardList.forEach {
            if(it.channelId == pgCard.channelId){
                // A board with null members counts as not containing the user.
                if(it.members?.contains(PrefUtil.getUid(this))==true)
                    return true
            }
        }
        return false
    }

    private fun confirmArchive(cardId: Int) {
        NotificationHelper.showConfirmDialog(getString(R.string.text_confirm),getString(R.string.text_want_to_archive_this_card)
            ,this
            ,{
                findViewById<FrameLayout>(R.id.progressLayout).visibility = View.VISIBLE
                BoardProcess.getInstance().archiveCard(getCard().channelId,cardId){
                    // Only code 1000 closes the card; the progress overlay is hidden in every
                    // case.
                    if(it.code == 1000) exitCard()
                    findViewById<FrameLayout>(R.id.progressLayout).visibility = View.GONE
                } },{ })
    }

    private fun confirmDelete(cardId: Int) {
        NotificationHelper.showConfirmDialog(getString(R.string.text_confirm),getString(R.string.text_want_to_delete_this_card)
            ,this
            ,{
                findViewById<FrameLayout>(R.id.progressLayout).visibility = View.VISIBLE
               BoardProcess.getInstance().deleteCard(getCard().channelId,cardId){
                   if(it.code == 1000) exitCard()
                   findViewById<FrameLayout>(R.id.progressLayout).visibility = View.GONE}
               },{
                    })
    }

    private fun openSelectBoard(cardId: Int) {
        val intent = Intent(this,SelectBoardAndCardlistActivity::class.java)
            .apply {
                action = IntentKeys.actionSelectOne
                putExtra(IntentKeys.selectIds,pgCard.channelId)
            }
        startActivityForResultSlide(intent, selectBoardRequestCode)
    }

    private fun openCardActivity(cardId: Int) {
        val intent = Intent(this,CardActivity::class.java)
            .apply {
                putExtra(IntentKeys.cardId,cardId)
                putExtra(IntentKeys.fromDependency,true)
            }
        startActivityForResult(intent,openCardRequestCode)

    }

    fun setRefreshPending(refresh: Boolean) {
        this.dirty = refresh
    }

    /**
     * Every intent started this way shares intentRequestCode, so their results cannot be told
     * apart by request code.
     */
    override fun startIntent(intent: Intent) {
        startActivityForResult(intent,intentRequestCode)
    }
}
