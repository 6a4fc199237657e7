/*
 * Lets the user invite people to a team by email, either typed into a field or picked on a contact
 * screen, and shows each address as a row. initContent reads the team id and launch action, then
 * wires the toolbar and the email field. Typing toggles the send button, and sending goes through
 * inviteEmail, which checks duplicates before calling TeamProcess.inviteMember. Every address
 * given a row is kept in invitedEmails and copied into PGData.pgTeamMemberList on back press. When
 * launched with the inviteNewTeam action, the back icon is hidden and a button selects the team
 * and reopens MainActivity.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqAddMember
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.util.Validator
import java.util.LinkedHashSet
import kotlin.concurrent.thread

class InviteTeamMemberActivity : BaseActivity() {

    /**
     * Tags the contact screen launch; onActivityResult reads emails only when the returned code
     * matches, and it uses this.requestCode because its parameter has the same name.
     */
    val requestCode = 99

    /**
     * Assigned in setupToolbar, which initContent runs before setupEmailInput calls
     * showInputMethod; reading it earlier throws.
     */
    lateinit var inputMethodManager: InputMethodManager


    /**
     * True only for the inviteNewTeam action; it hides the back icon, shows the go-to-team button,
     * is passed on to the contact screen and makes isEmailInvited skip the shared member list.
     */
    var isFromTeamSetup = false
        private set
    /**
     * -1 means the intent carried no team id, in which case initContent falls back to the id
     * stored in PrefUtil.
     */
    var teamId = -1
        private set

    /**
     * Keeps insertion order and ignores repeats, so an address added twice is stored once even
     * though addEmailView still inflates a second row for it.
     */
    private val invitedEmails = LinkedHashSet<String>()

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun onToolbarReady() {}

    override fun getLayoutResId(): Int {
        return R.layout.activity_team_member_invite
    }

    override fun initContent(savedInstanceState: Bundle?) {
        teamId = baseIntent.getIntExtra(IntentKeys.teamId, -1)

        baseIntent.action?.let { action ->
            if (action == IntentKeys.inviteNewTeam) {
                isFromTeamSetup = true
            }
        }

        if (teamId == -1) {
            teamId = PrefUtil.getTeamId(this)
        }

        // Must run before setupEmailInput, because it assigns inputMethodManager, which
        // showInputMethod uses.
        setupToolbar()

        setupEmailInput()
    }


    private fun setupToolbar() {
        val toolbarTitleView =  findViewById<TextView>(ViewIds.toolbar_title)
        toolbarTitleView.text = getString(R.string.text_invite_member)

        findViewById<LinearLayout>(ViewIds.btnContacts).apply {
            setOnClickListener {
                // The contact screen gets the same team id and action, and its result comes back
                // to onActivityResult under requestCode.
                Intent(this@InviteTeamMemberActivity, ContactActivity::class.java).apply {
                    if (isFromTeamSetup) {
                        action = IntentKeys.inviteNewTeam
                    }
                    putExtra(IntentKeys.teamId, teamId)
                    startActivityForResultSlide(this,
                        requestCode)
                }
            }
        }

        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (isFromTeamSetup) {
            findViewById<ImageButton>(ViewIds.toolbar_icon_left).visibility = View.GONE

            findViewById<Button>(ViewIds.btnGoTeam).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    goToTeam(teamId)
                }

            }
        } else {
            findViewById<ImageButton>(ViewIds.toolbar_icon_left).setOnClickListener { onBackPressed() }
        }

    }

    private fun showInputMethod(view: View) {

        view.requestFocus()
        // The keyboard request is posted 30 ms after requestFocus rather than made at once; flag 0
        // asks for no special show behaviour.
        view.postDelayed({
            inputMethodManager.showSoftInput(view, 0)
        }, 30)
    }

    private fun setupEmailInput() {
        val editAddEmail = findViewById<EditText>(ViewIds.editAddEmail).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // Runs on every edit, so the send button is enabled only while the whole current
                // text passes Validator.isValidEmail.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    val email = p0.toString()
                    if (Validator.isValidEmail(email)) {
                        updateSendButton(true)
                    } else {
                        updateSendButton(false)
                    }
                }
            })

            // Returns true to consume only the send action; any other editor action returns false
            // so the default handling still runs.
            setOnEditorActionListener { _, actionId, _ ->

                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    submitEmailFromEditor()

                    true
                } else {
                    false
                }

            }
        }

        showInputMethod(editAddEmail)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, including a cancelled contact screen, is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == this.requestCode) {
                    // A missing intent or extra yields an empty list, so nothing is added; these
                    // emails get rows directly, without an inviteMember call here.
                    val inviteEmails = data?.getStringArrayListExtra(IntentKeys.inviteEmailKey) ?: arrayListOf()
                    for (email: String in inviteEmails) {
                        addEmailView(email)
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun addEmailView(email: String) {
        // Inflated with the list as parent but not attached, so the row gets the parent's layout
        // params and is then added explicitly below.
        val addEmailView = LayoutInflater.from(baseContext).inflate(R.layout.widget_pg_invite_member, findViewById<LinearLayout>(ViewIds.layoutEmails), false)

        addEmailView.findViewById<TextView>(ViewIds.textAddEmail).apply {
            text = email
        }

        findViewById<LinearLayout>(ViewIds.layoutEmails).apply {
            addView(addEmailView)
        }

        invitedEmails.add(email)
    }

    // region user actions
    private fun submitEmailFromEditor() {
        // Unlike the toolbar send button, the keyboard path shows an error text for an invalid
        // address and clears it for a valid one.
        val inputEmail = findViewById<EditText>(ViewIds.editAddEmail).text.toString()
        if (Validator.isValidEmail(inputEmail)) {
            findViewById<TextView>(ViewIds.textErrorMsg).text = ""
            inviteEmail(findViewById<EditText>(ViewIds.editAddEmail).text.toString())

        } else {
            findViewById<TextView>(ViewIds.textErrorMsg).text = getString(R.string.text_this_email_is_not_valid)
        }
    }


    /**
     * Each invited email becomes a PGMemberItem with zeros and nulls in its other fields;
     * RESULT_OK is set only if at least one address was invited, otherwise no result is set.
     */
    override fun onBackPressed() {
        if (invitedEmails.isNotEmpty()) {
            for (email in invitedEmails) {
                val memberItem = PGMemberItem(0, null, null, email, null, null, null, null, null, null, null, null, 0, null)
                PGData.pgTeamMemberList.add(memberItem)
            }

            setResult(Activity.RESULT_OK)
        }

        finishWithAnimation()
    }

    fun isEmailInvited(email: String): Boolean {
        var isAleadyInvited = false
        if (!isFromTeamSetup) {
            for (members in PGData.pgTeamMemberList) {
                if (members.userName == email) {
                    isAleadyInvited = true
                    break
                }
            }
        }

        return if (isAleadyInvited) {
            true
        }
        else {
            invitedEmails.contains(email)
        }

    }


    fun goToTeam(teamId: Int) {

        val progressLayout = findViewById<FrameLayout>(ViewIds.progressLayout)
        progressLayout.visibility = View.VISIBLE

        // After selection, any existing MainActivity is told to exit, with exceptions swallowed,
        // and a new one is started.
        TeamProcess.getInstance().selectTeam(teamId) {
            try {
                if (MainActivity.instance != null) {
                    MainActivity.instance?.apply {
                        exit()
                    }
                }
            } catch (e: Exception) { }

            Intent(baseContext, MainActivity::class.java).apply {
                startActivitySlide(this)

                // Close the invite screens once the main screen has had time to open
                thread(start = true) {
                    // Sleeps on a background thread, then finishes InviteTeamActivity, if an
                    // instance exists, and this screen on the UI thread.
                    Thread.sleep(1000)
                    runOnUiThread {
                        InviteTeamActivity.getInstance()?.finish()
                        finish()
                    }
                }
            }
        }
    }

    fun inviteEmail(email: String) {

        // Shows a toast and stops, making no request, when the text is empty.
        if (email.isEmpty()) {
            NotificationHelper.showToast(getString(R.string.text_enter_more_than_one_email_address), baseContext)

            return
        }

        // A duplicate opens a dialog instead of sending; its confirm action clears the field and
        // its other action does nothing.
        if (isEmailInvited(email)) {
            NotificationHelper.showConfirmDialog(getString(R.string.text_notification),
                    getString(R.string.text_this_email_is_already_invited), this,
                    {
                        findViewById<EditText>(ViewIds.editAddEmail).setText("")
                    }, {}
            )
        }
        else {

            findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE
            TeamProcess.getInstance().inviteMember(teamId, PGReqAddMember(email)) { response ->
                if (response.code == 1000) {
                    addEmailView(email)

                    NotificationHelper.showToast(getString(R.string.text_sent_an_invite_message), baseContext)

                    findViewById<EditText>(ViewIds.editAddEmail).setText("")
                    updateSendButton(false)
                }
                findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE
            }

        }
    }
    // endregion

    fun updateSendButton(isEnable: Boolean) {

        // When enabled, the toolbar's right text invites whatever the field holds at click time;
        // when disabled, its listener is removed and it turns gray.
        if (isEnable) {
            findViewById<TextView>(ViewIds.toolbar_icon_right).setOnClickListener {
                inviteEmail(findViewById<EditText>(ViewIds.editAddEmail).text.toString())
            }

            findViewById<TextView>(ViewIds.toolbar_icon_right).setTextColor(ContextCompat.getColor(baseContext, R.color.font_green))
        }
        else {
            findViewById<TextView>(ViewIds.toolbar_icon_right).apply {
                setTextColor(ContextCompat.getColor(baseContext, R.color.font_gray))
                setOnClickListener(null)
            }
        }
    }
}
