/*
 * Shows a single card and keeps it in sync. initContent picks the card from one of the PGData
 * lists, chosen by the task-type extra. With a task type, it also fetches the board and the card
 * detail in the background and subscribes to the card's MQTT channel to apply comment edits and
 * deletions. Without one, it takes the card from currentCards and calls loadCardDetails.
 * onLoadMore pages activities into activityAdapter until a short page arrives, and JsBridge
 * forwards description HTML from JavaScript to onDescriptionChanged on the UI thread.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.adapter.CardActivityAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.CardCommentAdapter
import com.dalsabex.dalsabex.dalsabex.adapter.FileListAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem
import com.dalsabex.dalsabex.dalsabex.mqtt.MqttManager
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import okhttp3.ResponseBody
import retrofit2.Call
import kotlinx.android.synthetic.main.activity_card.*

class CardActivity : BaseActivity(), PGCardItem.Observer,
	FileListAdapter.FileItemListener, CardActivityAdapter.LoadingInterface
{
	lateinit var inputMethodManager: InputMethodManager
	lateinit var pgCard: PGCardItem

	private var dirty = false
	var cardAdapter: FileListAdapter? = null
	var commentAdapter: CardCommentAdapter? = null
	var activityAdapter: CardActivityAdapter? = null
	private var mode = 0
	private var editing = false
	private var selectedComment: PGCardComment? = null
	private var comments = ArrayList<PGCardComment>()
	private var files = ArrayList<PGFileItem>()
	private var fileRequests = mutableMapOf<PGFileItem, Call<ResponseBody>>()
	private var autoScroll = true
	private val pageSize = 1
	private var currentPage = 0
	private val actionLabel = 10004
	private var checklistShown = false


	override fun initContent(savedInstanceState: Bundle?) {
		inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// A missing extra yields -1, so none of the single lookups below would match.
		val cardId = baseIntent.getIntExtra(IntentKeys.cardId, -1)
		val taskType = baseIntent.getStringExtra(IntentKeys.taskType) ?: ""
		files.clear()
		fileRequests.clear()

		if(taskType.isNotEmpty()) {
			when(taskType) {
				IntentKeys.taskLatestUpdated -> {
					// single throws unless exactly one card in the list has this id; the other
					// three branches behave the same way.
					pgCard = PGData.pgTeamLatest.single { it.cardId == cardId }
				}
				IntentKeys.taskOverDue -> {
					pgCard = PGData.pgTeamOverdue.single { it.cardId == cardId }
				}
				IntentKeys.taskDueThisWeek -> {
					pgCard = PGData.pgTeamThisweek.single { it.cardId == cardId }
				}
				IntentKeys.taskNoDueDate -> {
					pgCard = PGData.pgTeamNodue.single { it.cardId == cardId }
				}
			}
			var channelId = baseIntent.getIntExtra(IntentKeys.channelId, 0)

			// Any value below 1, including the default 0 for a missing extra, switches to the
			// card's channelId.
			if(channelId < 1) {
				// fall back to the card's own channel
				channelId = pgCard.channelId
			}
			progressLayout.visibility = View.VISIBLE
			// get board in background
			BoardProcess.getInstance().getBoardDetail(channelId) { res ->
				progressLayout.visibility = View.GONE

				if(res.code == PGCode.SUCCESS) {
					PGData.currentBoard = res
				}
			}
			switchComplete.visibility = View.GONE
			// load the card detail
			BoardProcess.getInstance().getCard(channelId, cardId) {
				progressLayout.visibility = View.GONE

				if(null != it && it.code == PGCode.SUCCESS) {
					// If the call succeeds but data is null, the !! throws.
					setCardItem(it.data!!)
					val complete = pgCard.complete
					// The switch is checked unless complete equals 1; for example, null or 0 gives
					// checked and 1 gives unchecked.
					val isComplete = complete == null || complete != 1
					switchComplete.isChecked = isComplete
					switchComplete.visibility = View.VISIBLE
					onCardLoaded()
				}
				else {
					NotificationHelper.showToast(getString(R.string.text_card_deleted_message), this)
				}
			}

			MqttManager.getInstance().registerChannel(channelId, object : MqttManager.MessageCallback {
				override fun onMessage(mqttMsg: PlanMessage) {
					// Messages with planId "A" whose sequenceNumber equals this user's uid are
					// ignored.
					if(mqttMsg.planId == "A"
						&& mqttMsg.sequenceNumber == PrefUtil.getUid(applicationContext)) {
						return
					}

					// Only messages whose value equals this card's id get past this point.
					if(pgCard.cardId != mqttMsg.value) {
						return
					}

					// Adapter changes are posted to the UI thread because RecyclerView adapters
					// must be touched there.
					runOnUiThread {
						when(mqttMsg.type) {
							PlanMessage.MqttTopicKeys.addCameraCommand -> {
								// Edits the first comment with a matching id in place and then
								// redraws the whole list; with no match, only the redraw happens.
								commentAdapter?.comments?.firstOrNull { it.commentId == mqttMsg.index }?.comment = mqttMsg.text
								commentAdapter?.notifyDataSetChanged()
							}
							PlanMessage.MqttTopicKeys.deleteCameraCommandCode -> {
								commentAdapter?.comments?.firstOrNull { it.commentId == mqttMsg.index }?.run {
									removeComment(this)
								}
							}
						}
					}
				}
			})
		}
		else {
			pgCard = PGData.currentCards.single { it.cardId == cardId }
			// This flag is read from the fromDependency extra and defaults to false.
			editing = baseIntent.getBooleanExtra(IntentKeys.fromDependency, false)
			loadCardDetails()
		}
	}

	override fun initListeners() {}


	override fun onLoadMore() {
		val isScrolling = autoScroll

		// Once autoScroll is false, later calls do nothing.
		if(isScrolling) {
			BoardProcess.getInstance().getActivities(pgCard.channelId, pgCard.cardId, currentPage, pageSize) {
				if((it?.data?.size ?: 0) > 0) {
					// For example, with 3 activities shown and 1 returned, the new item is
					// inserted at position 3 with a count of 1, and currentPage advances.
					val insertStart = activityAdapter?.cardActivities?.size ?: 0
					activityAdapter?.cardActivities?.addAll(it?.data?.toList() ?: arrayListOf())
					activityAdapter?.notifyItemRangeInserted(insertStart,
							(it?.data?.size ?: 0))
				}

				// Fewer than pageSize items marks the last page; a full page moves to the next one.
				if((it?.data?.size ?: 0) < pageSize) {
					autoScroll = false
				}
				else {
					currentPage++
				}
			}
		}
	}

	override fun noticeCardUpdated() {
		// Refreshes the view only while mode is 0.
		if(mode == 0) {
			setMode(0)
		}
	}

	class JsBridge(mContext: Context) {
		private val activity: CardActivity

		init {
			// The cast throws ClassCastException if the bridge is built with any other Context.
			activity = mContext as CardActivity
		}

		/* An instance of this class will be registered as a JavaScript interface */
		@Suppress("unused")
		@JavascriptInterface
		fun onTextChanged(html: String) {
			// JavaScript calls arrive off the main thread
			activity.runOnUiThread {
				activity.onDescriptionChanged(html)
			}
		}
	}
}
