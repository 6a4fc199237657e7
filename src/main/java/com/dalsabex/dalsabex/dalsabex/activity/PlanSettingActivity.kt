/*
 * Drives one screen that either creates a new plan or edits an existing one, chosen by the mode
 * extra read in initContent. Create mode starts with the signed-in user as the only selected
 * member; edit mode first loads the board detail from the server, fills the name, privacy, image
 * and members, and only then wires the listeners. Edits to the name, the privacy radio, a picked
 * image or the member list from SelectMemberActivity pass through updateSaveState into
 * setSaveEnabled, which attaches or removes the toolbar's right-hand click handler. Saving sends a
 * PGReqPlanSetting through TeamProcess or BoardProcess and, on success, updates the shared PGData
 * lists and finishes with RESULT_OK.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import androidx.core.content.ContextCompat
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ReturnMode
import com.google.gson.Gson
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardDetail
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardDetailData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqPlanSetting
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNBoard
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil

class PlanSettingActivity : BaseActivity() {

    /**
     * Path of the image chosen in the picker; null until a pick. A non-null value counts as a
     * change in updateSaveState, is uploaded with create or save, and is reset after a successful
     * save.
     */
    var imagePath: String? = null

    var boardDetail: PGBoardDetail? = null

    /**
     * Baseline that updateSaveState compares against; stays null in create mode or if the detail
     * response fails to parse.
     */
    var boardDetailData: PGBoardDetailData? = null

    val tag = "PlanSettingActivity"

    /**
     * 1 selects create mode and 2 selects edit mode; any other extra value matches neither branch
     * in initContent, so no setup runs.
     */
    private var planMode: Int = 1

    fun getPlanMode(): Int {
        return this.planMode
    }

    /**
     * Stays -1 in create mode; edit mode overwrites it from the channelId extra and loads detail
     * only when it is positive.
     */
    private var boardId = -1

    fun getBoardId(): Int {
        return this.boardId
    }

    /**
     * Member ids currently chosen, shared by the avatar row, the SelectMemberActivity request, the
     * dirty check and both save requests.
     */
    val selectedMemberIds = arrayListOf<Int>()

    /**
     * Matched in onActivityResult to recognise results coming back from SelectMemberActivity.
     */
    val memberRequestCode = 1

    override fun initContent(savedInstanceState: Bundle?) {
        planMode = baseIntent.getIntExtra(IntentKeys.modeKey, 1)
        when (planMode) {
            1 -> setupCreateMode()
            2 -> setupEditMode()
        }

        Logger.log(tag, "init ===>")
    }

    /**
     * Called once per setup, and in edit mode only after the fields are filled, so the prefill
     * itself never triggers the save-state logic.
     */
    private fun setListeners() {
        Logger.log(tag, "===> setListener1()")

        // setup back icon
        findViewById<ImageButton>(ViewIds.toolbar_icon_left).setOnClickListener {
            exitActivity()
        }

        // call when name is changed.
        findViewById<EditText>(ViewIds.editName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Logger.log(tag, "Plan mode=$planMode, name=$s")
                when (planMode) {
                    1 -> {
                        // Elvis binds tighter than the comparison, so a null text counts as length
                        // 0; "abc" (3) enables saving and "ab" (2) disables it.
                        if (s?.length ?: 0 > 2) {
                            setSaveEnabled(true)
                        } else {
                            setSaveEnabled(false)
                        }
                    }
                    2 -> {
                        updateSaveState()
                    }
                }
            }

        })

        // call when radio buttons are changed.
        if (planMode == 2) {
            // Privacy only matters to the edit-mode dirty check, so create mode attaches no radio
            // listener.
            findViewById<RadioGroup>(ViewIds.radioPrivacy).setOnCheckedChangeListener { _, _ ->
                updateSaveState()
            }
        }

        // call when 선택된 멤버 is clicked.
        findViewById<LinearLayout>(ViewIds.layoutMembers).setOnClickListener {
            // Sends the current selection so SelectMemberActivity can start from it.
            val intent = Intent(this, SelectMemberActivity::class.java)
            intent.putExtra(IntentKeys.memberIds, selectedMemberIds)

            // 플랜 admin을 설정한다.
            val planAdmin = boardDetailData?.members?.firstOrNull { it.memLevel == 2 }
            Logger.log(tag, "plan Admin = $planAdmin")
            val planAdminUid = planAdmin?.uid ?: 0
            Logger.log(tag, "plan Admin uid = $planAdminUid")
            intent.putExtra(IntentKeys.planAdminId, planAdminUid)
            startActivityForResultSlide(intent, memberRequestCode)
        }

        // call when plan icon is clicked.
        findViewById<ImageView>(ViewIds.imgPlan).setOnClickListener {
            openImagePicker()
        }

        // call when camera button is clicked.
        findViewById<ImageButton>(ViewIds.btnCamera).setOnClickListener {
            openImagePicker()
        }
    }

    /**
     * open image picker.
     */
    private fun openImagePicker() {
        // Single-image picker that also offers the camera; the result arrives in onActivityResult,
        // where ImagePicker.shouldHandle recognises it.
        ImagePicker.create(this)
                .toolbarFolderTitle(getString(R.string.text_select_a_picture))
                .toolbarImageTitle(getString(R.string.text_select_a_picture))
                .folderMode(false)
                .toolbarArrowColor(-1)
                .single()
                .returnMode(ReturnMode.ALL)
                .showCamera(true)
                .imageDirectory("Camera")
                .enableLog(false)
                .theme(R.style.AppTheme)
                .start()
    }

    /**
     * 돌아가기
     */
    private fun exitActivity() {
        finishWithAnimation()
    }

    /**
     * Routes the system back action through exitActivity so it finishes the same way as the
     * toolbar back icon.
     */
    override fun onBackPressed() {
        exitActivity()
    }

    /**
     * update save state.
     */
    fun updateSaveState() {
        // The public radio maps to openType 2; every other selection maps to 0.
        val openType = if (findViewById<RadioGroup>(ViewIds.radioPrivacy).checkedRadioButtonId == R.id.radioPrivacyPublic) {
            2
        } else {
            0
        }

        val nameLength = findViewById<EditText>(ViewIds.editName).text.toString().length
        val isValidTitle = nameLength > 2

        var isDirty: Boolean

        if (isValidTitle) {
            val nameChanged = findViewById<EditText>(ViewIds.editName).text.toString() != boardDetailData?.title
            isDirty = nameChanged || imagePath != null
            if (!isDirty) {
                // Without loaded detail, a valid name is always treated as a change, which is what
                // lets create mode save after a picker or member result.
                isDirty = if (boardDetailData == null) {
                    true
                } else {
                    val levels = boardDetailData?.members?.map { it.uid }

                    if (levels == null) {
                        true
                    } else {
                        // A different count is a change at once; with equal counts the ids are
                        // compared as sets, so reordering alone is not a change.
                        if (levels.size != selectedMemberIds.size) {
                            true
                        } else {
                            levels.toSet() != selectedMemberIds.toSet()
                                    ||
                                    boardDetailData?.openType != openType
                        }
                    }
                }
            }
        } else {
            isDirty = false
        }

        setSaveEnabled(isDirty)


    }

    /**
     * setup create mode
     */
    fun setupCreateMode() {
        Logger.log(tag, "in setCreate()")

        findViewById<TextView>(ViewIds.toolbar_title).text = getString(R.string.text_create_a_new_plan)
        findViewById<TextView>(ViewIds.toolbar_icon_right).text = getString(R.string.text_create)

        // disable button at start.
        setSaveEnabled(false)

        findViewById<TextView>(ViewIds.toolbar_icon_right)
                .setOnClickListener { createPlan() }
        // 기본적으로는 로그인한 사용자 본인
        selectedMemberIds.clear()
        // The !! throws if PGData.pgSign has not been set before this screen opens.
        selectedMemberIds.add(PGData.pgSign!!.uid)
        showMemberAvatars(selectedMemberIds)


        setListeners()
    }

    /**
     * Empty hook invoked once the edit-mode detail has been applied.
     */
    fun onMembersLoaded() {
    }

    /**
     * Hides all seven slots imageAssigned0 to imageAssigned6, then fills up to six slots in list
     * order with avatars of members found in PGData.pgTeamMemberList. Ids missing from that list
     * leave their slot hidden, so a gap can appear. With 7 or more ids, slot 5 is replaced by text
     * slot 6 showing "+(size - 5)"; for 9 ids, slots 0 to 4 show avatars and slot 6 reads "+4".
     */
    fun showMemberAvatars(selectedIds: ArrayList<Int>?) {
        Log.d(tag, "setMembers result=$selectedIds")

        // assigned image를 모두 감춘다.
        for (i in 0..6) {
            // Looks slots up by resource name, so the layout must declare ids with exactly these
            // names.
            val assignedImg = findViewById<View>(resources.getIdentifier("imageAssigned${i}", "id", packageName))
            assignedImg.visibility = View.GONE
        }
        if (selectedIds != null && selectedIds.isNotEmpty()) {

            for (idx in 0 until selectedIds.size) {

                val member = PGData.pgTeamMemberList.firstOrNull { it.uid == selectedIds[idx] }
                if (member != null) {
                    val assignedImg = findViewById<ImageView>(resources.getIdentifier("imageAssigned${idx}", "id", packageName))
                    assignedImg.visibility = View.VISIBLE
                    val request = Glide.with(baseContext).load(member.avatarUrl)
                    request.apply(RequestOptions.circleCropTransform())
                    request.apply(RequestOptions.placeholderOf(R.drawable.single_user_icon))
                    request.into(assignedImg)
                }

                // at most six avatars are shown
                if (idx == 5) break
            }

            if (selectedIds.size >= 7) {
                findViewById<ImageView>(ViewIds.imageAssigned5).visibility = View.GONE
                findViewById<TextView>(ViewIds.imageAssigned6).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.imageAssigned6).text = "+${selectedIds.size - 5}"
            }
        }
        Log.d(tag, "setMembers end")

    }

    /**
     * setup edit mode.
     */
    fun setupEditMode() {
        findViewById<TextView>(ViewIds.toolbar_title).text = getString(R.string.text_plan_settings)
        findViewById<TextView>(ViewIds.toolbar_icon_right).text = getString(R.string.text_save)
        // This handler stays active if no detail is applied, for example when boardId is not
        // positive; submitPlanSettings then returns at once because boardDetailData is null.
        findViewById<TextView>(ViewIds.toolbar_icon_right).setOnClickListener { submitPlanSettings() }

        boardId = baseIntent.getIntExtra(IntentKeys.channelId, -1)
        if (boardId > 0) {
            findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE

            PGNBoard.getBoardDeatil(boardId) {
                Logger.log(tag, "BoardDetail json=$it")
                try {
                    boardDetail = Gson().fromJson(it, PGBoardDetail::class.java)
                    boardDetailData = boardDetail?.data

                    val cb = boardDetail?.data?.members
                    val ar = if (cb != null) cb.map { it.uid } else ArrayList<Int>()

                    selectedMemberIds.addAll(ar)

                    Glide.with(baseContext).load(boardDetailData?.avatarUrl).into(findViewById<ImageView>(ViewIds.imgPlan))
                    // setText and check run before setListeners, so neither fires updateSaveState
                    // during prefill.
                    findViewById<EditText>(ViewIds.editName).setText(boardDetailData?.title)

                    if (boardDetailData != null && boardDetailData?.openType == 2) {
                        findViewById<RadioGroup>(ViewIds.radioPrivacy).check(R.id.radioPrivacyPublic)
                    } else {
                        findViewById<RadioGroup>(ViewIds.radioPrivacy).check(R.id.radioPrivacyPrivate)
                    }

                    showMemberAvatars(selectedMemberIds)

                    setListeners()

                    onMembersLoaded()

                    setSaveEnabled(false)

                } catch (e: Exception) {
                    Logger.logError(tag, "error=$e")
                }
                findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE

                setupLeaveOrArchiveButton()

            }
        }
    }

    /**
     * Shows archive when the signed-in user, identified by PrefUtil.getUid, has memLevel 2;
     * otherwise, including a null level, it shows leave. If the user is not among the members,
     * neither button appears. A missing channelId falls back to 0.
     */
    fun setupLeaveOrArchiveButton() {
        // 내가 리더이면 플랜 종료, 아니면 플랜 떠남 버튼 표시
        val me = boardDetailData?.members?.firstOrNull { it.uid == PrefUtil.getUid(this) }
        if (me != null) {
            Logger.log(tag, "===>me=$me")
            if (me.memLevel == null || me.memLevel != 2) {
                findViewById<LinearLayout>(ViewIds.layoutBtnLeave).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.layoutBtnLeave).setOnClickListener {
                    leavePlan(boardDetailData?.channelId ?: 0)
                }
            } else {
                findViewById<LinearLayout>(ViewIds.layoutBtnArchive).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.layoutBtnArchive).setOnClickListener {
                    archivePlan(boardDetailData?.channelId ?: 0)
                }
            }
        }
    }

    /**
     * set save/create button state
     */
    fun setSaveEnabled(enabled: Boolean) {
        if (enabled) {
            when (planMode) {
                1 ->
                    findViewById<TextView>(ViewIds.toolbar_icon_right)
                            .setOnClickListener { createPlan() }
                2 ->
                    findViewById<TextView>(ViewIds.toolbar_icon_right)
                            .setOnClickListener { submitPlanSettings() }
            }
            findViewById<TextView>(ViewIds.toolbar_icon_right).setTextColor(ContextCompat.getColor(baseContext, R.color.font_green))
        } else {
            findViewById<TextView>(ViewIds.toolbar_icon_right).setTextColor(ContextCompat.getColor(baseContext, R.color.font_gray))
            findViewById<TextView>(ViewIds.toolbar_icon_right)
                    .setOnClickListener(null)
        }
    }

    /**
     * plan을 생성한다.
     */
    fun createPlan() {
        findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE
        var openType = if (findViewById<RadioGroup>(ViewIds.radioPrivacy).checkedRadioButtonId == R.id.radioPrivacyPublic) {
            2
        } else {
            0
        }

        val req = PGReqPlanSetting(openType, findViewById<EditText>(ViewIds.editName).text.toString(), selectedMemberIds,
                null, null, null)
        TeamProcess.getInstance().createPlan(PGData.pgTeamId, req, imagePath) {
            if (it.code == PGCode.SUCCESS) {
                val newTeamBoard = it.data.toListItem()

                val found = if (boardId == newTeamBoard.channelId) {
                    PGData.pgTeamBoardList.firstOrNull()
                } else {
                    null
                }

                if (found == null) {
                    PGData.pgTeamBoardList.add(newTeamBoard)
                }

                setResult(Activity.RESULT_OK)
                exitActivity()
            } else {
                findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE
            }
        }
    }

    /**
     * plan을 수정한다.
     */
    fun submitPlanSettings() {
        if (boardDetailData == null) return

        // show progress layout.
        findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE


        val openType = if (findViewById<RadioGroup>(ViewIds.radioPrivacy).checkedRadioButtonId == R.id.radioPrivacyPublic) {
            2
        } else {
            0
        }

        val title: String = findViewById<EditText>(ViewIds.editName).text.toString()

        val req = PGReqPlanSetting(openType, title, selectedMemberIds, null, null, null)
        BoardProcess.getInstance().setPlanSettings(boardDetailData!!.channelId, req, imagePath) {
            if (it.code == PGCode.SUCCESS) {
                val b = PGData.pgTeamBoardList.firstOrNull { b -> b.channelId == boardDetailData?.channelId }
                if (b != null) {
                    b.openType = it.data.openType
                    b.title = it.data.title
                    b.members = ArrayList(it.data.members.map { m -> m.uid })
                    b.avatarUrl = it.data.avatarUrl

                    PGData.currentBoard.data.title = it.data.title
                    PGData.currentBoard.data.members = it.data.members
                    PGData.currentBoard.data.avatarUrl = it.data.avatarUrl
                    PGData.currentBoard.data.openType = it.data.openType

                }

                imagePath = null
                // Both fields were built from non-null values above, so the !! cannot fail here.
                boardDetailData?.openType = req.openType!!
                boardDetailData?.title = req.title!!
                boardDetailData?.members?.clear()


                val data = Intent()
                data.action = IntentKeys.planUpdate
                data.putExtra(IntentKeys.channelTitle, req.title)
                setResult(Activity.RESULT_OK, data)
                exitActivity()
            }

            // hide progress layout.
            findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE
        }
    }

    override fun onToolbarReady() {}

    /**
     * The screen draws its own toolbar views from the layout (toolbar_title and toolbar icons), so
     * the base toolbar is not used.
     */
    override fun usesToolbar(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_plan_setting
    }

    /**
     * Handles picker results first, then member results; any other result returns early without
     * touching the save state. Both handled paths end in updateSaveState.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get the first picked image
            val image = ImagePicker.getFirstImageOrNull(data)
            Log.d(tag, "${image.path} : ${image.name}")
            // Storing the path makes updateSaveState treat the image as a change and lets the next
            // save upload it.
            imagePath = image.path
            Glide
                    .with(this).load(image.path)
                    .into(findViewById<ImageView>(ViewIds.imgPlan))

        } else if (resultCode == Activity.RESULT_OK && requestCode == memberRequestCode) {

            // Expects SelectMemberActivity to return the ids under IntentKeys.memberIds as an
            // ArrayList.
            val result = data?.extras?.getSerializable(IntentKeys.memberIds) as ArrayList<Int>
            selectedMemberIds.clear()
            // An empty selection falls back to the signed-in user, so the list never becomes
            // empty.
            if (result.size < 1) {
                selectedMemberIds.add(PGData.pgSign!!.uid)
            } else {
                selectedMemberIds.addAll(result)
            }
            showMemberAvatars(selectedMemberIds)
        } else {
            return
        }

        updateSaveState()
    }

    /**
     * Runs the leave request from the first callback given to the confirm dialog. On success the
     * screen finishes with the planLeave action and the channel id. PERMISSION_DENIED shows an
     * alert instead. Progress is hidden after any response.
     */
    fun leavePlan(channelId: Int) {

        val title = getString(R.string.text_confirm)
        val msg = getString(R.string.text_are_you_sure_you_want_to_leave_this_plan)

        NotificationHelper.showConfirmDialog(title, msg, this, {

            findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE

            BoardProcess.getInstance().leaveBoard(channelId) {
                if (it.code == PGCode.SUCCESS) {
                    val data = Intent()
                    data.action = IntentKeys.planLeave
                    data.putExtra(IntentKeys.channelId, channelId)
                    setResult(Activity.RESULT_OK, data)
                    exitActivity()
                } else if (it.code == PGCode.PERMISSION_DENIED) {
                    val msg = getString(R.string.text_the_channel_creator_can_not_leave_the_channel)
                    NotificationHelper.showAlert(getString(R.string.text_notification), msg, this, {})
                }

                findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE
            }
        }, {})
    }

    /**
     * Like leavePlan, but the result carries only the planArchive action, and an unsuccessful
     * response just hides progress.
     */
    fun archivePlan(channelId: Int) {

        val title = getString(R.string.text_confirm)
        val msg = getString(R.string.text_are_you_sure_you_want_to_archive_this_plan)

        NotificationHelper.showConfirmDialog(title, msg, this, {

            findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.VISIBLE

            BoardProcess.getInstance().archivePlan(channelId) {
                if (it.code == PGCode.SUCCESS) {
                    val data = Intent()
                    data.action = IntentKeys.planArchive
                    setResult(Activity.RESULT_OK, data)
                    exitActivity()
                }

                findViewById<FrameLayout>(ViewIds.progressLayout).visibility = View.GONE
            }
        }, {})
    }
}
