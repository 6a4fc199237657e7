/*
 * Lists device contacts that have an email address, lets the user tick some, and sends the ticked
 * addresses as one invite request for a team. initContent reads the invite mode and team id from
 * the intent, binds the adapter, and loads contacts. After that, the search box replaces the
 * adapter's items with a filtered list. The adapter's selection callback drives the toolbar submit
 * button. On a successful invite, the sent emails go back to the caller as the activity result.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.adapter.ContactAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.MyContacts
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqAddMember
import com.dalsabex.dalsabex.dalsabex.util.MediaUtil
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.widget.PGSearchText
import kotlinx.android.synthetic.main.activity_contact.*

class ContactActivity : BaseActivity(), ContactAdapter.ContactListener {
    lateinit var adapter: ContactAdapter
    private val contacts = ArrayList<MyContacts>()
    // -1 means no team id came with the intent; initContent then falls back to the stored team id.
    private var teamId = -1
    private var isInviteMode = false

    override fun usesToolbar(): Boolean = true

    override fun getLayoutResId(): Int = R.layout.activity_contact

    override fun initContent(savedInstanceState: Bundle?) {
        // The inviteNewTeam action turns on invite mode, which keeps existing team members
        // selectable in loadContacts.
        baseIntent.action?.let {
            if (it == IntentKeys.inviteNewTeam) {
                isInviteMode = true
            }
        }
        teamId = baseIntent.getIntExtra(IntentKeys.teamId, -1)
        if (teamId == -1) {
            teamId = PrefUtil.getTeamId(this)
        }

        adapter = ContactAdapter(contacts, this)
        contactRecycler.adapter = adapter
        contactRecycler.layoutManager = LinearLayoutManager(this)

        // Must run after the adapter is assigned, because loadContacts calls notifyDataSetChanged
        // on the lateinit adapter and would otherwise throw.
        loadContacts()

        searchText.addOnTextChangedListener { s ->
            filterContacts(s)
        }

        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Focus is taken at once and the keyboard is hidden 30 ms later, so the field is focused
        // but the keyboard stays closed.
        searchText.requestFocus()
        searchText.postDelayed({
            imm.hideSoftInputFromWindow(findViewById<PGSearchText>(R.id.searchText).windowToken, 0)
        }, 30)
    }

    override fun onCheckedChanged(hasSelection: Boolean) {
        setSubmitEnabled(hasSelection)
    }

    // A null or empty query restores the full list. Otherwise the query matches email or display
    // name case-sensitively, so "Kim" matches "Kim Lee" but "kim" does not. The filtered list
    // holds the same contact objects, so ticks survive filtering.
    private fun filterContacts(query: String?) {
        val filtered =
            if (query.isNullOrEmpty()) {
                contacts
            } else {
                contacts.filterTo(ArrayList()) {
                    (it.email?.contains(query) == true) || it.displayName.contains(query)
                }
            }
        adapter.items = filtered
        adapter.notifyDataSetChanged()
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        toolbarIconRight.isEnabled = enabled
        (toolbarIconRight as TextView).setTextColor(
            ContextCompat.getColor(this, if (enabled) R.color.font_green else R.color.font_gray)
        )
    }

    override fun onToolbarReady() {
        toolbarIconLeft.setOnClickListener { onBackPressed() }
        toolbarTitle.text = getString(R.string.text_invite_member)
        // Submit stays disabled until the adapter reports a selection through onCheckedChanged.
        setSubmitEnabled(false)
        toolbarIconRight.setOnClickListener { sendInvites() }
    }

    private fun sendInvites() {
        val emailList = ArrayList<String>()
        // Reads ticks from the full contacts list, not the filtered one, so ticked contacts hidden
        // by a search are still sent. A null email becomes an empty string.
        contacts.filter { it.checkBox }.forEach { contact ->
            emailList.add(contact.email ?: "")
        }

        // For example, ["a@x", "b@y"] becomes "a@x,b@y".
        val request = PGReqAddMember(mail = emailList.joinToString(","))

        progressLayout.visibility = View.VISIBLE

        // The progress overlay is hidden for every response code. Only SUCCESS shows the toast and
        // returns emailList with RESULT_OK; any other code leaves the screen open for another try.
        TeamProcess.getInstance().inviteMember(teamId, request) { code ->
            if (code?.code == PGCode.SUCCESS) {
                NotificationHelper.showToast(getString(R.string.text_sent_an_invite_message), baseContext)
                setSubmitEnabled(false)
                val intent = Intent()
                intent.putExtra(IntentKeys.inviteEmailKey, emailList) // Pass the list of emails
                setResult(Activity.RESULT_OK, intent)
                finishWithAnimation()
            }
            progressLayout.visibility = View.GONE
        }
    }

    // Contacts that are already team members are shown disabled unless inviting to a new team
    private fun loadContacts(query: String = "") {
        // Contacts are joined to emails by contactId, and empty emails are skipped. A contact with
        // two emails produces two entries.
        val contactList = MediaUtil.companion.getContacts(baseContext)
        val emails = MediaUtil.companion.getEmails(baseContext)
        emails.forEach { myEmail ->
            if (!myEmail.email.isNullOrEmpty()) {
                contactList.forEach { device ->
                    if (device.contactId == myEmail.contactId) {
                        // Each matched email gets its own copy of the device contact, so the
                        // entries can be enabled or disabled independently.
                        val contact = device.copy(email = myEmail.email)
                        if (!isInviteMode) {
                            if (PGData.pgTeamMemberList.any { it.userName == contact.email }) {
                                contact.isEnabled = false
                            }
                        }
                        contacts.add(contact)
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        finishWithAnimation()
    }
}
