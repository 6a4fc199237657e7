/*
 * Shows a team's settings as three paged fragments under a tab bar, and lets a user whose role
 * value is 2 save a changed team name or avatar from the toolbar's right icon. initContent clears
 * the shared companion state and looks up the team and the user's role in PGData. It then fetches
 * archived plans and builds the pager only once that fetch returns. Saving sends one request per
 * changed item and counts the replies, so the activity finishes with RESULT_OK only after the last
 * one arrives. The companion keeps the team, its notices and the archived plans as static state
 * that other classes can read through its getters.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.CommonPagerAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.ArchiveApi
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGArchivedPlan
import com.dalsabex.dalsabex.dalsabex.data.domain.PGArchivedPlanResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqTeamSetting
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamListItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice
import com.dalsabex.dalsabex.dalsabex.fragment.SettingArchiveFragment
import com.dalsabex.dalsabex.dalsabex.fragment.SettingBasicFragment
import com.dalsabex.dalsabex.dalsabex.fragment.TeamNoticeFragment
import com.dalsabex.dalsabex.dalsabex.util.FileUtil
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil

class TeamSettingActivity : BaseActivity(), SettingBasicFragment.OnSaveStateListener, SettingArchiveFragment.OnArchiveChangeListener {
    private var infoFragment: SettingBasicFragment? = null
    private var membersFragment: TeamNoticeFragment? = null
    private var noticeFragment: SettingArchiveFragment? = null
    lateinit var adapter: CommonPagerAdapter
    /**
     * Read from the launching intent; a value below 1 stops setup early, so the pager is never
     * built.
     */
    var teamId:Int = 0
        private set
    /**
     * Mirrors the last value passed to onCanSaveChanged; the toolbar click handler ignores taps
     * while it is false.
     */
    var saveEnabled: Boolean = false
        private set
    /**
     * Set only by onSaveSuccess and checked by finishWithResult to decide whether to report
     * RESULT_OK.
     */
    private var saved: Boolean = false
    /**
     * Taken from the matching member's isAdmin value, or 0 when the current uid has no entry; only
     * the value 2 gets the save icon.
     */
    var userRole: Int = 0
        private set

    /**
     * Static fields outlive the activity instance, which is why initContent clears all three
     * before doing anything else.
     */
    companion object {
        private var currentTeam:PGTeamListItem? = null
        private var teamNotices:ArrayList<PGTeamNotice>? = null
        private var archivedPlans:ArrayList<PGArchivedPlan>? = null

        fun getCurrentTeam():PGTeamListItem? {
            return  currentTeam
        }

        fun setArchivedPlans(list: ArrayList<PGArchivedPlan>?) {
            archivedPlans = list
        }

        fun getArchivedPlans():ArrayList<PGArchivedPlan>? {
            return  archivedPlans
        }

        fun getPGTeamNotices():ArrayList<PGTeamNotice>? {
            return teamNotices
        }
    }

    override fun usesToolbar(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_team_setting;
    }


    override fun initContent(savedInstanceState: Bundle?) {
        // Cleared before the early return so the getters do not hand out data left over from an
        // earlier launch.
        currentTeam = null
        teamNotices = null
        archivedPlans = null
        teamId = baseIntent.getIntExtra(IntentKeys.teamId, -1)
        if (teamId < 1) {
            NotificationHelper.showToast(
                getString(R.string.text_team_id_is_required),
                baseContext
            )
            return
        }
        val progressLayout = findViewById<FrameLayout>(ViewIds.progressLayout)
        progressLayout.visibility = View.VISIBLE
        // Null when PGData has no team with this id; the name comparison in saveTeamSettings then
        // treats any non-null fragment name as a change.
        currentTeam = PGData.pgTeamList.firstOrNull() {
            it.teamId == teamId
        }
        teamNotices = PGData.pgTeamNoticeList

        // The pager and its fragments are created only inside this callback, so infoFragment stays
        // null until the archive fetch returns.
        ArchiveApi.companion.get().fetchChannels(teamId) { pgArchiveResult: PGArchivedPlanResult ->
            setArchivedPlans(pgArchiveResult.data.list)
            setupViewPager()
            val progressLayout = findViewById<FrameLayout>(ViewIds.progressLayout)
            progressLayout.visibility = View.GONE
        }

        val userInfo = PGData.pgTeamMemberList.firstOrNull(){
            it.uid == PrefUtil.getUid(this)}
        userRole = userInfo?.isAdmin ?: 0
        // For any other role the save icon is hidden. For role 2 it starts gray and disabled until
        // a fragment reports a savable change through onCanSaveChanged.
        if (userRole != 2){
            val rightIcon = findViewById<TextView>(ViewIds.toolbar_icon_right)
            rightIcon.visibility = View.GONE
        }else{
            val rightIcon = findViewById<TextView>(ViewIds.toolbar_icon_right)
            rightIcon.setOnClickListener {
                if (!saveEnabled)
                    return@setOnClickListener
                saveTeamSettings()
            }
            onCanSaveChanged(false)
        }
    }

    override fun onToolbarReady() {
        toolbarTitle.text = getString(R.string.text_team_setting)
        toolbarIconLeft.setOnClickListener {
            finishWithResult()
        }
    }

    /**
     * Disables the icon, hides the keyboard, shows the progress overlay and then starts up to two
     * independent requests. cnt counts the requests started and finished counts the replies;
     * whichever callback makes them equal calls onSaveSuccess. Example: if both the name and the
     * image changed, cnt is 2, so the first reply leaves finished at 1 and only the second reply
     * finishes the activity.
     */
    private fun saveTeamSettings() {
        onCanSaveChanged(false)
        val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        // Reuses the archive listener callback to show the progress overlay while the requests
        // run.
        onArchiveChanged(true)
        var cnt = 0
        var finished = 0
        if (currentTeam?.title != infoFragment?.getTeamName()) {
            cnt++
            val cmd = PGReqTeamSetting(infoFragment?.getTeamName(), null)
            TeamProcess.getInstance().setTeam(teamId, cmd) {
                val teamInfo = PGData.pgTeamList.firstOrNull(){
                    it.teamId == teamId}
                // Refreshes the cached team entry in PGData from the response data.
                teamInfo?.update(it.data)

                if (++finished == cnt) {
                    onSaveSuccess()
                }
            }
        }
        val imagePath = infoFragment?.getImagePath()
        if (!imagePath.isNullOrEmpty()){
            cnt++
            var mimeType = FileUtil.getMimeTypeFromPath(imagePath)
            if (mimeType == null){
                mimeType = "image/jpeg"
            }
            TeamProcess.getInstance().uploadAvatar(
                baseContext,
                teamId,
                PrefUtil.getUid(this).toString(),
                mimeType,
                imagePath){
                    val teamInfo = PGData.pgTeamList.firstOrNull(){
                        it.teamId == teamId}
                    // Stores the response data, as a string, as the cached team's avatar URL.
                    teamInfo?.avatarUrl = it.data.toString()

                    if (++finished == cnt) {
                        onSaveSuccess()
                    }
            }
        }
    }

    /**
     * Implements SettingBasicFragment.OnSaveStateListener and is also called directly by this
     * class; green text marks an enabled save and gray a disabled one.
     */
    override fun onCanSaveChanged(canSave: Boolean) {
        saveEnabled = canSave
        val rightIcon = findViewById<TextView>(ViewIds.toolbar_icon_right)
        val color = if (canSave)
            R.color.font_green
        else
            R.color.font_gray
        rightIcon.setTextColor(ContextCompat.getColor(this, color))
    }

    /**
     * Only toggles the shared progress overlay, which is why saving calls it too.
     */
    override fun onArchiveChanged(show: Boolean) {
        val progressLayout = findViewById<FrameLayout>(ViewIds.progressLayout)
        progressLayout.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * Marks the save as done before finishWithResult runs, so RESULT_OK is set.
     */
    private fun onSaveSuccess(){
        saved = true
        finishWithResult()
        onArchiveChanged(false)
    }

    /**
     * If no save completed, the activity finishes without setting a result, so the caller gets the
     * default canceled result.
     */
    private fun finishWithResult(){
        if (saved)
        setResult(RESULT_OK)
        finishWithAnimation()
    }

    /**
     * Back presses take the same path as the toolbar's left icon, so a completed save is reported
     * either way.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * Creates new fragment instances on each call and links the pager and tab layout both ways:
     * the page listener moves the selected tab and the tab listener moves the page.
     */
    private fun setupViewPager() {
        infoFragment = SettingBasicFragment()
        membersFragment = TeamNoticeFragment()
        noticeFragment = SettingArchiveFragment()
        val fragements: Array<Fragment> = arrayOf(infoFragment!!, membersFragment!!, noticeFragment!!)
        val settingPager = findViewById<ViewPager>(ViewIds.settingPager)
        adapter = CommonPagerAdapter(this.supportFragmentManager, fragements)
        settingPager.adapter = adapter
        settingPager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                findViewById<TabLayout>(
                    ViewIds.settingTabLayout
                )
            )
        )
        settingPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // The save icon appears only on the first page and only for role 2; every other page
            // hides it.
            override fun onPageSelected(p0: Int) {
                if (p0 == 0){
                    if (userRole == 2) {
                        val rightIcon =
                            findViewById<TextView>(ViewIds.toolbar_icon_right)
                        rightIcon.visibility = View.VISIBLE
                    }
                }else{
                    val rightIcon =
                        findViewById<TextView>(ViewIds.toolbar_icon_right)
                    rightIcon.visibility = View.GONE
                }
            }
        })
        findViewById<TabLayout>(ViewIds.settingTabLayout).addOnTabSelectedListener(
            TabLayout.ViewPagerOnTabSelectedListener(
                findViewById<ViewPager>(
                    ViewIds.settingPager
                )
            )
        )
    }
}
