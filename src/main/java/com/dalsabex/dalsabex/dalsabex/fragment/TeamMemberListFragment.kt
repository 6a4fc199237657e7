package com.dalsabex.dalsabex.dalsabex.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.adapter.MemberRecyclerAdapter
import com.dalsabex.dalsabex.dalsabex.base.ActivityCallbacks
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem

/**
 * Team members (joined, status 10) or pending invitations, taken from PGData.pgTeamMemberList and
 * shown with MemberRecyclerAdapter. Arguments: memberListType (memberMode or pendingMode),
 * selectorMode (checkboxes instead of swipe actions), planAdminId (plan view when 0 or more) and
 * showMemberIds (only these uids are listed).
 */
class TeamMemberListFragment : Fragment() {

    companion object {
        const val MEMBER_LIST = 1
        const val PENDING_LIST = 2
        /**
         * Single-choice selection. No list type uses it, so selection stays multiple.
         */
        private const val DEFAULT_MODE = 0

        fun memberMode() = MEMBER_LIST

        fun pendingMode() = PENDING_LIST

        fun getDefaultMode() = DEFAULT_MODE
    }

    private var listType = MEMBER_LIST
    private var showMemberIds: ArrayList<Int>? = null
    private var adapter: MemberRecyclerAdapter? = null
    private var callbacks: ActivityCallbacks? = null

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        if (context is ActivityCallbacks) {
            callbacks = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments
        listType = args?.getInt(IntentKeys.memberListType, MEMBER_LIST) ?: MEMBER_LIST
        showMemberIds = args?.getIntegerArrayList(IntentKeys.showMemberIds)

        adapter = MemberRecyclerAdapter(context, callbacks, listType).apply {
            // Both must be set before the first row is created.
            setSelectMode(args?.getBoolean(IntentKeys.selectorMode, false) ?: false)
            setPlanAdminId(args?.getInt(IntentKeys.planAdminId, -1) ?: -1)
        }

        val recycler = RecyclerView(inflater.context)
        recycler.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recycler.layoutManager = LinearLayoutManager(inflater.context)
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // An open row closes once the list starts to move.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter?.closeSwipedItem()
                }
            }
        })
        refreshMemberList()
        return recycler
    }

    private fun belongsHere(member: PGMemberItem): Boolean {
        val joined = member.status == 10 && member.uid > 0
        val shown = showMemberIds?.contains(member.uid) ?: true
        return shown && if (listType == PENDING_LIST) !joined else joined
    }

    /**
     * Refills the list from PGData. Does nothing before the view is created.
     */
    fun refreshMemberList() {
        val adapter = adapter ?: return
        adapter.members.clear()
        adapter.members.addAll(PGData.pgTeamMemberList.filter { belongsHere(it) })
        adapter.notifyDataSetChanged()
    }

    /**
     * The uids whose rows are checked.
     */
    fun getMemberIds(): ArrayList<Int> = adapter?.selectedUids ?: ArrayList()
}
