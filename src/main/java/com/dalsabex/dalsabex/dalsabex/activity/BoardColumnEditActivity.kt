/*
 * Edits the title and colour of one board column. It reads the list id from the intent, finds that
 * list in PGData.currentCardLists and fills the title field and colour from it. The colour picker
 * callback writes the color field, which submitList sends with the title in a PGReqNewList through
 * BoardProcess.createList for BoardActivity.currentBoardId. The activity finishes with RESULT_OK
 * after a successful request and with RESULT_CANCELED when cancelled. The cached list item is
 * changed before the request is sent, whatever its outcome.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqNewList
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.widget.PGColorPicker

import kotlinx.android.synthetic.main.activity_board_column_edit.*

class BoardColumnEditActivity : BaseActivity() {
    private val tag = "BoardColumnEditActivity"

    // Holds -1 until initContent reads the intent extra.
    private var listId: Int = -1

    lateinit var inputMethodManager : InputMethodManager

    // Copy of the cached title shown when the screen opens.
    private var originalTitle: String = ""

    // Reference to the item in PGData.currentCardLists, not a copy, so writing to it changes the
    // shared cache.
    private var originalList: PGCardListItem? = null

    // Colour string passed to DisplayUtil.parseColor and sent in the request; it comes from the
    // cached list or the picker.
    var color = ""

    override fun usesToolbar() = false

    fun showProgress() {
        progressLayout.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressLayout.visibility = View.GONE
    }

    override fun getLayoutResId() = R.layout.activity_board_column_edit

    override fun initContent(savedInstanceState: Bundle?) {
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // If the intent has no extra, the id defaults to 1, not -1.
        listId = baseIntent.getIntExtra(IntentKeys.boardListId, 1)

        toolbar_title.text = getString(R.string.text_edit_column)
        loadList()
        setupListeners()
    }

    override fun onToolbarReady() {
        // override and customize toolbar here
    }

    // Back behaves like the cancel buttons: it hides the keyboard, sets RESULT_CANCELED and
    // finishes.
    override fun onBackPressed() {
        cancelEdit()
    }

    private fun cancelEdit() {
        inputMethodManager.hideSoftInputFromWindow(editListTitle.windowToken, 0)
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun setupListeners() {
        toolbar_icon_left.setOnClickListener { cancelEdit() }
        // Tapping the root layout also cancels.
        layoutRoot.setOnClickListener { cancelEdit() }
        textListCancel.setOnClickListener { cancelEdit() }
        textListEdit.setOnClickListener { submitList() }

        pgColorPicker.setCallback(object : PGColorPicker.ColorSelectedListener {
            override fun onColorSelected(index: Int, color: String) {
                // The qualified this is needed because the callback's color parameter shadows the
                // activity field.
                this@BoardColumnEditActivity.color = color
                setTitleColor(this@BoardColumnEditActivity.color)
            }
        })
    }

    private fun setTitleColor(color: String) {
        editListTitle.setBackgroundColor(DisplayUtil.parseColor(color))
    }

    private fun showInputMethod(view: View) {
        view.requestFocus()
        // The keyboard request is posted 30 ms after requestFocus instead of being made at once.
        view.postDelayed({
            inputMethodManager.showSoftInput(view, 0)
        }, 30)
    }

    private fun loadList() {
        // Matches on listId; if no cached list has that id, the result is null and the screen
        // closes with a toast.
        originalList = PGData.currentCardLists.find { it.listId == listId }
        Logger.log(tag, "orgList=" + originalList)
        if (originalList == null) {
            NotificationHelper.showToast(getString(R.string.text_could_not_edit_column), baseContext)
            finish()
        } else {
            // A null or empty cached colour falls back to the default, so colour "" becomes
            // "#6097d1".
            color = originalList?.color?.takeIf { it.isNotEmpty() } ?: "#6097d1"
            originalTitle = originalList!!.title

            setTitleColor(color)
            editListTitle.setText(originalTitle)
            showInputMethod(editListTitle)
        }
    }

    fun submitList() {
        // An empty title only shows a toast and sends nothing.
        if (editListTitle.text.isNotEmpty()) {
            showProgress()

            val name = editListTitle.text.toString()
            val req = PGReqNewList(
                name,
                listId,
                color
            )

            // apply the changes to the cached list
            originalList?.color = color
            // The shared cached item gets the new colour and title now, so it stays changed even
            // if the request then fails.
            originalList?.title = name

            // The column's own listId goes in the request. A null response or a code other than
            // SUCCESS hides the progress and shows a toast, and the activity stays open.
            BoardProcess.getInstance().createList(BoardActivity.currentBoardId, req) { res ->
                if (res == null || res.code != PGCode.SUCCESS) {
                    hideProgress()
                    NotificationHelper.showToast(getString(R.string.text_could_not_edit_column), baseContext)
                } else {
                    // everything is alright
                    setResult(RESULT_OK)
                    // RESULT_OK tells the calling screen that the column was changed.
                    finish()
                }
            }
        } else {
            NotificationHelper.showToast(getString(R.string.text_please_enter_the_title), baseContext)
        }
    }

}
