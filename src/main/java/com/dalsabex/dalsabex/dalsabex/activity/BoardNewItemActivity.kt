/*
 * Screen that collects a title for a new board card or a new list, chosen by an intent extra, and
 * sends it to BoardProcess. initContent reads the mode and list id. setupModeLayout then shows one
 * input layout and focuses it. The add buttons and the keyboard Done action call submitTitle;
 * every cancel path goes through hideKeyboardAndCancel. A created item comes back to the caller as
 * a Serializable under IntentKeys.boardResult with RESULT_OK, while a cancel returns
 * RESULT_CANCELED.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqNewCard
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqNewList
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper

import kotlinx.android.synthetic.main.activity_board_new_item.*

import java.io.Serializable

class BoardNewItemActivity : BaseActivity() {

    val tag = "BoardNewItemActivity"

    // 1 = new card, 2 = new list
    private var itemType = 1
    /**
     * Replaced in initContent from the intent, and sent with every new-card request.
     */
    private var listId = -1
    lateinit var imm: InputMethodManager

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun onToolbarReady() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_board_new_item
    }

    override fun initContent(savedInstanceState: Bundle?) {

        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        itemType = baseIntent.getIntExtra(IntentKeys.boardNewMode, 1)
        // When the extra is absent, listId becomes 1, not the field's initial -1.
        listId = baseIntent.getIntExtra(IntentKeys.boardListId, 1)

        setupModeLayout()

        setupListeners()
    }

    override fun onBackPressed() {
        hideKeyboardAndCancel()
    }

    private fun setupListeners() {

        toolbar_icon_left.setOnClickListener {
            hideKeyboardAndCancel()
        }

        // Tapping the root layout outside the form also cancels the screen.
        layoutRoot.setOnClickListener {
            hideKeyboardAndCancel()
        }

        textCardCancel.setOnClickListener {
            hideKeyboardAndCancel()
        }

        textListCancel.setOnClickListener {
            hideKeyboardAndCancel()
        }


        textCardAdd.setOnClickListener {

            val text = editCardTitle.text.toString()
            submitTitle(text, 1)
        }

        // Makes the keyboard offer Done, so the listener below receives IME_ACTION_DONE.
        editCardTitle.imeOptions = EditorInfo.IME_ACTION_DONE
        editCardTitle.setRawInputType(InputType.TYPE_CLASS_TEXT)
        editCardTitle.setOnEditorActionListener { v, actionId, event ->

            Logger.log(tag, "v=" + v + ", actionId=" + actionId + ", event=" + event)

            if (actionId == EditorInfo.IME_ACTION_DONE) {

                val text = editCardTitle.text.toString()
                submitTitle(text, 1)
                // Returning true consumes the action, so the keyboard applies no default handling.
                true
            } else {
                false
            }
        }

        textListAdd.setOnClickListener {
            val text = editListTitle.text.toString()
            submitTitle(text, 2)
        }

        editListTitle.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                val text = editListTitle.text.toString()
                submitTitle(text, 2)
                true
            } else {
                false
            }
        }
    }

    /**
     * The mode argument is passed by each caller and does not depend on itemType. The only check
     * is isNotEmpty, so a title of spaces alone is still submitted.
     */
    fun submitTitle(title: String, mode: Int) {

        if (title.isNotEmpty()) {

            // The progress overlay is hidden again only on failure, because success finishes the
            // activity.
            showProgress()

            when (mode) {

                1 -> {

                    val req = PGReqNewCard(listId, title)
                    // Depends on BoardActivity.currentBoardId already holding the board that owns
                    // this list.
                    BoardProcess.getInstance().createCard(BoardActivity.currentBoardId, req) { newItem ->

                        imm.hideSoftInputFromWindow(editCardTitle.windowToken, 0)

                        // A null item or a null cardId falls back to -1 and counts as a failure.
                        // Any id of 0 or more is a success; for example, cardId 0 still returns
                        // RESULT_OK.
                        if (newItem?.cardId ?: -1 > -1) {

                            val intent = Intent()
                            intent.putExtra(IntentKeys.boardResult, newItem as Serializable)
                            setResult(Activity.RESULT_OK, intent)
                            finish()

                        } else {
                            hideProgress()
                            NotificationHelper.showToast(getString(R.string.text_could_not_create_card), baseContext)
                        }
                    }
                }

                2 -> {

                    BoardProcess.getInstance().createList(BoardActivity.currentBoardId, PGReqNewList(title, null, null)) {

                        imm.hideSoftInputFromWindow(editListTitle.windowToken, 0)

                        // Unlike cards, a new list is judged by the response code, and its data is
                        // returned as the result.
                        if (it != null && it.code == PGCode.SUCCESS) {
                            val intent = Intent()
                            intent.putExtra(IntentKeys.boardResult, it.data as Serializable)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            hideProgress()
                            NotificationHelper.showToast(getString(R.string.text_could_not_create_column), baseContext)
                        }
                    }
                }
            }

        } else {
            NotificationHelper.showToast(getString(R.string.text_please_enter_the_title), baseContext)
        }
    }

    private fun hideKeyboardAndCancel() {

        // For an itemType other than 1 or 2, no keyboard is hidden, but the screen still cancels.
        when (itemType) {
            1 -> {
                val v = editCardTitle
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }

            2 -> {
                val v = editListTitle
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }

        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun setupModeLayout() {

        val view: EditText

        // The mode decides both the title and which field gets focus; the other layout is set to
        // GONE.
        when (itemType) {
            1 -> {

                toolbar_title.text = getString(R.string.text_add_card)

                layoutNewCard?.visibility = View.VISIBLE
                layoutNewList?.visibility = View.GONE

                view = editCardTitle
            }

            2 -> {

                toolbar_title.text = getString(R.string.text_add_card_list)

                layoutNewCard?.visibility = View.GONE
                layoutNewList?.visibility = View.VISIBLE

                view = editListTitle

            }
            else -> {
                // For an unknown mode the function leaves early, so neither layout visibility is
                // changed and no field is focused.
                return
            }
        }

        showInputMethod(view)
    }

    private fun showInputMethod(view: View) {

        // Focus is requested first, because showSoftInput acts on the view that should take input.
        view.requestFocus()

        imm.showSoftInput(view, 0)
    }

    fun showProgress() {
        progressLayout.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressLayout.visibility = View.GONE
    }
}
