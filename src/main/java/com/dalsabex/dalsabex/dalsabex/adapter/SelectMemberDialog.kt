package com.dalsabex.dalsabex.dalsabex.adapter

import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActionItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem

/**
 * Lets the user assign one of the card's members to a checklist item. Picking a member writes its
 * uid to item.assigned, enables saving and runs the apply callback; dismissing changes nothing.
 */
class SelectMemberDialog(
    private val activity: CardActivity,
    private val card: PGCardItem,
    private val item: PGCardActionItem
) {
    private var onApply: () -> Unit = {}

    fun setOnApplyCallback(callback: () -> Unit) {
        onApply = callback
    }

    fun show() {
        // Only card members that are in the team list can be shown by name.
        val members = card.members.mapNotNull { uid -> PGData.pgTeamMemberList.firstOrNull { it.uid == uid } }
        val names = members.map { member ->
            if (member.alias != null) member.alias!! else member.firstName + " " + member.lastName
        }.toTypedArray()
        val checked = members.indexOfFirst { it.uid == item.assigned }

        AlertDialog.Builder(activity)
            .setTitle(R.string.text_members)
            .setSingleChoiceItems(names, checked) { dialog, which ->
                item.assigned = members[which].uid
                activity.findViewById<Button>(ViewIds.btnSave).isEnabled = true
                dialog.dismiss()
                onApply()
            }
            .show()
    }
}
