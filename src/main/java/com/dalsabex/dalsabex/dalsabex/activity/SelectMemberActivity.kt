/*
 * Lets the user pick team members from the shared PGData.pgTeamMemberList and returns the chosen
 * member IDs to the caller. initContent first marks the incoming IDs as selected in the shared
 * list. It then builds the argument bundle for a TeamMemberListFragment, adds that fragment to the
 * container and wires the buttons. Done asks the fragment for its IDs and sets them as an OK
 * result. Close, back and Done all clear every select flag before finishing, so the shared list
 * starts unselected the next time it is used.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.fragment.TeamMemberListFragment
import com.dalsabex.dalsabex.dalsabex.util.Logger
import java.util.ArrayList
import java.util.HashMap

class SelectMemberActivity : BaseActivity() {
    override fun usesToolbar(): Boolean = false
    override fun getLayoutResId(): Int = R.layout.activity_select_member
    override fun onToolbarReady() = Unit

    lateinit var fragment: TeamMemberListFragment
    private val tag = "SelectMemberActivity"
    /**
     * Stays true unless the launching intent carries the view action.
     */
    private var selectMode = true  // default true; cleared in initContent for the view action

    @Suppress("UNCHECKED_CAST")
    override fun initContent(savedInstanceState: Bundle?) {
        // Pre-select any member IDs passed from the previous screen
        val ids = baseIntent?.extras?.getSerializable(IntentKeys.memberIds)
        // This is null when the extra is absent; it is forwarded only when non-empty.
        val showIds = baseIntent.getIntegerArrayListExtra(IntentKeys.showMemberIds)

        // The plan admin ID defaults to -1, meaning no plan; any value of 0 or more switches the
        // title to the plan-members text.
        val listType = baseIntent.getIntExtra(IntentKeys.memberListType, TeamMemberListFragment.MEMBER_LIST)
        val planAdminId = baseIntent.getIntExtra(IntentKeys.planAdminId, -1)

        Logger.log(tag, "KEY_SHOW_MEMBER_IDS=$showIds")

        if (ids != null) {
            // This compares every member against every ID, so a duplicate ID just sets true again.
            // Example: ids [3, 7] with members of uid 3 and 5 selects only uid 3.
            PGData.pgTeamMemberList.forEach { member ->
                (ids as ArrayList<Int>).forEach { id ->
                    if (id == member.uid) member.select = true
                }
            }
        }

        fragment = TeamMemberListFragment()

        val data = Bundle()

        // Selector mode is turned off when launched with the view action
        if (baseIntent.action == IntentKeys.actionView) {
            selectMode = false
        }
        // The fragment receives selector mode false only for the view action, and true otherwise.
        data.putBoolean(IntentKeys.selectorMode, selectMode)
        data.putInt(IntentKeys.memberListType, listType)
        data.putInt(IntentKeys.planAdminId, planAdminId)

        if (planAdminId >= 0) {
            findViewCached<TextView>(ViewIds.toolbar_title)!!.text = getString(R.string.text_plan_members)
        }
        Logger.log(tag,"KEY_PLAN_ADMIN_ID = $planAdminId")

        // An empty list is treated like a missing one, so the fragment gets no showMemberIds key.
        if (showIds != null && showIds.size > 0) {
            data.putIntegerArrayList(IntentKeys.showMemberIds, showIds)
        }

        // Arguments must be attached before showFragment adds the fragment.
        fragment.arguments = data

        showFragment(fragment)
        bindButtons()
    }

    private val cachedViews = HashMap<Int, View>()
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T? =
        cachedViews.getOrPut(id) { findViewById(id) } as? T

    // Clear selections and close
    fun resetSelectionAndClose() {
        // PGData holds these flags outside this activity, so they are cleared here on every exit
        // path.
        PGData.pgTeamMemberList.forEach { it.select = false }
        finishWithAnimation()
    }

    override fun onBackPressed() {
        resetSelectionAndClose()
    }

    // Return the chosen member IDs to the calling activity
    fun returnMemberIds(memberIds: ArrayList<Int>) {
        val result = Intent()
        result.putExtra(IntentKeys.memberIds, memberIds)
        // The result is set before resetSelectionAndClose finishes the activity, so the caller
        // receives it.
        setResult(Activity.RESULT_OK, result)
        resetSelectionAndClose()
    }

    fun showFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The fragment is added, not replaced, and no back-stack entry is made; back is handled by
        // onBackPressed.
        fragmentTransaction.add(R.id.container, fragment)
        fragmentTransaction.commit()
    }

    fun bindButtons() {
        findViewCached<ImageButton>(ViewIds.btnClose)!!.setOnClickListener { resetSelectionAndClose() }
        findViewCached<Button>(ViewIds.btnDone)!!.setOnClickListener {
            // The selection comes from the fragment, not from the PGData flags.
            val memberIds = fragment.getMemberIds()
            Log.d("SelectMemberActivity","assign result===>$memberIds")
            returnMemberIds(memberIds)
        }
    }
}
