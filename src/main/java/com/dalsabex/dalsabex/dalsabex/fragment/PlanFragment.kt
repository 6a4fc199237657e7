/*
 * Shows the plan boards from PGData.pgTeamBoardList whose openType is 2 or whose members include
 * the current user's uid, and swaps the list for a no-data layout when none match. onAttach keeps
 * the host as PlanNavigator and as ActivityCallbacks, and initViews passes both to
 * PlanRecyclerAdapter. The host must therefore implement both interfaces before views are built,
 * or reading the lateinit fields throws. Three controls open PlanSettingActivity through the
 * navigator. refreshPlanList applies the same filter again to the existing adapter, and
 * updateRange forwards to its updatePin.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.activity.PlanSettingActivity
import com.dalsabex.dalsabex.dalsabex.adapter.PlanRecyclerAdapter
import com.dalsabex.dalsabex.dalsabex.base.ActivityCallbacks
import com.dalsabex.dalsabex.dalsabex.base.BaseFragment
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil

class PlanFragment : BaseFragment() {

    private val tag = "PlanFragment"
    override fun getLayoutResId() = R.layout.fragment_plan

    companion object {
        private val VIEW_TYPE_MINE = 1
        private val VIEW_TYPE_OTHER = 2

        /**
         * Exposes the private constant 2 so other classes can read it without reaching the field.
         */
        fun viewTypeOther() = VIEW_TYPE_OTHER

        fun viewTypeMine() = VIEW_TYPE_MINE
    }

    /**
     * Set only in onAttach when the host is a PlanNavigator, then read by openPlanSetting and
     * handed to the adapter.
     */
    lateinit var pi: PlanNavigator
    lateinit var recycler: RecyclerView
    /**
     * Stays null until initViews runs, so refreshPlanList and updateRange do nothing before the
     * views exist.
     */
    var adapter: PlanRecyclerAdapter? = null
        private set
    lateinit var noData: LinearLayout
    lateinit var mi : ActivityCallbacks

    interface PlanNavigator {
        fun startIntent(intent: Intent)
        fun startPlanSetting(intent: Intent)
        fun onItemsMoved(fromPosition: Int, toPosition: Int)
    }

    override fun usesToolbar() = true

    private fun openPlanSetting() {
        val intent = Intent(context, PlanSettingActivity::class.java)
        pi.startPlanSetting(intent)
    }

    /**
     * Each assignment happens only when the host implements that interface; otherwise the matching
     * lateinit field stays unset.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is PlanNavigator) {
            pi = context
        }
        if (context is ActivityCallbacks) {
            mi = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseViews() {}

    override fun onToolbarReady() {
        toolbarTitle.text = getString(R.string.menu_plan)
    }

    override fun initViews(fragmentView: View) {
        //add button
        fragmentView.findViewById<ImageButton>(ViewIds.toolbar_icon_right).setOnClickListener {
            openPlanSetting()
        }

        fragmentView.findViewById<TextView>(ViewIds.textCreate).setOnClickListener {
            openPlanSetting()
        }

        fragmentView.findViewById<ImageView>(ViewIds.imgPlus).setOnClickListener{
            openPlanSetting()
        }

        recycler = fragmentView.findViewById(R.id.recycler)
        noData = fragmentView.findViewById(R.id.noData)

        // The adapter shares the same navigator and callbacks, so its item actions reach the host
        // directly.
        adapter = PlanRecyclerAdapter(context, mi, pi)
        // Keeps a board when openType is 2 or its members contain the uid; with openType 1 and
        // null members, null == true is false, so the board is dropped.
        adapter?.setItems(PGData.pgTeamBoardList!!.filter { (it.openType==2 || it.members?.contains(PrefUtil.getUid(context!!))==true) }.toCollection(ArrayList()))
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context)
        // Closes any open swipe once the first visible position changes, for example from 0 to 1;
        // small scrolls inside the same item leave it open.
        recycler.addOnScrollListener(object: RecyclerView.OnScrollListener(){

            private var lastFirstVisible = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // get first visible item index
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                // compare with previous one
                if(lastFirstVisible != firstVisible) {
                    // hide it
                    adapter?.closeSelectedSwipe()
                    lastFirstVisible = firstVisible
                }

            }

        })

        // Counts with the same predicate as the adapter filter, so the visibility chosen here
        // matches what the list shows.
        if(PGData.pgTeamBoardList!!.count { (it.openType==2 || it.members?.contains(PrefUtil.getUid(context!!))==true) }>0)
        {
            recycler.visibility = View.VISIBLE
            noData.visibility = View.GONE
        }
        else
        {
            recycler.visibility = View.GONE
            noData.visibility = View.VISIBLE
        }
    }

    /**
     * Clears and refills the adapter's own item list in place, then redraws all rows; any
     * exception, including from the !! on the board list, is logged and not thrown.
     */
    fun refreshPlanList() {
        try {
            adapter?.items?.clear()
            adapter?.items?.addAll(PGData.pgTeamBoardList!!.filter { (it.openType==2 || it.members?.contains(PrefUtil.getUid(context!!))==true) }.toCollection(ArrayList()))
            adapter?.notifyDataSetChanged()
            if (adapter != null) {
                // Visibility is judged from the refilled adapter items, so zero items shows
                // noData.
                val hasItems = (adapter?.items?.size ?: 0) > 0
                recycler.visibility = if (hasItems) View.VISIBLE else View.GONE
                noData.visibility = if (hasItems) View.GONE else View.VISIBLE
            }
        } catch (e: Exception) {
            Logger.error(tag, e.toString())
        }
    }

    fun updateRange(listType:Int, idx: Int) {
        adapter?.updatePin(listType, idx)
    }
}
