/*
 * Runs the main screen after sign-in: a four-page pager switched by a bottom bar, a team-list
 * drawer, and an "N" badge on the channel tab. initContent builds the pages, adds the drawer list,
 * registers a user and a team MQTT callback, sets an alarm-clock broadcast to DozeWakeUpReceiver
 * three minutes ahead, shows unread team notices and then routes the launch intent to a channel or
 * card screen. Each incoming MQTT message edits the shared lists in PGData and then refreshes the
 * matching fragment on the UI thread. exit undoes the callbacks and the alarm before finishing,
 * and both team switching and sign-out go through it or end this activity.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.FragmentArrayAdapter
import com.dalsabex.dalsabex.dalsabex.base.ActivityCallbacks
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.board.ChannelApi
import com.dalsabex.dalsabex.dalsabex.board.SignApi
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardDetail
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelItemMqtt
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamListItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNBoard
import com.dalsabex.dalsabex.dalsabex.fragment.ChatBotFragment
import com.dalsabex.dalsabex.dalsabex.fragment.HomeFragment
import com.dalsabex.dalsabex.dalsabex.fragment.PlanFragment
import com.dalsabex.dalsabex.dalsabex.fragment.TeamFragment
import com.dalsabex.dalsabex.dalsabex.fragment.TeamListFragment
import com.dalsabex.dalsabex.dalsabex.mqtt.MqttManager
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage
import com.dalsabex.dalsabex.dalsabex.service.DozeWakeUpReceiver
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.widget.NoticeAdapter
import com.dalsabex.dalsabex.dalsabex.widget.PGNoSwipeViewPager
import com.dalsabex.dalsabex.dalsabex.widget.PGProgressSpinner
import java.util.Calendar
import kotlin.concurrent.thread

/**
 * Hosts ActivityCallbacks, the team list, the plan pages and the notice adapter, so the fragments
 * reach pager, progress and navigation actions through the overrides below; what each override
 * does is set by its body.
 */
