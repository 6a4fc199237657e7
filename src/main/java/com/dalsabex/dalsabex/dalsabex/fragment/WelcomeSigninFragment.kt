/*
 * Runs a login screen that signs in either with email and password or with a Google account, and
 * reports the outcome through the SignApi view callbacks and the host's ActivityActions. onAttach
 * takes the host as listener, and onViewCreated keeps the root view and wires the clicks, the
 * Enter key and the Google client. Email login checks both fields, then hands a PGSignin holding
 * email and password to SignApi.signIn. Google login either reuses a cached account's id token or
 * launches the sign-in intent; that result comes back in onActivityResult, is exchanged with
 * Firebase, and then goes to SignApi.signInWithGoogle. hideLoading and dismissDialog disable and
 * re-enable the same four controls.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.activity.ActivityActions
import com.dalsabex.dalsabex.dalsabex.board.SignApi
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignin
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.util.Validator
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText

class WelcomeSigninFragment: Fragment(), SignApi.SignView,
    GoogleApiClient.OnConnectionFailedListener {

    /**
     * Assigned only in onAttach, and only when the host implements ActivityActions; any click or
     * callback that reaches it otherwise throws because it was never initialized.
     */
    private lateinit var listener: ActivityActions
    /**
     * Set in onViewCreated, and every findViewById goes through it, so no helper below may run
     * before the view exists.
     */
    private lateinit var fragView: View

    /**
     * Stays null until initGoogleSignIn; the safe call in firebaseAuthWithGoogle then skips the
     * Firebase step entirely.
     */
    private var auth: FirebaseAuth? = null

    private var googleSignInClient: GoogleSignInClient? = null

    private var tag = "WelcomeSigninFragment"
    /**
     * onActivityResult compares against this value to pick out the Google sign-in result; results
     * with other request codes are ignored.
     */
    private val signInRequestCode = 9001

    /**
     * The field judges its own content through isConditionMatched; a match clears its sub-text, a
     * miss shows its error, and true is returned only on a match.
     */
    private fun validatePassword(): Boolean {
        var validate = true
        if (fragView.findViewById<PGEditText>(R.id.editPassword).isConditionMatched()) {
            fragView.findViewById<PGEditText>(R.id.editPassword).clearSubText()
        } else {
            fragView.findViewById<PGEditText>(R.id.editPassword).showErrorMessage()
            validate = false
        }
        return validate
    }

//region Event listeners

    override fun onConnectionFailed(result: ConnectionResult) {
        Logger.logError(tag, result.errorMessage.toString());
    }

//endregion

//region Google Sign In

    private fun firebaseAuthWithGoogle(b: GoogleSignInAccount) {
        // The !! throws if the account has no id.
        Logger.logDebug(tag, "firebaseAuthWithGoogle: ${b.id!!}")
        // Only the Google id token is passed; the access token argument is null.
        val credential = GoogleAuthProvider.getCredential(b.idToken, null)
        auth?.signInWithCredential(credential)
            ?.addOnCompleteListener(activity as Activity) {

                if(it.isSuccessful) {
                    Logger.logDebug(tag, "signInWithCredential:success")
                    // The backend gets the same Google token only after Firebase has accepted it.
                    loginWithGoogleToken(b)
                }
                else {
                    // sign in fail
                    Logger.logWarn(tag, "signInWithCredential:failure ${it.exception}")
                    NotificationHelper.showToast(
                        getString(R.string.text_google_sign_is_failed),
                        context!!)
                    // Re-enables the controls that onActivityResult disabled through hideLoading.
                    dismissDialog()
                }
            }
    }

    private fun startGoogleSignIn() {
        // get the current account and check if its id_token is available
        val account = GoogleSignIn.getLastSignedInAccount(context!!)
        // A cached account whose token is null or empty goes through the interactive intent
        // instead. A usable cached token skips the Firebase exchange and goes straight to the
        // backend.
        if(account != null && account.idToken?.isNotEmpty() == true) {
            loginWithGoogleToken(account)
        } else {
            // The !! relies on initGoogleSignIn having run in setupViews.
            val signInIntent = googleSignInClient!!.signInIntent
            startActivityForResult(signInIntent, signInRequestCode)
        }
    }

    private fun loginWithGoogleToken(account: GoogleSignInAccount) {
        // The Google path fills only the provider and token and leaves email and password null,
        // the reverse of attemptEmailSignin.
        val signin = PGSignin(null, null, "google", account.idToken)
        SignApi.companion.get().signInWithGoogle(signin, this)
    }

