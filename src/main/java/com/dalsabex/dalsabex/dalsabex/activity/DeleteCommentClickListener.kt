/*
 * Click handler for deleting the selected comment. It asks for confirmation, then sends a
 * PGDelComment built from the activity's card plus the comment id through BoardProcess. The UI
 * reset at the end runs on every click, whether or not a comment is selected and before the user
 * answers the dialog.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.data.domain.PGDelComment
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper

internal class DeleteCommentClickListener(
    private val activity: CardActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no selected comment no dialog appears, but the UI reset below still runs.
        activity.selectedComment?.let { comment ->
            NotificationHelper.showConfirmDialog(
                activity.getString(R.string.text_delete) + "?",
                activity.getString(R.string.text_delete_checklist_message),
                activity,
                {
                    val pgDelComment =
                        PGDelComment(
                            activity.pgCard.cardId,
                            activity.pgCard.channelId,
                            comment.commentId,
                            activity.pgCard.teamId
                        )

                    // A null result leaves the comment and list untouched, so a failed delete
                    // shows no toast.
                    BoardProcess.getInstance().deleteComment(activity.pgCard.channelId, pgDelComment) { result ->
                        result?.also {
                            NotificationHelper.showToast(
                                activity.getString(R.string.text_comment_deleted),
                                activity
                            )
                            // The comment is flagged as deleted and kept in place rather than
                            // removed, then handed to refreshComments so the list can redraw it.
                            comment.deleted = 1
                            activity.refreshComments(comment)
                        }
                    }
                },
                NoOpDeleteCancelAction
            )
        }
        // Clearing happens right after the dialog is shown; the confirm lambda keeps its own
        // captured comment, so the later delete is unaffected.
        activity.selectedComment = null
        activity.findViewById<LinearLayout>(ViewIds.btnEdit).visibility = View.VISIBLE
        activity.findViewById<FrameLayout>(ViewIds.bottomSheetComment).visibility = View.GONE
    }
}
