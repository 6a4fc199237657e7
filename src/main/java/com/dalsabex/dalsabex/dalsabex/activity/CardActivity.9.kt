package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.JavascriptInterface
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.ChecklistRecyclerAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActionItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.util.AnimationUtil
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import kotlinx.android.synthetic.main.activity_card.*

class CardActivity : BaseActivity(), PGCardItem.Observer, FileListAdapter.FileItemListener, CardActivityAdapter.LoadingInterface {

    private var editedCard: PGCardItem? = null

    lateinit var pgCard: PGCardItem
    private var actionAdapter: CardActivityAdapter? = null

    class JsBridge(mContext : Context) {
        /**
         * Throws ClassCastException unless the context passed in is a CardActivity.
         */
        private val activity = mContext as CardActivity

        @JavascriptInterface
        fun onTextChanged(html: String){
            // JavascriptInterface methods run off the UI thread, so view work must be posted to
            // it.
            activity.runOnUiThread(SaveButtonEnabler(activity, html))
        }
    }

    fun setupListeners(){
        observeLayout()
        editTitle.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                // Expands without animation and takes focus away from the editor so only the title
                // is edited.
                appBarLayout.setExpanded(true, false)
                editor.clearFocus()
            }
        }

        // The cast assumes the app bar sits directly in a CoordinatorLayout.
        if(appBarLayout.layoutParams != null){
            (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.Behavior().apply {
                setDragCallback(NoDragCallback())
            }
        }

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                layout.post(object : Runnable {
                    // For ints, abs(offset) - range > -1 means abs(offset) >= range. With range
                    // 300, offset -300 gives 0, which counts as collapsed.
                    override fun run() {
                        // Fully collapsed: show the title on a single line
                        if (Math.abs(verticalOffset) - layout.totalScrollRange > -1) {
                            if (isEditing()) {
                                setRefreshPending(false)
                                textTitle.setSingleLine(true)
                                editTitle.setSingleLine(true)
                            }
                        } else {
                            if (!isEditing()) {
                                setRefreshPending(true)
                                textTitle.setSingleLine(false)
                                editTitle.setSingleLine(false)
                            }
                        }
                    }
                })
            }
        })

        btnOption.setOnClickListener {
            onViewItemChanged(it, getCard().cardId)
        }

        btnEdit.setOnClickListener {
            AnimationUtil.animateView(layoutRightOptions) { }
            AnimationUtil.animateView(btnClose) { }
            setEditMode(1)
        }
        btnSave.setOnClickListener {
            clearCommentSelection()
        }

        btnCancel.setOnClickListener {
            cancelEdit()
        }
        
        tvAddChecklist.setOnClickListener { 
            // Disabled before adding, so repeated taps can't add more empty items.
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
                when(tab?.position) {
                    // A null tab and positions other than 0 and 1 leave both containers unchanged.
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

        editAddComment.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s?.isEmpty() == true){
                    // Only an enabled/disabled change touches the button; other keystrokes return
                    // early.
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
        
        postAddComment.setOnClickListener(PostCommentClickListener(this))
    }

    // Example: smallest actionId 5 gives -1, smallest -3 gives -4, and no actions gives -1. Sort
    // copies the highest existing sort, or 1 when there are none. Requires setCurrentCard with a
    // non-null card first: the add is skipped on null, but editedCard!! then throws.
    fun addChecklistItem(){
        // New items get a negative id below the smallest existing one
        val orderId = (editedCard?.actions?.minBy { it.actionId }?.actionId ?: 0).let { if(it > 0) 0 else it } - 1

        // Sort value of the item with the highest sort
        val sort = (editedCard?.actions?.maxBy { it.sort ?: 0 }?.sort ?: 1)

        val item = PGCardActionItem(orderId, "", sort, null, PrefUtil.getUid(this), null, 1)
        editedCard?.actions?.add(item)
        val adapter = card_data_checklist.adapter as ChecklistRecyclerAdapter
        adapter.items = editedCard!!.actions

        // Title editing is locked while a new checklist item is pending, and saving is allowed.
        editTitle.isEnabled = false
        btnSave.isEnabled = true

        // Scroll the page to the checklist first, then the list to the new last item.
        contentScrollView.scrollTo(0, card_option_checklist.top)
        card_data_checklist.scrollToPosition(adapter.getItemCount()-1)
    }

    fun setCurrentCard(cardData: PGCardItem?){
        editedCard = cardData
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_card
    }

}
