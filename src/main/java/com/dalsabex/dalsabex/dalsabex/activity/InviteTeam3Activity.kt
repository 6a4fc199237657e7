/*
 * Shows a message screen for a team invite. It reads a count and an email list from the launching
 * intent and shows the count in the toolbar option label. The toolbar submit button is enabled
 * only while the message field holds text. Pressing back or the left toolbar icon closes the
 * screen with the finish animation.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys

class InviteTeam3Activity : BaseActivity() {
    private var count = 0
    private var emails: ArrayList<String>? = null

    override fun usesToolbar(): Boolean = true

    override fun getLayoutResId(): Int = R.layout.activity_team_invite3

    override fun initContent(savedInstanceState: Bundle?) {
        // The count arrives under the modeKey extra and defaults to 0 when that extra is missing.
        count = baseIntent.getIntExtra(IntentKeys.modeKey, 0)
        // Stays null when the launching intent carries no memberList extra.
        emails = baseIntent.getStringArrayListExtra(IntentKeys.memberList)

        Log.d("InviteTeam3", "count=$count, emailArray=${emails?.get(0)}");

        setupMessageWatcher()
    }

    override fun onToolbarReady() {
        toolbarTitle.text = getString(R.string.text_invite_member)

        toolbarIconLeft.setOnClickListener { finishWithAnimation() }
        toolbarIconRight.setOnClickListener { sendInvites() }

        // Submit starts disabled and is enabled only once the message watcher sees text.
        setSubmitEnabled(false)
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        toolbarIconRight.isEnabled = enabled
        (toolbarIconRight as TextView).setTextColor(
            ContextCompat.getColor(this, if (enabled) R.color.font_green else R.color.font_gray)
        )
    }

    private fun setupMessageWatcher() {
        // For example, a count of 3 shows as "3" in the toolbar option label.
        findViewById<TextView>(R.id.toolbar_title_option).text = count.toString()
        findViewById<EditText>(R.id.editMessage).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit follows whether the field currently holds any text.
                setSubmitEnabled(!s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    fun sendInvites() {

    }

    override fun onBackPressed() {
        finishWithAnimation()
    }

}
