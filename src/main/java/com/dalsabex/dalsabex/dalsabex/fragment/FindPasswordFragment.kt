/*
 * Runs the password-reset request screen. onViewCreated stores the root view, and setupToolbar
 * then sets the title and calls setupListeners, which wires the back and verify buttons. A tap on
 * verify validates the email and disables the form, then calls SignApi.requestPasswordReset. When
 * the result comes back, the form is enabled again and the code either opens Welcome2Activity or
 * shows a toast. The host activity reaches this screen through welcomeInterface: hideLoading and
 * dismissDialog call its onRefresh and onNext.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.activity.ActivityActions
import com.dalsabex.dalsabex.dalsabex.activity.Welcome2Activity
import com.dalsabex.dalsabex.dalsabex.board.SignApi
import com.dalsabex.dalsabex.dalsabex.board.SignApi.SignView
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResult
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.Validator
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText

import androidx.fragment.app.Fragment

class FindPasswordFragment : Fragment(), SignView, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Used as the log tag when the Google API connection fails.
     */
    private var tag = "FindPasswordFragment"
    private var viewCache: HashMap<*, *>? = null
    /**
     * Assigned in onAttach only when the host implements ActivityActions; with any other host, the
     * first use throws UninitializedPropertyAccessException.
     */
    private lateinit var welcomeInterface: ActivityActions
    /**
     * Set in onViewCreated. All view lookups go through it, so calling hideLoading, dismissDialog
     * or the setup methods before then throws.
     */
    private lateinit var fragView: View

    /**
     * Enables the form again through dismissDialog first. A null or empty title falls back to
     * text_notification, and the cast fails if the fragment has no activity.
     */
    override fun showError(msg: String, title: String?) {
        dismissDialog()
        val alertTitle = if (title.isNullOrEmpty()) getString(R.string.text_notification) else title
        val ctx = activity as Activity
        NotificationHelper.showAlert(alertTitle, msg, ctx, { /* default no-op */ })
    }

    override fun startNextActivity(intent: Intent) { welcomeInterface.startIntent(intent) }

    override fun showLoading(msg: String) { /* no-op */ }

    /**
     * Disables the email field and the verify button, then calls the host's onRefresh; the verify
     * click calls this before the request to block repeat taps.
     */
    override fun hideLoading() {

        val editEmail = fragView.findViewById<PGEditText>(ViewIds.editEmail)
        editEmail.isEnabled = false

        val btnVerifyEmail = fragView.findViewById<Button>(ViewIds.btnVerifyEmail)
        btnVerifyEmail.isEnabled = false

        welcomeInterface.onRefresh()
    }

    /**
     * Reverses hideLoading by enabling the field and the button, then calls the host's onNext.
     */
    override fun dismissDialog() {
        val editEmail = fragView.findViewById<PGEditText>(ViewIds.editEmail)
        editEmail.isEnabled = true

        val btnVerifyEmail = fragView.findViewById<Button>(ViewIds.btnVerifyEmail)
        btnVerifyEmail.isEnabled = true

        welcomeInterface.onNext()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActivityActions) {
            welcomeInterface = context
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Logger.log(tag, connectionResult.errorMessage.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_find_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fragView = view
        setupToolbar()
    }

    // main setup steps

    private fun setupToolbar() {
        val toolbarTitle = fragView.findViewById<TextView>(ViewIds.toolbarTitle)
        toolbarTitle.text = getString(R.string.title_find_password)
        // Listeners are wired only through this call, so setupToolbar must run for the buttons to
        // respond.
        setupListeners()
    }

    private fun setupListeners() {
        val toolbarBack = fragView.findViewById<ImageButton>(ViewIds.toolbarIconLeft)
        toolbarBack.setOnClickListener(View.OnClickListener {
            welcomeInterface.onCancel()
        })

        val btnFindEmail = fragView.findViewById<Button>(ViewIds.btnVerifyEmail)
        btnFindEmail.setOnClickListener(View.OnClickListener {
            // When validation fails, validateEmail has already marked the field and no request is
            // sent.
            if (validateEmail()) {
                hideLoading()
                val editEmail = fragView.findViewById<PGEditText>(ViewIds.editEmail)
                val email = editEmail.text

                SignApi.companion.get().requestPasswordReset(email) { prResult: PGSignResult ->
                    val ctx = context ?: return@requestPasswordReset
                    // This runs before the result is checked, so every result code leaves the form
                    // usable again.
                    dismissDialog()
                    when (prResult.code) {
                        PGCode.SUCCESS -> {
                            val intent = Intent(ctx, Welcome2Activity::class.java)
                            // The action and the email extra tell Welcome2Activity to open its
                            // find-password step for this address.
                            intent.action = IntentKeys.goFindPasswordKey
                            intent.putExtra(IntentKeys.emailKey, email)
                            ctx.startActivity(intent)
                        }
                        // INVALID_PARAM is reported to the user as an unregistered email; every
                        // other non-success code gets the generic server error toast.
                        PGCode.INVALID_PARAM -> NotificationHelper.showToast(getString(R.string.text_this_email_is_unregistered), ctx)
                        else -> NotificationHelper.showToast(getString(R.string.text_server_error_occurred), ctx)
                    }
                }
            }
        })
    }

    // email validation

    private fun validateEmail(): Boolean {
        val editEmail = fragView.findViewById<PGEditText>(ViewIds.editEmail)
        val email = editEmail.text
        // One result drives both the field's error display and the return value.
        val valid = Validator.isValidEmail(email)
        if (!valid) {
            editEmail.showErrorMessage()
        } else {
            editEmail.clearSubText()
        }
        return valid
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties viewCache when the view is torn down; nothing happens while it is null.
        clearViewCache()
    }

    fun clearViewCache() { viewCache?.clear() }
}