class MainActivity : BaseActivity(),
	ActivityCallbacks,
	TeamListFragment.TeamListHost,
	PlanFragment.PlanNavigator,
	NoticeAdapter.CloseListener {

	/**
	 * No toolbar is used, which is why onToolbarReady is left empty.
	 */
	override fun usesToolbar(): Boolean = false
	override fun getLayoutResId(): Int = R.layout.activity_main

	val TAG = "MainActivity"
	//생성되면 저장
	companion object {
		/**
		 * Set in initContent and cleared in exit, so it is null before the first initContent and
		 * after a team switch or exit.
		 */
		var instance: MainActivity? = null
			private set

		/**
		 * The sign-out of the team list's button, for whichever screen hosts the list (the drawer here,
		 * the team chooser). Ends on the sign-in screen in place of the host.
		 */
		fun signOut(activity: Activity, teamListFragment: TeamListFragment?): Unit = with(activity) {
			// The progress stays visible until a sign-out path reports back, and every callback
			// below hides it before anything else.
			teamListFragment?.showProgress()
			// A Google account with an id token signs out through Google. With no Google account or an
			// empty id token, the server signOut is called.
			val google = GoogleSignIn.getLastSignedInAccount(this)
			if (google != null && !google.getIdToken().isNullOrEmpty()) {
				signOutGoogle(this, {

					teamListFragment?.hideProgress()

					if (it) {

						// PGData's session and the MqttManager state are reset before the sign-in
						// screen opens, so the old account's data and messages do not carry over.
						PGData.signout()
						MqttManager.getInstance().resetAll()

						NotificationHelper.showToast(getString(R.string.text_google_sign_out_is_succeed), this)
						// The goSignInKey action tells WelcomeActivity which screen to show, and
						// finish removes the current host so back does not return to it.
						val intent = Intent(baseContext, WelcomeActivity::class.java)
						intent.action = IntentKeys.goSignInKey
						startActivity(intent)
						finish()

					} else {

						// A failed Google sign-out only shows an OK alert; the user stays signed
						// in and nothing is retried.
						NotificationHelper.showAlert(getString(R.string.title_google_sign_out_is_failed), getString(R.string.text_please_check_your_network), this, {}, getString(R.string.text_ok))
					}
				})
			} else {
				SignApi.companion.get().signOut({
					teamListFragment?.hideProgress()

					// 1000 is success, 100001 shows a network alert, and 3002/3003 offer a retry that
					// calls signOut again. Any other code only hides the progress.
					when (it.code) {
						PGCode.SUCCESS -> {

							PGData.signout()
							MqttManager.getInstance().resetAll()

							NotificationHelper.showToast(getString(R.string.text_google_sign_out_is_succeed), this)
							val intent = Intent(baseContext, WelcomeActivity::class.java)
							intent.action = IntentKeys.goSignInKey
							startActivity(intent)
							finish()
						}
						PGCode.FAIL -> {
							NotificationHelper.showAlert(getString(R.string.title_google_sign_out_is_failed), getString(R.string.text_please_check_your_network), this, {}, getString(R.string.text_ok))
						}
						PGCode.INTERNAL_SERVER_EXCEPTION, PGCode.ACCESS_NOT_ALLOWED -> {
							// The retry re-enters signOut from the top, so the progress is shown
							// again and the Google account check is repeated.
							NotificationHelper.showConfirmDialog(getString(R.string.title_google_sign_out_is_failed), getString(R.string.text_internal_server_error), this, { signOut(activity, teamListFragment) }, {}, getString(R.string.text_retry), getString(R.string.text_cancel))
						}
					}
				})
			}
		}

		/** The terms page in the browser, from the team list's Terms button. */
		fun openTerms(activity: Activity) {
			// A plain ACTION_VIEW intent leaves the choice of app to the system.
			val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.service.example/terms/?type=terms"))
			activity.startActivity(intent)
		}

		private fun signOutGoogle(activity: Activity, callback: (isSuccess: Boolean) -> Unit): Unit = with(activity) {
			// The client asks for an ID token for default_web_client_id and for email; signOut
			// returns a Task, and the callback gets only whether that Task succeeded.
			val googleSignInClient = GoogleSignIn.getClient(this,
				GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(getString(R.string.default_web_client_id))
					.requestEmail()
					.build()
			)

			googleSignInClient.signOut()
				.addOnCompleteListener { task -> callback(task.isSuccessful) }
		}
	}

	/**
	 * Set in setupViewPager, so it may only be read after initContent has run.
	 */
	lateinit var adapter: FragmentArrayAdapter

	/**
	 * False until the first onStart. That first call is skipped because initContent has already
	 * subscribed; each later onStart (a return to the foreground) reconnects MQTT and reloads team
	 * data.
	 */
	private var started = false

	/**
	 * The page fragments are kept so MQTT handlers and activity results can refresh them directly;
	 * they stay null until initContent, hence the ?. calls throughout.
	 */
	var teamListFragment: TeamListFragment? = null
		private set
	var homeFragment: HomeFragment? = null
		private set
	var planFragment: PlanFragment? = null
		private set
	var channelFragment: ChatBotFragment? = null
		private set
	var teamFragment: TeamFragment? = null
		private set

	/**
	 * Request codes for startActivityForResultSlide, matched in onActivityResult, where each one
	 * triggers its own refresh.
	 */
	private val REQUEST_MEMBER_PROFILE = 2
	private val REQUEST_TEAM_SETTING = 3
	private val REQUEST_CARD = 4
	private val REQUEST_TEAM_CHANGE = 5
	/**
	 * The inflated badge on the channel tab, or null when none is shown; showChannelBadge and
	 * removeChannelBadge check it so at most one badge is attached.
	 */
	private var badgeView: View? = null
	/**
	 * The open notice dialog, if any; onBackPressed and close() dismiss it and set it back to
	 * null.
	 */
	private var noticeDialog: Dialog? = null
	/**
	 * Two back presses less than 2000 ms apart exit. Example: presses at 10000 and 11500 are 1500
	 * apart, so the second exits; a press at 12500 is 2500 after 10000 and only shows the toast
	 * again.
	 */
	private var lastBackPressTime: Long = 0
	private val BACK_PRESS_INTERVAL = 2000

	override fun onToolbarReady() {

	}

	override fun initContent(bundle: Bundle?) {
		instance = this
		// The pages and the drawer list are created before subscribeMqtt, because its callbacks
		// refresh those fragments.
		setupViewPager()
		setupBottomNavigation()
		setupPlaceholder()
		addTeamListFragment()
		subscribeMqtt()

		// The alarm time is now plus three minutes, for example 10:00:00 becomes 10:03:00, in
		// epoch milliseconds.
		val now = Calendar.getInstance()
		now.timeInMillis = System.currentTimeMillis()
		now.add(Calendar.MINUTE, 3)

		val intent = Intent(this, DozeWakeUpReceiver::class.java)
		intent.action = "com.dalsabex.dalsabex.dalsabex.DOZE_WAKE_UP"
		// Request code 0 and this action must match exit, which cancels the alarm by rebuilding
		// an equal PendingIntent.
		val sender = PendingIntent.getBroadcast(this, 0, intent, 0)
		val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager

		// The same PendingIntent serves as the alarm clock's show intent and as its operation;
		// alarm-clock alarms are allowed to fire while the device is idle.
		val info = AlarmManager.AlarmClockInfo(now.timeInMillis, sender)
		am.setAlarmClock(info, sender)

		// The notice ids are read from the database on a background thread, and only the dialog
		// goes back to the UI thread.
		thread {
			val noticeIds = PGDatabase.getInstance(this@MainActivity).noticeDao.getIds(PrefUtil.getTeamId(this@MainActivity))
			// A notice counts as unread when its noticeId is not among the ids stored for the
			// current team; for example, stored ids {1, 2} and a list holding 1, 2 and 3 show only
			// notice 3.
			val unreadNotices = ArrayList(
				PGData.pgTeamNoticeList.filter { !noticeIds.contains(it.noticeId) }
			)

			if (unreadNotices.size > 0) {
				this.runOnUiThread {
					showNoticeDialog(unreadNotices)
				}
			}
		}

		// The launch intent is handled last, after the pages and callbacks exist.
		handleIntent(baseIntent)
	}

	/**
	 * Turns a notification intent or an ACTION_VIEW app link into a code, cardId and channelId,
	 * then opens a channel for code AM or a card for any other code. Missing extras read as 0 and
	 * missing or non-numeric link parameters read as -1; both fail the > 0 checks below, so
	 * nothing opens.
	 */
	private fun handleIntent(intent: Intent?) {
		// Any extras at all produce this bundle even when none of the three keys is present; then
		// code is null, the else branch runs with cardId 0, and nothing opens.
		var extras = if (intent != null && intent.extras != null) {
			Bundle().apply {
				putInt("cardId", intent.getIntExtra("cardId", 0))
				putString("code", intent.getStringExtra("code"))
				putInt("channelId", intent.getIntExtra("channelId", 0))
			}
		} else null
		var appLinkAction: String? = null
		var appLinkData: Uri? = null
		appLinkAction = intent?.action
		appLinkData = intent?.data


		if (Intent.ACTION_VIEW == appLinkAction && appLinkData != null) {
			Logger.logDebug(TAG, "appLinkData=$appLinkData")
			// Only a link with a numeric teamId of 0 or more replaces the extras; the teamId is
			// not used beyond this check.
			val teamId = appLinkData.getQueryParameter(IntentKeys.teamId)?.toIntOrNull() ?: -1

			if (teamId > -1) {
				extras = Bundle()
				// Links always take the card path because ACC is not AM; for example teamId 5,
				// cardId 42 and channelId 7 open card 42 in channel 7 after the delay.
				extras.putString("code", "ACC")
				extras.putInt("cardId", appLinkData.getQueryParameter(IntentKeys.cardId)?.toIntOrNull() ?: -1)
				extras.putInt("channelId", appLinkData.getQueryParameter(IntentKeys.channelId)?.toIntOrNull() ?: -1)
			}
		}

		if (extras != null) {
			Logger.logDebug(TAG, "CODE:" + extras.getString("code") + ", channleID:" + extras.getInt("channelId", 0) + ", CARDID:" + extras.getInt("cardId", 0) + " ")
			when (extras.getString("code")) {
				"AM" -> {
					val channelId = extras.getInt("channelId", 0)

					if (channelId > 0) {
						// The thread goes straight back to the UI thread. The lookup uses the
						// cached pgTeamChannelList, so an id not found there opens nothing but
						// still clears the intent.
						thread {
							this.runOnUiThread {
								PGData.pgTeamChannelList.find { it.channelId == channelId }?.let {
									openChannel(it)
								}
								clearIntent()
							}
						}
					}
				}
				else -> {
					val cardId = extras.getInt("cardId", 0)
					val channelId = extras.getInt("channelId", 0)

					// A positive cardId shows progress, waits 3000 ms off the UI thread, then
					// opens CardActivity; channelId is passed as is, even if it is 0 or -1.
					if (cardId > 0) {
						thread {
							this.runOnUiThread {
								showProgress()
							}
							Thread.sleep(3000)
							this.runOnUiThread {
								hideProgress()
								openCardActivity(channelId, cardId)
								clearIntent()
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reloads the current team's channels and boards; once they load, the channel callback clears
	 * the badge through refreshBadges and the board callback refreshes the plan list.
	 */
	private fun subscribeEvents() {
		TeamProcess.getInstance().loadTeamChannels(PrefUtil.getTeamId(this), {
			refreshBadges()
		})
		TeamProcess.getInstance().loadTeamBoards(PrefUtil.getTeamId(this), {
			planFragment?.refreshPlanList()
		})
	}

	override fun onStart() {
		super.onStart()
		if (started) {
			// On a return to the foreground the connection is reopened, the MQTT callbacks are
			// registered again and the team data is reloaded.
			MqttManager.getInstance().reconnect()
			subscribeMqtt()
			subscribeEvents()
		}
		started = true
	}

	/**
	 * This page order fixes the indices used elsewhere: 0 home, 1 plan, 2 chatbot channel, 3 team.
	 * The bottom bar and the "currentItem != 2" badge checks depend on it.
	 */
	private fun setupViewPager() {
		val home = HomeFragment()
		val plan = PlanFragment()
		val chatBot = ChatBotFragment()
		val team = TeamFragment()

		homeFragment = home
		planFragment = plan
		channelFragment = chatBot
		teamFragment = team

		adapter = FragmentArrayAdapter(supportFragmentManager, arrayOf(home, plan, chatBot, team))

		findViewById<PGNoSwipeViewPager>(ViewIds.mainViewPager).apply {
			adapter = this@MainActivity.adapter
			setCurrentItem(0)
		}
	}

	private fun setupBottomNavigation() {
		val viewPager = findViewById<PGNoSwipeViewPager>(ViewIds.mainViewPager)
		val bottomBar = findViewById<BottomNavigationView>(ViewIds.bottom_navigation)
		// Each tab selects its page by index, and the channel tab also clears the badge. Returning
		// true, even for unknown ids, marks the item as selected.
		bottomBar.setOnNavigationItemSelectedListener { item ->
			when (item.itemId) {
				R.id.action_home -> {
					viewPager.setCurrentItem(0)
					true
				}
				R.id.action_plan -> {
					viewPager.setCurrentItem(1)
					true
				}
				R.id.action_channel -> {
					viewPager.setCurrentItem(2)
					refreshBadges()
					true
				}
				R.id.action_team -> {
					viewPager.setCurrentItem(3)
					true
				}
				else -> true
			}
		}
		// At startup the badge shows only if the first personal channel (isPersonal == 1) has
		// unread messages; no such channel, or a null unRead, counts as 0.
		val botChannel = PGData.pgTeamChannelList.firstOrNull { it.isPersonal == 1 }
		val unread = botChannel?.unRead ?: 0

		if (unread > 0) {
			showChannelBadge("N")
		}
	}

	/**
	 * Detaches the badge from the channel tab's item view and forgets it, so the next
	 * showChannelBadge inflates a fresh one; it does nothing when no badge is shown.
	 */
	private fun removeChannelBadge() {
		Logger.logDebug(TAG, "removeChannelBadge badge=$badgeView")
		if (badgeView != null) {
			val bottomBar = findViewById<BottomNavigationView>(ViewIds.bottom_navigation)
			bottomBar.findViewById<BottomNavigationItemView>(R.id.action_channel).removeView(badgeView)
			badgeView = null
		}
	}

	/**
	 * While a badge exists, the call returns early and keeps the old text even if the new text
	 * differs.
	 */
	private fun showChannelBadge(text: String) {
		if (badgeView != null) {
			return
		}

		val bottomBar = findViewById<BottomNavigationView>(ViewIds.bottom_navigation)
		val container = bottomBar.findViewById<BottomNavigationItemView>(R.id.action_channel)
		// Inflated without attaching and then added, so the badge becomes the last child of the
		// tab's item view.
		badgeView = LayoutInflater.from(this).inflate(R.layout.widget_bottomview_badge, container, false)
		val badgeText: TextView = badgeView!!.findViewById(R.id.badgeTextview)

		badgeText.setText(text)

		container.addView(badgeView)
	}

	private fun setupPlaceholder() {
	}


	/**
	 * The TeamListFragment object is created only once, and each call adds it to the
	 * navigationDrawer container; commit is asynchronous, so the fragment's views are not ready as
	 * soon as this returns.
	 */
	private fun addTeamListFragment() {
		if (teamListFragment == null) {
			teamListFragment = TeamListFragment()
		}
		supportFragmentManager.beginTransaction()!!.apply {
			add(R.id.navigationDrawer, teamListFragment!!)
			commit()
		}
	}

	/**
	 * Registers a callback on the user's uid for team invitations and one on the current team id
	 * for board, card, channel, team and member events. Handlers edit PGData lists directly and
	 * switch to the UI thread for view work.
	 */
	private fun subscribeMqtt() {
		MqttManager.getInstance().registerUser(PrefUtil.getUid(baseContext), object : MqttManager.MessageCallback {
			override fun onMessage(mqttMsg: PlanMessage) {
				if (mqttMsg.type == PlanMessage.MqttTopicKeys.inviteTeam) {
					// An invitation adds the team to pgTeamList with status 1 and offers to open
					// the drawer; cancel does nothing.
					val content = Gson().fromJson<PGTeamListItem>(mqttMsg.text, PGTeamListItem::class.java)
					content.status = 1
					PGData.pgTeamList.add(content)

					runOnUiThread {
						// If showing the dialog throws, the exception is only printed and the
						// drawer list refresh after it does not run.
						try {
							NotificationHelper.showConfirmDialog(
								getString(R.string.text_notification),
								getString(R.string.text_you_have_been_invited_to_a_new_team) + " [" + getString(R.string.text_team) + " : " + content.title + "]", getActivity(), {
									onNavigationClick()
								}, {
							})

							teamListFragment?.adapter?.notifyDataSetChanged()
						} catch (e: Exception) {
							e.printStackTrace()
						}
					}
				}
			}

		})
		// Registered under PrefUtil's team id, but setNavigationItem and exit remove it by
		// PGData.pgTeamId, so both must name the same team.
		MqttManager.getInstance().registerTeam(PrefUtil.getTeamId(baseContext), object : MqttManager.MessageCallback {
			override fun onMessage(mqttMsg: PlanMessage) {
				Log.i(TAG, mqttMsg.type)
				when (mqttMsg.type) {
					PlanMessage.MqttTopicKeys.memberList -> {
						val members = Gson().fromJson<Any>(mqttMsg.text, object : TypeToken<List<PGMemberItem>>() {}.type) as List<PGMemberItem>
					}

					PlanMessage.MqttTopicKeys.boardUpdate -> {
						// For board and card messages, mqttMsg.count carries the board's
						// channelId. A known board only refreshes the plan list; an unknown one is
						// fetched, turned into a PGTeamBoardItem and added.
						PGData.pgTeamBoardList.find { it.channelId == mqttMsg.count }?.let {
							this@MainActivity.runOnUiThread {
								planFragment?.refreshPlanList()
							}
						} ?: run {//Memory에 업데이트 된 보드가 없으면
							PGNBoard.getBoardDeatil(mqttMsg.count) {
								try {
									val detail = Gson().fromJson<PGBoardDetail>(it, PGBoardDetail::class.java).data
									val newBoardItem = PGTeamBoardItem(detail.channelId, detail.title, detail.openType,
										detail.pin, detail.total, detail.complete, detail.doing, detail.over, detail.isGuide, detail.isMute,
										detail.avatarUrl, detail.imageUrl, ArrayList(detail.members.map { it.uid }))
									// The list is checked again after the fetch, so a board added
									// in the meantime is not added a second time.
									PGData.pgTeamBoardList.find { it.channelId == newBoardItem.channelId }?.let {
									} ?: run {
										PGData.pgTeamBoardList.add(newBoardItem)
									}

									this@MainActivity.runOnUiThread {
										planFragment?.refreshPlanList()
										// The empty state is hidden only when the adapter has
										// items; this code never shows it again.
										if (planFragment?.adapter?.items?.size ?: 0 > 0) {
											planFragment?.noData?.visibility = View.GONE
											planFragment?.recycler?.visibility = View.VISIBLE
										}
									}
								} catch (e: Exception) {
									e.printStackTrace()
								}
							}
						}
					}
					PlanMessage.MqttTopicKeys.boardDetail -> {
						PGNBoard.getBoardDeatil(mqttMsg.count) {
							try {
								val detail = Gson().fromJson<PGBoardDetail>(it, PGBoardDetail::class.java).data
								val newBoardItem = PGTeamBoardItem(detail.channelId, detail.title, detail.openType,
									detail.pin, detail.total, detail.complete, detail.doing, detail.over, detail.isGuide, detail.isMute,
									detail.avatarUrl, detail.imageUrl, ArrayList(detail.members.map { it.uid }))

								this@MainActivity.runOnUiThread {

									// Only the plan adapter's item is replaced, not the entry in
									// pgTeamBoardList. A position of -1 means the board is not
									// listed, and the message is dropped.
									val channelPosition = planFragment?.adapter?.findPositionByChannelId(mqttMsg.count) ?: -1
									if (channelPosition > -1) {
										planFragment?.adapter?.items?.set(channelPosition, newBoardItem)
										planFragment?.adapter?.notifyItemChanged(channelPosition)
									}
								}
							} catch (e: Exception) {
								e.printStackTrace()
							}
						}
					}
					PlanMessage.MqttTopicKeys.boardIgnore -> {

					}
					PlanMessage.MqttTopicKeys.botChannel -> {
						val botChannel = Gson().fromJson<PGTeamChannelItemMqtt>(mqttMsg.text, PGTeamChannelItemMqtt::class.java)
						// Only bot messages set the badge, and only when page 2, the channel page,
						// is not showing.
						if (botChannel.isBot == 1) {
							this@MainActivity.runOnUiThread {
								//현재 보고 있는 페이지가 아니면
								if (this@MainActivity.findViewById<PGNoSwipeViewPager>(ViewIds.mainViewPager).currentItem != 2) {
									showChannelBadge("N")
								}
							}
						}
					}

					PlanMessage.MqttTopicKeys.boardRemove -> {
						this@MainActivity.runOnUiThread {
							// The board is removed from the adapter items only; pgTeamBoardList
							// keeps its entry.
							val channelPosition = planFragment?.adapter?.findPositionByChannelId(mqttMsg.count) ?: -1
							if (channelPosition > -1) {
								planFragment?.adapter?.items?.removeAt(channelPosition)
								planFragment?.adapter?.notifyItemRemoved(channelPosition)
							}
						}

					}

					PlanMessage.MqttTopicKeys.cardUpdate -> {//ADD CARD
						// mqttMsg.value carries the cardId. A successful fetch adds 1 to the
						// board's total, with a null total counted as 0, and files the card
						// through updateCardLists.
						BoardProcess.getInstance().getCard(mqttMsg.count, mqttMsg.value, { response->

							if (response?.code == PGCode.SUCCESS) {

								response.data?.let {
									PGData.pgTeamBoardList.find { it.channelId == mqttMsg.count }?.let {
										it.total = (it.total ?: 0) + 1
									}

									updateCardLists(it)
								}
							}

						})
					}

					PlanMessage.MqttTopicKeys.cardDelete -> {
						// The card leaves all three home lists and the board's total drops by 1;
						// for example 5 becomes 4, and a null total becomes -1.
						PGData.pgTeamLatest.find { it.cardId == mqttMsg.value }?.run {
							PGData.pgTeamLatest.remove(this)
						}

						PGData.pgTeamOverdue.find { it.cardId == mqttMsg.value }?.run {
							PGData.pgTeamOverdue.remove(this)
						}
						PGData.pgTeamNodue.find { it.cardId == mqttMsg.value }?.run {
							PGData.pgTeamNodue.remove(this)
						}

						PGData.pgTeamBoardList.find { it.channelId == mqttMsg.count }?.let {
							it.total = (it.total ?: 0) - 1
						}

						this@MainActivity.runOnUiThread {
							homeFragment?.apply {
								updateCounts()
								refreshFragments()
							}
						}
					}

					PlanMessage.MqttTopicKeys.cardEdit -> {
						BoardProcess.getInstance().getCard(mqttMsg.count, mqttMsg.value, { response->

							if (response?.code == PGCode.SUCCESS) {

								response.data?.let {
									updateCardLists(it)
								}
							}

						})
					}

					PlanMessage.MqttTopicKeys.cardComplete -> {
						runOnUiThread {
							val channelId = mqttMsg.count
							val complete = mqttMsg.value
							val isCompleted = mqttMsg.limit
						}

						// mqttMsg.limit is written as the new complete value on the card in each
						// home list. The board's counters are then replaced from a freshly fetched
						// board detail, while the home page refreshes at once without waiting for
						// that fetch.
						PGData.pgTeamLatest.find { it.cardId == mqttMsg.value }?.let {
							it.complete = mqttMsg.limit
						}
						PGData.pgTeamOverdue.find { it.cardId == mqttMsg.value }?.apply {
							this.complete = mqttMsg.limit
						}
						PGData.pgTeamNodue.find { it.cardId == mqttMsg.value }?.apply {
							this.complete = mqttMsg.limit
						}

						BoardProcess.getInstance().getBoardDetail(mqttMsg.count, {
							if (it.code == PGCode.SUCCESS) {
								val data = it.data
								PGData.pgTeamBoardList.find { it.channelId == mqttMsg.count }?.let {
									it.total = data.total
									it.doing = data.doing
									it.complete = data.complete
									it.over = data.over

									runOnUiThread {
										planFragment?.refreshPlanList()
									}
								}
							}
						})

						this@MainActivity.runOnUiThread {
							homeFragment?.apply {
								updateCounts()
								refreshFragments()
							}
						}
					}

					// The parsed chat item is placed in ChatBotFragment.channelId before it is
					// handed over, and parse errors are only printed. Unlike botChannel and
					// channelEvent, the badge is set whichever page is showing.
					PlanMessage.MqttTopicKeys.chatMessage -> {
						channelFragment?.apply {
							try {
								val chatItem = Gson().fromJson(mqttMsg.text, PGChatItem::class.java)
								chatItem.channelId = ChatBotFragment.channelId
								addChatItem(chatItem)
							} catch (e: Exception) {
								e.printStackTrace()

							}
						}
						runOnUiThread {
							showChannelBadge("N")
						}
					}
					PlanMessage.MqttTopicKeys.channelEvent -> {
						runOnUiThread {
							if (findViewById<PGNoSwipeViewPager>(ViewIds.mainViewPager).currentItem != 2) {
								showChannelBadge("N")
							}
						}
					}

					// The cached team entry is updated for any team id. The return leaves
					// onMessage for other teams, so only the current team's title and drawer list
					// are refreshed.
					PlanMessage.MqttTopicKeys.teamUpdate -> {
						val content = Gson().fromJson<PGTeamListItem>(mqttMsg.text, PGTeamListItem::class.java)
						PGData.pgTeamList.find { it.teamId == content.teamId }?.update(content)

						if (content.teamId != PrefUtil.getTeamId(baseContext)) {
							return
						}
						runOnUiThread {
							homeFragment?.setToolbarTitle(content.title)
							teamListFragment?.refreshList()
						}
					}
					PlanMessage.MqttTopicKeys.memberUpdate -> {
						val content = Gson().fromJson<PGMemberItem>(mqttMsg.text, PGMemberItem::class.java)
						// mqttMsg.counter carries the uid. The first entry matching that uid or
						// the same userName is removed and the new item is appended at the end.
						PGData.pgTeamMemberList.find { it.uid == mqttMsg.counter || it.userName == content.userName }?.run {
							PGData.pgTeamMemberList.remove(this)
						}
						PGData.pgTeamMemberList.add(content)
						runOnUiThread {
							teamFragment?.refreshFragments()

						}
					}
					PlanMessage.MqttTopicKeys.memberRemove -> {
						// planIds holds the removed uids. If the current user is among them, the
						// alert's OK shows progress and calls onDataChanged, which signs out.
						mqttMsg.planIds.run {
							forEach {
								PGData.pgTeamMemberList.find { item-> item.uid == it }?.let {
									PGData.pgTeamMemberList.remove(it)
								}
							}
						}
						runOnUiThread {
							teamFragment?.refreshFragments()

							if (mqttMsg.planIds.contains(PrefUtil.getUid(baseContext))) {
								NotificationHelper.showAlert(getString(R.string.text_notification),
									getString(R.string.text_you_have_been_removed_from_the_current_team), getActivity(),
									{
										showProgress()
										onDataChanged()
									})
							}

						}
					}
				}
			}
		})
	}

	/**
	 * Removes the card from all three home lists, then re-adds it at the front only if the current
	 * uid is a member. A card with no dueDate goes to pgTeamNodue, one due before startOfToday
	 * goes to pgTeamOverdue, and every member card goes to pgTeamLatest. So a card due today or
	 * later lands only in pgTeamLatest, and a non-member card ends up in none of the lists.
	 */
	private fun updateCardLists(card: PGCardItem) {
		PGData.pgTeamOverdue.find { it.cardId == card.cardId }?.run {
			PGData.pgTeamOverdue.remove(this)
		}
		PGData.pgTeamNodue.find { it.cardId == card.cardId }?.run {
			PGData.pgTeamNodue.remove(this)
		}
		PGData.pgTeamLatest.find { it.cardId == card.cardId }?.run {
			PGData.pgTeamLatest.remove(this)
		}

		val members = card.members

		if (members.contains(PrefUtil.getUid(baseContext))) {
			if (card.dueDate.isNullOrEmpty()) {
				PGData.pgTeamNodue.add(0, card)
			} else if (card.dueDate!! < DateUtils.startOfToday()) {
				PGData.pgTeamOverdue.add(0, card)
			}
			PGData.pgTeamLatest.add(0, card)
		}

		this@MainActivity.runOnUiThread {
			homeFragment?.apply {
				updateCounts()
				refreshFragments()
			}
		}
	}

	/**
	 * Uses taskNull as the task type; channelId may be 0 or -1 when it comes from handleIntent.
	 */
	fun openCardActivity(channelId: Int, cardId: Int) {
		val intent = Intent(this, CardActivity::class.java)
		intent.putExtra(IntentKeys.cardId, cardId)
		intent.putExtra(IntentKeys.channelId, channelId)
		intent.putExtra(IntentKeys.taskType, IntentKeys.taskNull)
		this.startActivity(intent)
	}

	override fun dismissKeyboard() {
		// This callback opens the terms page in the browser.
		openTerms(this)
	}

	override fun setSubtitleRes(titleRes: Int) {
		// The argument is used as a pager index, with a smooth scroll.
		findViewById<PGNoSwipeViewPager>(ViewIds.mainViewPager).setCurrentItem(titleRes, true)
	}

	override fun showMessageRes(messageRes: Int) {
		// The argument is used as a team id for TeamSettingActivity; a RESULT_OK return refreshes
		// the drawer list.
		val i = Intent(baseContext, TeamSettingActivity::class.java)
		i.putExtra(IntentKeys.teamId, messageRes)
		startActivityForResultSlide(i, REQUEST_TEAM_SETTING)
	}

	override fun setTitleRes(titleRes: Int) {
		// The argument is used as a member id; a RESULT_OK return refreshes the drawer's user info
		// and the member list.
		val intent = Intent(baseContext, MemberProfileActivity::class.java)
		intent.putExtra(IntentKeys.memberId, titleRes)
		startActivityForResultSlide(intent, REQUEST_MEMBER_PROFILE)
	}

	/**
	 * The old team callback is dropped before switching. After selectTeam, exit finishes this
	 * activity and it is started again with the current intent, so everything reloads for the new
	 * team.
	 */
	override fun setNavigationItem(teamId: Int) {
		MqttManager.getInstance().removeTeamCallback(PGData.pgTeamId)
		closeDrawer()
		val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawer_layout)
		// The drawer and the progress layout are not restored here, because the activity is
		// finished and started again.
		drawerLayout.isEnabled = false
		setProgressLayoutVisible(true)

		TeamProcess.getInstance().selectTeam(teamId, {
			// exit runs before the restart, so the old callbacks and the alarm are removed before
			// the new activity's initContent sets them up again.
			exit()
			this@MainActivity.startActivity(baseIntent)
		})
	}

	override fun startPlanSetting(intent: Intent) {
		startActivityForResultSlide(intent, REQUEST_CARD)
	}

	override fun onItemsMoved(fromPlanId: Int, toPlanId: Int) {

		// Scrolls the plan list to the position given as fromPlanId, and closes any open swipe
		// unless toPlanId equals PlanFragment.viewTypeMine().
		planFragment?.recycler?.smoothScrollToPosition(fromPlanId)

		if (toPlanId != PlanFragment.viewTypeMine()) {
			planFragment?.adapter?.closeSelectedSwipe()
		}
	}

	override fun startIntent(intent: Intent) {
		startActivitySlide(intent)
	}

	fun openChannel(channelInfo: PGTeamChannelItem) {
		setProgressVisible(true)
		// Board and cards start loading with an empty callback while the channel detail loads.
		// Only a successful detail opens ChatRoomActivity, and the spinner hides on every result.
		BoardProcess.getInstance().loadBoardAndCards(channelInfo.channelId, {
		})
		ChannelApi.companion.get().loadChannelDetail(channelInfo.channelId, {
			if (it?.code == PGCode.SUCCESS) {
				// The detail and the last read id reach ChatRoomActivity through its static
				// fields, not through the intent.
				ChatRoomActivity.teamChannel = it.data

				val intent = Intent(this@MainActivity, ChatRoomActivity::class.java)
				intent.putExtra(IntentKeys.channelId, channelInfo.channelId)
				intent.putExtra(IntentKeys.channelType, channelInfo.type)
				// A null lastReadId becomes -100L. The channel is then marked read locally
				// (lastReadId set to lastChatId, unRead set to 0) before the badge is cleared.
				ChatRoomActivity.chatId = channelInfo.lastReadId ?: -100L
				channelInfo.lastReadId = channelInfo.lastChatId
				channelInfo.unRead = 0
				refreshBadges()
				startIntent(intent)
			}
			setProgressVisible(false)
		})
	}

	override fun showDialog(progress: Int, total: Int) {
		// Forwards both values to the plan page's updateRange.
		planFragment?.updateRange(progress, total)
	}

	override fun showProgress() {
		// showProgress, hideProgress and setProgressLayoutVisible all toggle mainProgressLayout;
		// setProgressVisible toggles the separate mainProgress spinner.
		val progressBar = findViewById<FrameLayout>(ViewIds.mainProgressLayout)
		progressBar.visibility = View.VISIBLE
	}

	override fun hideProgress() {
		val progressBar = findViewById<FrameLayout>(ViewIds.mainProgressLayout)
		progressBar.visibility = View.GONE
	}

	/**
	 * Empties the action, data and every extra of baseIntent, so a later handleIntent or the
	 * restart in setNavigationItem, which starts baseIntent, finds no target to open again.
	 */
	fun clearIntent() {
		baseIntent.setAction("")
		baseIntent.setData(null)
		if (baseIntent.extras != null) {
			for (key in baseIntent.extras!!.keySet()) {
				baseIntent.removeExtra(key)
			}
		}
	}

	/**
	 * Back closes the drawer first, then the notice dialog, and only then counts toward exiting;
	 * super is not called, and exit finishes the activity.
	 */
	override fun onBackPressed() {
		val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawer_layout)

		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			closeDrawer()
		} else if (noticeDialog != null) {
			noticeDialog?.dismiss()
			noticeDialog = null
		} else {
			if (System.currentTimeMillis() - lastBackPressTime > BACK_PRESS_INTERVAL) {
				lastBackPressTime = System.currentTimeMillis()
				NotificationHelper.showToast(getString(R.string.text_press_back_again_to_exit), baseContext)
			} else {
				exit()
			}
		}
	}

	/**
	 * Only removes the channel badge; it is called after channels are opened, reloaded or the
	 * channel tab is chosen.
	 */
	fun refreshBadges() {
		Logger.logDebug(TAG, "segBadges()")
		removeChannelBadge()
	}

	override fun onNavigationClick() {
		val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawer_layout)
		drawerLayout.openDrawer(GravityCompat.START)

	}

	override fun startIntentForResult(intent: Intent) {
		// A RESULT_OK return switches the team page to index 1 and refreshes its pending list.
		startActivityForResultSlide(intent, REQUEST_TEAM_CHANGE)
	}

	fun setProgressLayoutVisible(visible: Boolean) {
		val progressBar = findViewById<FrameLayout>(ViewIds.mainProgressLayout)
		progressBar.visibility = if (visible) View.VISIBLE else View.GONE
	}

	override fun setProgressVisible(visible: Boolean) {
		val progressBar = findViewById<PGProgressSpinner>(ViewIds.mainProgress)
		progressBar.visibility = if (visible) View.VISIBLE else View.GONE
	}

	fun closeDrawer() {
		val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawer_layout)
		drawerLayout.closeDrawer(GravityCompat.START)
	}

	fun exit() {
		Log.i(TAG, "exit()..................................................")
		// Undoes what initContent set up: clears instance, removes both MQTT callbacks and cancels
		// the alarm with a PendingIntent built the same way as the scheduled one, then finishes.
		instance = null
		MqttManager.getInstance().removeTeamCallback(PGData.pgTeamId)
		MqttManager.getInstance().removeUserCallback(PrefUtil.getUid(this))

		val intent = Intent(this, DozeWakeUpReceiver::class.java)
		intent.action = "com.dalsabex.dalsabex.dalsabex.DOZE_WAKE_UP"
		val sender = PendingIntent.getBroadcast(this, 0, intent, 0)
		val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
		am.cancel(sender)
		finish()
	}

	override fun onDataChanged() {
		// Signs out through the companion; this is also how the removed-from-team alert ends.
		signOut(this, teamListFragment)
	}

	override fun launchIntent(intent: Intent) {
		startActivitySlide(intent)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		Logger.logDebug(TAG, "requestCode=" + requestCode + ", resultCode=" + resultCode + ", " + intent)

		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CARD) {
				planFragment?.refreshPlanList()
				if (planFragment?.adapter?.items?.size ?: 0 > 0) {
					planFragment?.noData?.visibility = View.GONE
					planFragment?.recycler?.visibility = View.VISIBLE
				}
			} else if (requestCode == REQUEST_MEMBER_PROFILE) {
				teamListFragment?.refreshUserInfo()
				teamFragment?.memberListFragment?.refreshMemberList()
			} else if (requestCode == REQUEST_TEAM_SETTING) {
				teamListFragment?.adapter?.notifyDataSetChanged()
			} else if (requestCode == REQUEST_TEAM_CHANGE) {
				teamFragment?.viewPager?.setCurrentItem(1)
				teamFragment?.pendingListFragment?.refreshMemberList()
			}
		}
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		handleIntent(intent)
	}

	/**
	 * The home page is refreshed from cached PGData on each return; onStart runs next and reloads
	 * team data.
	 */
	override fun onRestart() {
		super.onRestart()
		homeFragment?.apply {
			refreshFragments()
			updateCounts()
		}

	}

	override fun close() {
		// Called through NoticeAdapter's CloseListener to dismiss the notice dialog.
		noticeDialog?.dismiss()
		noticeDialog = null
	}


	override fun getActivity(): Activity {
		return this
	}

	private fun showNoticeDialog(notices: ArrayList<PGTeamNotice>) {
		noticeDialog = Dialog(this@MainActivity, R.style.PopupTheme)
		noticeDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
		noticeDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		// This resource background replaces the transparent drawable set on the line before, so
		// loading_background is what shows.
		noticeDialog?.window?.setBackgroundDrawableResource(R.color.loading_background)
		noticeDialog?.setCancelable(true)
		noticeDialog?.setContentView(R.layout.dialog_alert)

		// The adapter fills noticeContainer itself and is given this activity, which implements
		// CloseListener, so close() can dismiss the dialog.
		val adapter = NoticeAdapter(notices, this@MainActivity, this)
		adapter.populateItems(noticeDialog?.findViewById<FrameLayout>(ViewIds.noticeContainer) as ViewGroup)
		noticeDialog?.show()
	}


}
