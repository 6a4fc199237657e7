/*
 * Hosts two TeamMemberListFragment pages, member mode then pending mode, in a ViewPager tied to a
 * TabLayout. initViews must call createFragments before setupAdapter because the pager adapter is
 * built from viewFragments. The toolbar's right icon opens InviteTeamMemberActivity only when
 * PGData.pgMemberLevel is 2 and is hidden otherwise. refreshFragments asks both pages to reload
 * their lists.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.activity.InviteTeamMemberActivity
import com.dalsabex.dalsabex.dalsabex.adapter.CommonPagerAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseFragment
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData

class TeamFragment : BaseFragment() {
    override fun getLayoutResId() = R.layout.fragment_team

    lateinit var adapter: CommonPagerAdapter
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    /**
     * Kept apart from viewFragments so refreshFragments can reach the page directly; it is null
     * until createFragments runs.
     */
    var memberListFragment: TeamMemberListFragment? = null
        private set
    var pendingListFragment: TeamMemberListFragment? = null
        private set
    lateinit var viewFragments: Array<Fragment>

    override fun usesToolbar() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseViews() {
    }

    override fun initViews(fragmentView: View) {
        tabLayout = fragmentView.findViewById<View>(R.id.teamTabLayout) as TabLayout
        viewPager = fragmentView.findViewById<View>(R.id.teamViewPager) as ViewPager

        //create fragments
        createFragments()

        //setup pager adapter
        setupAdapter()

        //setup tabLayout
        setupTabs()
    }

    /**
     * At any other member level the icon is hidden, so nobody else can start the invite screen
     * from here.
     */
    override fun onToolbarReady() {
        toolbarTitle.text = getString(R.string.menu_team_members)

        if (PGData.pgMemberLevel == 2) {
            toolbarIconRight.setOnClickListener {
                val intent = Intent(context, InviteTeamMemberActivity::class.java)
                callbacks?.startIntentForResult(intent)
            }
        } else {
            toolbarIconRight.visibility = View.GONE
        }
    }

    fun setupAdapter() {
        // Uses childFragmentManager because the pages are nested inside this fragment.
        adapter = CommonPagerAdapter(childFragmentManager, viewFragments)
        viewPager.adapter = adapter
    }

    fun setupTabs() {
        // Wires both directions: swiping a page selects its tab, and tapping a tab moves the
        // pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
    }

    /**
     * The safe calls make this a no-op before createFragments has run.
     */
    fun refreshFragments() {
        memberListFragment?.refreshMemberList()
        pendingListFragment?.refreshMemberList()
    }

    /**
     * Each page learns its mode from its arguments under IntentKeys.memberListType; the array
     * order sets the pages, with members at index 0 and pending at 1.
     */
    fun createFragments() {
        //member list fragment
        memberListFragment = TeamMemberListFragment()
        memberListFragment?.arguments = Bundle().apply {
            putInt(IntentKeys.memberListType, TeamMemberListFragment.memberMode())
        }
        //pending member list fragment
        pendingListFragment = TeamMemberListFragment()
        pendingListFragment?.arguments = Bundle().apply {
            putInt(IntentKeys.memberListType, TeamMemberListFragment.pendingMode())
        }

        // The !! calls cannot fail here because both fields were assigned just above.
        viewFragments = arrayOf(memberListFragment!!, pendingListFragment!!)
    }
}
