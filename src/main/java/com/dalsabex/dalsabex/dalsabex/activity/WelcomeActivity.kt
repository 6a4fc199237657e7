/*
 * Hosts the intro, sign-in, sign-up and password-recovery screens as fragments in one container,
 * and implements the ActivityActions callbacks for navigation, the progress overlay and hiding the
 * keyboard. The launching intent's action picks the first screen: the sign-in action opens sign-in
 * and anything else opens the intro. Later screens are added on top with slide animations and a
 * back-stack entry, so back returns to the previous screen.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.fragment.FindPasswordFragment
import com.dalsabex.dalsabex.dalsabex.fragment.WelcomeFragment
import com.dalsabex.dalsabex.dalsabex.fragment.WelcomeSigninFragment
import com.dalsabex.dalsabex.dalsabex.fragment.WelcomeSignupFragment
import com.dalsabex.dalsabex.dalsabex.util.Logger

class WelcomeActivity : BaseActivity(), ActivityActions {
    private fun showWelcomeFragment() {
        replaceFragment(WelcomeSigninFragment(), false, false)
    }

    private fun showIntroFragment() {
        replaceFragment(WelcomeFragment(), false, false)
    }

    /**
     * Uses add rather than replace, so earlier fragments stay in the container under the new one.
     * The first screen passes false for both flags, so it has no animation and pressing back from
     * it leaves the activity.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean = true, animation: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
        if (animation)
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out_back,R.anim.slide_in_back)
        transaction.add(R.id.welcomeContainer, fragment)

        if(addToBackStack)
            transaction.addToBackStack(null)

        transaction.commit()
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_welcome
    }

    private var intentAction: String? = null
    private val TAG = "WelcomeActivity"

    override fun showSignIn() {
        replaceFragment(fragment = WelcomeSigninFragment())
    }

    override fun showFindPassword() {
        replaceFragment(fragment = FindPasswordFragment())
    }

    override fun initContent(savedInstanceState: Bundle?) {
        window.run{
            // Keeps the status bar visible by adding the not-fullscreen flag and clearing the
            // fullscreen one.
            addFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // A null action is replaced with an empty string before it is logged and compared.
        intentAction = intent.action ?: ""
        Logger.log(TAG, "action=$intentAction")
        if (intentAction == IntentKeys.goSignInKey)
            showWelcomeFragment()
        else
            showIntroFragment()
    }

    override fun onToolbarReady() {
    }

    /**
     * onRefresh shows the progress overlay and onNext hides it.
     */
    override fun onRefresh() {
        val progressLayout = findViewById<FrameLayout>(ViewIds.progressLayout)
        progressLayout.visibility = View.VISIBLE
    }

    override fun onNext() {
        val progressLayout = findViewById<FrameLayout>(ViewIds.progressLayout)
        progressLayout.visibility = View.GONE
    }

    override fun onSettings() {
        replaceFragment(fragment = WelcomeSignupFragment())
    }

    override fun onCancel() {
        // Cancel behaves like back: it pops the last added screen, or closes the activity when
        // only the first screen remains.
        onBackPressed()
    }

    override fun startIntent(intent: Intent) {
        startActivitySlide(intent)
    }

    /**
     * Disables the view and starts a background thread that sleeps for interval seconds, then
     * re-enables the view on the UI thread; for example, an interval of 2 keeps it disabled for
     * 2000 ms.
     */
    override fun onItemLongClick(item: View, interval: Long) {
        item.isEnabled = false
        Thread(Runnable {
            Thread.sleep(interval * 1000)
            runOnUiThread {
                item.isEnabled = true
            }
        }).start()
    }

    /**
     * Hides the soft keyboard; any exception from the service lookup or the hide call is ignored.
     */
    override fun onSubmit() {
        try {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }catch (e:Exception){

        }
    }
}