//endregion


    private fun setupViews() {
        fragView.findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.title_activity_login)
        // Pre-fills the email field from the value PrefUtil has stored.
        fragView.findViewById<PGEditText>(R.id.editEmail).getMainText().setText(PrefUtil.getEmail(context!!))
        bindClickListeners()
        setupEnterKeyListener()
        initGoogleSignIn()
    }

    private fun bindClickListeners() {
        fragView.findViewById<ImageButton>(R.id.toolbarIconLeft).setOnClickListener { listener.onCancel() }
        // onSubmit fires before validation, so the host is notified even when the fields then fail
        // their checks.
        fragView.findViewById<Button>(R.id.btnVerifyEmail).setOnClickListener { listener.onSubmit()
            attemptEmailSignin()
        }
        fragView.findViewById<TextView>(R.id.textLoginGoogle).setOnClickListener { listener.onSubmit()
            startGoogleSignIn()
        }

        fragView.findViewById<TextView>(R.id.textFindPassword).setOnClickListener { listener.showFindPassword() }
    }

    private fun initGoogleSignIn() {
        val gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(activity as Activity, gso)
        auth = FirebaseAuth.getInstance()
    }

    private fun setupEnterKeyListener() {
        fragView.findViewById<PGEditText>(R.id.editPassword).setEnterListener(TextView.OnEditorActionListener { v, actionId, event ->
            when(actionId) {
                // Only the Done action is consumed; every other action falls through to false so
                // the default handling still runs.
                EditorInfo.IME_ACTION_DONE -> {
                    attemptEmailSignin()
                    return@OnEditorActionListener true
                }
            }

            false
        })
    }

    private fun attemptEmailSignin() {
        // both fields are validated so that each shows its own error
        var isValid = validateEmail()
        // validatePassword sits left of && so it runs even after a failed email check; with email
        // false, the password field still shows its own error and isValid stays false.
        isValid = validatePassword() && isValid

        if (isValid) {
            // call the api for verifying the email signin
            val signApi = SignApi.companion.get()
            // The last two arguments stay null on the email path; these are the provider and token
            // used by loginWithGoogleToken.
            val signin = PGSignin(
                fragView.findViewById<PGEditText>(R.id.editEmail).getText(),
                fragView.findViewById<PGEditText>(R.id.editPassword).getText(),
                null,
                null)
            signApi.signIn(signin, this)
        }
    }

    private fun validateEmail(): Boolean {
        var validate = true
        if(!Validator.isValidEmail(fragView.findViewById<PGEditText>(R.id.editEmail).getText())) {
            fragView.findViewById<PGEditText>(R.id.editEmail).showErrorMessage()
            validate = false
        } else {
            fragView.findViewById<PGEditText>(R.id.editEmail).clearSubText()
        }
        return validate
    }

    //region SignApi View methods

    override fun showLoading(msg: String) {
    }

    override fun hideLoading() {
        // Disables the inputs and both sign-in triggers so no second request starts while one is
        // pending; dismissDialog undoes this.
        fragView.findViewById<PGEditText>(R.id.editEmail).setEnabled(false)
        fragView.findViewById<PGEditText>(R.id.editPassword).setEnabled(false)
        fragView.findViewById<Button>(R.id.btnVerifyEmail).setEnabled(false)
        fragView.findViewById<TextView>(R.id.textLoginGoogle).setEnabled(false)
        listener.onRefresh()
    }

    override fun showError(msg: String, title: String?) {
        // Re-enables the controls before the alert appears.
        dismissDialog()
        var t = title
        // A null or empty title falls back to text_notification, so t is non-null when the !!
        // runs.
        if(title == null || title.isEmpty())
            t = getString(R.string.text_notification)

        NotificationHelper.showAlert(
            t!!,
            msg,
            activity as Activity,
            { })
    }

    override fun dismissDialog() {
        fragView.findViewById<PGEditText>(R.id.editEmail).setEnabled(true)
        fragView.findViewById<PGEditText>(R.id.editPassword).setEnabled(true)
        fragView.findViewById<Button>(R.id.btnVerifyEmail).setEnabled(true)
        fragView.findViewById<TextView>(R.id.textLoginGoogle).setEnabled(true)
        // Tells the host to continue after restoring the controls.
        listener.onNext()
    }

    /** The sign-in's next screen gets the link or notification this screen was opened with. */
    override fun startNextActivity(intent: Intent) {
        val link = requireActivity().intent
        // putExtras merges the launching intent's extras into the next intent, while its action
        // and data replace those of the next intent.
        listener.startIntent(intent.putExtras(link).setAction(link.action).setData(link.data))
    }

    //endregion

    //region lifecycle methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached here; onViewCreated receives it and keeps it.
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be assigned before setupViews, which reads it at once.
        fragView = view
        setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is logged at error level for every result, successful or not.
        Logger.logError(tag, "Google sign result code=$resultCode, data=$data");
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == signInRequestCode) {
            // Disables the controls during the Firebase exchange; both failure paths re-enable
            // them through dismissDialog.
            hideLoading()
            val signInTask = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in failed. The catch below takes any
                // Exception, including one from the !! on the next line.
                val account = signInTask.getResult(ApiException::class.java)
                firebaseAuthWithGoogle(account!!)
            } catch (e: Exception) {
                // Google Sign In failed, update GUI
                Logger.logError(tag, "Google sign in failed $e")
                NotificationHelper.showToast(
                    getString(R.string.text_google_sign_is_failed),
                    context!!
                )
                dismissDialog()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement ActivityActions leaves listener unset.
        if (context is ActivityActions) {
            listener = context
        }
    }

    //endregion

}
