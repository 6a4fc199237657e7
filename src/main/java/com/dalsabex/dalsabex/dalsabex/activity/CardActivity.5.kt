package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.ImageButton
import android.widget.Switch
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqCardComplete
import com.dalsabex.dalsabex.dalsabex.widget.LabelView
import com.dalsabex.dalsabex.dalsabex.widget.PGFlowLayout

class CardActivity : BaseActivity(),
        PGCardItem.Observer,
        FileListAdapter.FileItemListener,
        CardActivityAdapter.LoadingInterface {


    private var cardAdapter: FileListAdapter? = null
    private var commentAdapter: CardCommentAdapter? = null
    private var actionAdapter: CardActivityAdapter? = null
    private var selectedComment: PGCardComment? = null

    private var files: ArrayList<PGFileItem> = ArrayList()


    lateinit var inputMethodManager: InputMethodManager
    lateinit var pgCard: PGCardItem

    private var flag = false

    private var currentPage = 0

    class JsBridge(mContext: Context) {
        /**
         * Throws ClassCastException unless the bridge is built with a CardActivity context.
         */
        private var activity = mContext as CardActivity

        @JavascriptInterface
        fun onTextChanged(html: String) {
            // JavascriptInterface methods are called on a WebView background thread, so the view
            // update is posted to the UI thread.
            activity.runOnUiThread(SaveButtonEnabler(activity, html))
        }
    }

    /**
     * The file list scrolls horizontally; the member flag is passed so the adapter can vary per
     * user.
     */
    private fun setupCardFiles() {
        val channelId = pgCard.channelId
        val isCardMember = isCardMember()
        cardAdapter = FileListAdapter(channelId, isCardMember, this)
        cardAdapter!!.setFiles(files)
        findViewById<RecyclerView>(R.id.recyclerCardfiles).adapter = cardAdapter
        findViewById<RecyclerView>(R.id.recyclerCardfiles).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun setupControls() {
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            showViewMode()
        }
        // The switch is on while the card is not complete
        val isIncomplete = (pgCard.complete ?: 0) != 1
        findViewById<Switch>(R.id.switchComplete).isChecked = isIncomplete
        findViewById<Switch>(R.id.switchComplete).setOnCheckedChangeListener { _, isChecked ->
            findViewById<Switch>(R.id.switchComplete).isEnabled = false
            // Checked means incomplete, so turning the switch off sends complete = 1 and shows the
            // completed message; turning it on sends 0.
            val complete = if (!isChecked) 1 else 0
            BoardProcess.getInstance().completeCard(getCard().channelId, PGReqCardComplete(getCard().cardId, complete), {
                val message = if (complete == 0) getString(R.string.text_card_incomplete) else getString(R.string.text_card_completed)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                findViewById<Switch>(R.id.switchComplete).isEnabled = true
            })
        }
        // Throws if riskLevel is null.
        applyCardColor(pgCard.riskLevel!!, false)
    }

    private fun showLabels(labelIds: ArrayList<Int?>?) {

        if(labelIds != null && labelIds.isNotEmpty()) {
            findViewById<ConstraintLayout>(R.id.card_option_label).visibility = View.VISIBLE
            findViewById<PGFlowLayout>(R.id.card_data_label).visibility = View.VISIBLE
            val labelFlowLayout = findViewById<PGFlowLayout>(R.id.card_data_label)
            // Cleared first so repeated calls do not add the same labels twice.
            labelFlowLayout.removeAllViews()

            for(labelId in labelIds) {
                // Null ids and ids missing from PGData.currentLabels match nothing and are
                // skipped.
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
            // Only the option row is hidden; card_data_label keeps its last visibility.
            findViewById<ConstraintLayout>(R.id.card_option_label).visibility = View.GONE
        }
    }

    private fun observeLayout() {
        val activityRoot = window.decorView.findViewById<View>(android.R.id.content)
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(
                KeyboardVisibilityListener(this, activityRoot)
        )
    }
}
