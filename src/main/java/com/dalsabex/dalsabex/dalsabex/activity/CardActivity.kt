package com.dalsabex.dalsabex.dalsabex.activity

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import b.b.a.a.b_2
import com.google.android.material.appbar.AppBarLayout
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.CardChecklistAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardActionItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommentListResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileUploadResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGUpdateComment

class CardActivity : BaseActivity() {

    /**
     * Cancels the dialog whichever button index is passed. It keeps no state, so one shared
     * instance serves every dialog.
     */
    object DialogCancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.cancel()
        }
    }

    /**
     * Returning false stops the app bar from being dragged by touching it directly.
     */
    class NoDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
    }

    object EmptyCardAction : () -> Unit {
        override fun invoke() {
        }
    }

    object EmptyRefreshAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * An existing pending comment is updated; otherwise a new one is created. Empty input does
     * nothing. The post button is disabled while the request runs so a second tap cannot send it
     * again. Only the non-null result handlers re-enable it.
     */
    inner class PostCommentClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val editingComment = getPendingComment()
            if (editingComment != null) {
                if (editAddComment.text.toString().isNotEmpty()) {
                    postAddComment.isEnabled = false
                    val req = PGUpdateComment(
                        card.cardId,
                        card.channelId,
                        editingComment.commentId,
                        card.teamId,
                        editingComment.comment!!)

                    BoardProcess.getInstance().updateComment(card.channelId, req, CommentUpdateHandler(editingComment))
                }
            } else {
                if (editAddComment.text.toString().isNotEmpty()) {
                    postAddComment.isEnabled = false

                    val newComment = PGReqComment(card.cardId, editAddComment.text.toString())
                    BoardProcess.getInstance().addComment(card.channelId, newComment, CommentCreateHandler())
                }
            }
        }

        /**
         * A null result leaves the comment, the input and the disabled button as they are. On
         * success the comment object is changed in place with the input text and the server's
         * modifiedAt.
         */
        inner class CommentUpdateHandler(val comment: PGCardComment) : (result: PGCardComment?) -> Unit {
            override fun invoke(updated: PGCardComment?) {
                onCommentUpdated(updated)
            }

            fun onCommentUpdated(updated: PGCardComment?) {
                if (updated != null) {
                    comment.comment = editAddComment.text.toString()
                    comment.modifiedAt = updated.modifiedAt
                    forwardComment(comment)
                    editingComment = null
                    postAddComment.isEnabled = true
                    editAddComment.setText("")
                    refreshCardView()
                }
            }
        }

        inner class CommentCreateHandler : (newComment: PGCardComment?) -> Unit {
            override fun invoke(newComment: PGCardComment?) {
                onCommentCreated(newComment)
            }

            fun onCommentCreated(newComment: PGCardComment?) {
                if (newComment != null) {
                    // reload the comment list to pick up the newly created comment
                    BoardProcess
                            .instance
                            .getComments(card.channelId, card.cardId, 1, 1000, RefreshCommentsHandler())

                    postAddComment.isEnabled = true
                    editAddComment.setText("")
                }
            }

            inner class RefreshCommentsHandler : (commentsResult: PGCommentListResult?) -> Unit {
                override fun invoke(commentsResult: PGCommentListResult?) {
                    onCommentsLoaded(commentsResult)
                }

                /**
                 * A null result or an empty list leaves the view unchanged.
                 */
                fun onCommentsLoaded(commentsResult: PGCommentListResult?) {
                    if (commentsResult != null) {
                        val items = commentsResult.data
                        if (!items.isNullOrEmpty()) {
                            invokeCommentEdit(c.q.h.y(c.q.h.A(items)) as PGCardComment)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs when an upload finishes. Code 1000 counts as success: the first entry in pgCardfiles
     * whose stamp equals this one takes the server data and stops showing as uploading. The label
     * then shows the total entry count, so with 3 files it reads "(3)". A null stamp matches only
     * entries whose stamp is also null.
     */
    class FileUploadResultHandler(
        private val stamp: String?,
        private val activity: CardActivity,
        private val intent: Intent) : (result: PGFileUploadResult) -> Unit {
        override fun invoke(it: PGFileUploadResult) {
            onFileUploaded(it)
        }

        private fun onFileUploaded(it: PGFileUploadResult) {
            if (it.code == 1000) {
                for (i in 0 until activity.pgCardfiles.size) {
                    val attachedFile = activity.pgCardfiles[i]
                    if (attachedFile.stamp == stamp) {
                        attachedFile.update(it.data)
                        attachedFile.isUploading = false
                        activity.cardAdapter?.notifyItemChanged(i)
                        activity.findViewById<TextView>(ViewIds.labelAttachedFile).text = activity.getString(R.string.text_attached_files) + " (" + activity.pgCardfiles.size + ")"
                        break
                    }
                }
            }

            // This runs whatever the result code, so a failed upload still re-enables saving.
            activity.findViewById<Button>(ViewIds.btnSave).isEnabled = true
        }
    }

    /**
     * Behaves the same as FileUploadResultHandler: it updates the first entry with the same stamp
     * on code 1000, and always re-enables the save button.
     */
    class FileUploadRetryHandler(private val stamp: String?, private val activity: CardActivity, private val intent: Intent) : (result: PGFileUploadResult) -> Unit {
        override fun invoke(it: PGFileUploadResult) {
            onFileUploadRetried(it)
        }

        private fun onFileUploadRetried(it: PGFileUploadResult) {
            if (it.code == 1000) {
                for (i in 0 until activity.pgCardfiles.size) {
                    val attachedFile = activity.pgCardfiles[i]
                    if (attachedFile.stamp == stamp) {
                        attachedFile.update(it.data)
                        attachedFile.isUploading = false
                        activity.cardAdapter?.notifyItemChanged(i)
                        activity.findViewById<TextView>(ViewIds.labelAttachedFile).text = activity.getString(R.string.text_attached_files) + " (" + activity.pgCardfiles.size + ")"
                        break
                    }
                }
            }

            activity.findViewById<Button>(ViewIds.btnSave).isEnabled = true
        }
    }

    inner class RefreshCheckListFunction : () -> Unit {
        override fun invoke() {
            refresh()
        }

        fun refresh() {
            refreshCheckList()
        }
    }

    /**
     * Ignores every checklist event, for callers that need a listener but react to none.
     */
    class CardActionItemListener : CardChecklistAdapter.ChecklistListener {
        override fun onTitleChanged() {}
        override fun onItemChecked(row: Int, checklist: PGCardActionItem) {}
        override fun onItemDeleted(row: Int) {}
        override fun onItemAdded(checklist: PGCardActionItem) {}
        override fun onNewItemCancelled() {}
        override fun onAssignRequested(checklist: PGCardActionItem) {}
    }

    /**
     * Adds the follow, risk and card action builders to the builder in that order. Each one gets
     * this instance so it can read enabled and position.
     */
    inner class CardActivityMenuBuilder(val enabled: Boolean, val position: Int) : (b_2) -> Unit {
        override fun invoke(builder: b_2) {
            configure(builder)
        }

        fun configure(builder: b_2) {
            builder.b(FollowMenuBuilder(this))
            builder.b(RiskMenuBuilder(this))
            builder.b(CardActionMenuBuilder(this))
        }
    }
}
