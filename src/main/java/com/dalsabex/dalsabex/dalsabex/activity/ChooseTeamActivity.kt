package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.base.ActivityCallbacks
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess
import com.dalsabex.dalsabex.dalsabex.fragment.TeamListFragment

/**
 * Opened after a sign-in when no team is saved: the team list (TeamListFragment) over the whole
 * screen. Picking a team loads it through TeamProcess.selectTeam and then opens MainActivity;
 * accepting an invitation or creating a team goes through the list's own buttons. Sign out and
 * Terms do what the drawer's do (MainActivity's); the list's other host calls do nothing here.
 */
class ChooseTeamActivity : BaseActivity(), TeamListFragment.TeamListHost, ActivityCallbacks {

	override fun usesToolbar(): Boolean = false
	override fun getLayoutResId(): Int = R.layout.activity_choose_team
	override fun onToolbarReady() {}

	private var teamListFragment: TeamListFragment? = null

	override fun initContent(savedInstanceState: Bundle?) {
		teamListFragment = TeamListFragment()
		supportFragmentManager.beginTransaction().apply {
			add(R.id.container, teamListFragment!!)
			commit()
		}
	}

	override fun onStart() {
		super.onStart()
		// The list may have changed since the sign-in loaded it (an invitation, a new team).
		TeamProcess.getInstance().loadTeamList {
			teamListFragment?.refreshList()
		}
	}

	override fun showProgress() {
		teamListFragment?.showProgress()
	}

	override fun hideProgress() {
		teamListFragment?.hideProgress()
	}

	override fun getActivity(): Activity {
		return this
	}

	/**
	 * The picked team is stored and its data loaded before MainActivity opens in place of this
	 * screen, with the card link or notification this screen was opened with.
	 */
	override fun setNavigationItem(teamId: Int) {
		showProgress()
		TeamProcess.getInstance().selectTeam(teamId) {
			startActivity(Intent(this@ChooseTeamActivity, MainActivity::class.java)
				.putExtras(intent).setAction(intent.action).setData(intent.data))
			finish()
		}
	}

	override fun launchIntent(intent: Intent) {
		startActivitySlide(intent)
	}

	override fun onDataChanged() {
		MainActivity.signOut(this, teamListFragment)
	}

	override fun dismissKeyboard() {
		MainActivity.openTerms(this)
	}

	override fun setSubtitleRes(resId: Int) {}
	override fun startIntent(intent: Intent) {}
	override fun onNavigationClick() {}
	override fun startIntentForResult(intent: Intent) {}
	override fun setProgressVisible(isVisible: Boolean) {}
	override fun showMessageRes(resId: Int) {}
	override fun setTitleRes(resId: Int) {}
	override fun showDialog(titleResId: Int, dlgRequestId: Int) {}
}
