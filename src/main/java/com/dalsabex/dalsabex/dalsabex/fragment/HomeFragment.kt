/*
 * Shows a team dashboard: a toolbar with the team's title and avatar, task counts by risk level,
 * an overdue count, a pie chart, a completion bar and three task-list tabs in a pager.
 * onCreateView inflates the layout only once and keeps it in rootView, so bindViews wires the
 * toolbar, tab fragments, pager and tabs only once per fragment instance. onViewCreated then
 * recomputes every count from PGData.pgTeamLatest. The host is kept only from onAttach to
 * onDetach, and only when the context is a MainActivity, so every call on it goes through a null
 * check.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity
import com.dalsabex.dalsabex.dalsabex.adapter.CommonPagerAdapter
import com.dalsabex.dalsabex.dalsabex.base.ActivityCallbacks
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.util.DateUtils
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.widget.PGPieChart

class HomeFragment : Fragment() {
	
	/**
	 * Stays null when the attaching context is not a MainActivity.
	 */
	private var host: ActivityCallbacks? = null
	fun getCallbacks(): ActivityCallbacks? = host
	/**
	 * Not cleared in onDestroyView, so a later onCreateView returns the same inflated tree without
	 * binding it again.
	 */
	private var rootView: View? = null
	
	lateinit var taskTabLayout: TabLayout
	lateinit var taskViewPager: ViewPager
	
	/**
	 * Positions follow the pager's page order: 0 is latest, 1 is overdue and 2 is no due date.
	 */
	private fun selectTaskPage(position: Int) {
		this.taskViewPager.currentItem = position
	}
	
	private fun showOverflowMenu(view: View) {
		val popupMenu = PopupMenu(view.context, view)
		popupMenu.menuInflater.inflate(R.menu.menu_home, popupMenu.menu)
		popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
			override fun onMenuItemClick(item: MenuItem): Boolean {
				if (item.itemId == R.id.menu_home_settings) {
					// context!! throws if the fragment is detached when the item is clicked.
					host?.showMessageRes(PrefUtil.getTeamId(context!!))
				}
				// Returning false reports the click as not handled here.
				return false
			}
			
		})
		popupMenu.show()
		
	}
	
	
	lateinit var latest: TaskListFragment
	lateinit var over: TaskListFragment
	lateinit var noDue: TaskListFragment
	
	
	/**
	 * Each list learns which task type to show only from its arguments Bundle.
	 */
	private fun createTabFragments() {
		latest = TaskListFragment().apply {
			this.arguments = Bundle().apply {
				putString(IntentKeys.taskType, IntentKeys.taskLatestUpdated)
			}
		}
		over = TaskListFragment().apply {
			this.arguments = Bundle().apply {
				putString(IntentKeys.taskType, IntentKeys.taskOverDue)
			}
		}
		noDue = TaskListFragment().apply {
			this.arguments = Bundle().apply {
				putString(IntentKeys.taskType, IntentKeys.taskNoDueDate)
			}
		}
		
	}
	
	/**
	 * The pages are nested in this fragment, so they must use childFragmentManager; the array
	 * order sets the tab positions.
	 */
	private fun setupViewPager() {
		this@HomeFragment.taskViewPager.adapter = CommonPagerAdapter(
			fragmentManager = childFragmentManager,
			pages = arrayOf(latest, over, noDue)
		)
	}
	
	/**
	 * The two listeners sync both ways: a swipe selects the tab, and a tab tap moves the pager.
	 */
	private fun setupTabLayout() {
		taskViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(taskTabLayout))
		taskTabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(taskViewPager))
	}
	
	
	/**
	 * createTabFragments must run before setupViewPager, because the adapter reads the lateinit
	 * fragments. setupToolbar needs rootView to be set already.
	 */
	fun bindViews(fragmentView: View) {
		this.taskTabLayout = fragmentView.findViewById(R.id.taskTabLayout)
		this.taskViewPager = fragmentView.findViewById(R.id.taskViewPager)
		setupToolbar()
		createTabFragments()
		setupViewPager()
		setupTabLayout()
	}
	
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is MainActivity) {
			host = context
		}
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		if (rootView == null) {
			this.rootView = inflater.inflate(R.layout.fragment_home, container, false)
			bindViews(rootView!!)
		}
		return rootView
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		
	}
	
	override fun onDetach() {
		super.onDetach()
		host = null
	}
	
	
	/**
	 * Runs on every view creation, so counts are refreshed even when the cached view is reused.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		updateCounts()
	}
	
	fun setupToolbar() {
		rootView?.findViewById<View>(R.id.toolbar_icon_left)?.setOnClickListener(View.OnClickListener {
			host?.onNavigationClick()
		})
		// Finds the team whose id matches the stored team id; if none matches, the title falls
		// back to the home string.
		val team = PGData.pgTeamList.firstOrNull { it.teamId == PrefUtil.getTeamId(context!!) }
		setToolbarTitle(team?.title)
		rootView?.findViewById<View>(R.id.toolbar_icon_right)?.setOnClickListener(View.OnClickListener {
			val view = rootView!!.findViewById<ImageButton>(ViewIds.toolbar_icon_right)
			showOverflowMenu(view)
		})
	}
	
	/**
	 * Calling this before bindViews throws, because the three lateinit lists are not set yet.
	 */
	fun refreshFragments() {
		latest.refreshList()
		over.refreshList()
		noDue.refreshList()
	}
	
	fun updateCounts() {
		val activeView = rootView?.findViewById<TextView>(R.id.activeCount)
		val normalView = rootView?.findViewById<TextView>(R.id.countNormal)
		val highView = rootView?.findViewById<TextView>(R.id.countHigh)
		val importantView = rootView?.findViewById<TextView>(R.id.countImportant)
		val overView = rootView?.findViewById<TextView>(R.id.countOverdue)
		val dataSource = PGData.pgTeamLatest
		// Any complete value other than 1 counts as active.
		val active = dataSource.filter { it.complete != 1 }.size
		
		val highRisk = dataSource.filter { it.complete != 1 && it.riskLevel == 2 }.size
		val veryHighRisk = dataSource.filter { it.complete != 1 && it.riskLevel == 3 }.size
		// Normal is the remainder. Example: 10 active, 3 at level 2 and 1 at level 3 gives 6
		// normal. Active tasks at any other risk level also land here.
		val normalRisk = active - veryHighRisk - highRisk
		// Due dates are compared as strings against the current ISO time, so the order follows the
		// text of the timestamps.
		val overdue = dataSource.filter { it.complete != 1 && !it.dueDate.isNullOrEmpty() && it.dueDate!! < DateUtils.helper.currentIsoTime() }.size
		
		
		// charts
		val pieChart = rootView?.findViewById<PGPieChart>(R.id.pieChart)
		
		// The slice order normal, high, very high matches the color order below.
		val pieData = intArrayOf(normalRisk, highRisk, veryHighRisk)
		val pieColors = intArrayOf(
			DisplayUtil.parseColor("#6097d1"),
			DisplayUtil.parseColor("#ffa900"),
			DisplayUtil.parseColor("#ea5859")
		)
		// Without an inflated view, the method stops here before setting any text.
		val root = rootView ?: return
		activeView?.text = "$active"
		val pixel = DisplayUtil.dpToPixels(root.context, 8f)
		pieChart?.setPieData(PGPieChart.PieData(pixel, pieData, pieColors))
		normalView?.text = "$normalRisk"
		highView?.text = "$highRisk"
		importantView?.text = "$veryHighRisk"
		overView?.text = "$overdue"
		val totalCount = dataSource.size
		val completed = dataSource.filter { it.complete == 1 }.size
		rootView?.findViewById<TextView>(R.id.countTotal)?.text = "$totalCount"
		rootView?.findViewById<TextView>(R.id.countCompleted)?.text = "$completed"
		
		// max is set before progress, so the progress value is not clamped to an old max.
		rootView?.findViewById<ProgressBar>(R.id.completeProgress)?.max = totalCount
		rootView?.findViewById<ProgressBar>(R.id.completeProgress)?.setProgress(completed)
		// Example: 3 of 8 completed gives 37.5, which is truncated to 37; an empty list shows 0%.
		val percent = if (totalCount > 0) (completed * 1f / totalCount * 100).toInt() else 0
		rootView?.findViewById<TextView>(R.id.percentCompleted)?.text = "$percent%"
		
		
		// Tapping the active count opens the latest tab, and tapping the overdue count opens the
		// overdue tab.
		activeView?.setOnClickListener {
			selectTaskPage(0)
		}
		overView?.setOnClickListener {
			selectTaskPage(1)
		}
	}
	
	
	fun setToolbarTitle(title: String?) {
		rootView?.findViewById<TextView>(R.id.toolbar_title)?.setText(title ?: getString(R.string.menu_home))
		
		val team = PGData.pgTeamList.firstOrNull { it.teamId == PrefUtil.getTeamId(context!!) }
		// Shows the placeholder while loading or when no team matches. The ImageView !! throws if
		// the view is missing.
		Glide.with(context!!)
			.load(team?.avatarUrl)
			.apply(RequestOptions().transform(CenterCrop()))
			.apply(RequestOptions.placeholderOf(R.drawable.icon_team_avatar))
			.into(rootView?.findViewById<ImageView>(R.id.imgTeamTitle)!!)
		
	}
}
