/*
 * Wraps the board network calls of PGNBoard behind one shared BoardProcess instance. Most methods
 * pass their arguments to the matching PGNBoard call, parse the returned JSON with Gson into a
 * typed result, show a toast through showServerError when the code is not success, and hand the
 * result to the caller's callback. loadBoardAndCards also refills the shared PGData board, list,
 * label and card collections, and calls back only after both of its requests have finished. Card
 * completion, creation and successful deletion are also broadcast to registered BoardObserver
 * instances, after the caller's callback has run.
 */
package com.dalsabex.dalsabex.dalsabex.board

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.google.gson.Gson
import com.dalsabex.dalsabex.dalsabex.App
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGActivityListResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardDetail
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardUpdate
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardsResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChkExistResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommentListResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGDelComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileUploadResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGListResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGNewListResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqCardComplete
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqCardEditResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqCommentResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqDeleteFile
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqFollow
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqLabel
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqLabelResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveCard
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveList
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqNewCard
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqNewList
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqPlanSetting
import com.dalsabex.dalsabex.dalsabex.data.domain.PGUpdateComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGNewCardResult
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNBoard
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File

/**
 * The private constructor means instances come only from getInstance, so the observer list below
 * is shared by every caller.
 */
class BoardProcess private constructor() {
    val tag: String = "BoardProcess"

    companion object {
        private var instance: BoardProcess? = null

        /**
         * The first call creates the instance and stores it; every later call returns that same
         * object.
         */
        fun getInstance(): BoardProcess {
            return instance ?: BoardProcess().apply { instance = this }
        }
    }

    /**
     * Shows the pattern most methods here follow: parse the JSON, toast on a non-success code,
     * then always call back, so callers still receive failed results and must check code
     * themselves.
     */
    fun loadBoardList(boardId: Int, page: Int, callback: (PGListResult) -> Unit) {
        PGNBoard.listDetail(boardId, page) { json ->
            val result = Gson().fromJson(json, PGListResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    /**
     * Sends the detail and card requests together. Both response lambdas share count, and
     * whichever finishes second sees it reach 2 and fires callback, so callback runs once no
     * matter which reply arrives first.
     */
    fun loadBoardAndCards(boardId: Int, callback: () -> Unit) {
        // 두 요청이 모두 끝난 뒤에 callback 호출
        var count = 0

        // 플랜 상세정보를 서버로부터 수신
        PGNBoard.getBoardDeatil(boardId) { json ->
            Logger.debug(tag, "BoardDetail json=" + json)
            try {
                // If parsing throws here, the catch below skips the clears, so the previous
                // board's lists and labels remain in PGData.
                PGData.currentBoard = Gson().fromJson(json, PGBoardDetail::class.java)
                // Clearing before refilling keeps lists and labels from an earlier board from
                // mixing with the new one; when data is null they are left empty.
                PGData.currentCardLists.clear()
                PGData.currentLabels.clear()

                if (PGData.currentBoard?.data != null) {
                    PGData.currentBoard?.data!!.lists?.let {
                        if (!it.isEmpty()) {
                            PGData.currentCardLists.addAll(PGData.currentBoard?.data!!.lists!!)
                        }
                    }

                    PGData.currentBoard?.data!!.labels?.let {
                        if (!it.isEmpty()) {
                            PGData.currentLabels.addAll(PGData.currentBoard?.data!!.labels!!)
                        }
                    }
                }
            }
            catch (e: Exception) {
                Logger.error(tag, "error=" + e)
            }

            // The increment sits outside the try so a failed parse still counts toward the join
            // and callback is not held back.
            if (++count == 2) {
                callback()
            }
        }

        // 플랜 카드 목록을 서버로부터 수신
        PGNBoard.getCards(boardId) { json ->
            Logger.debug(tag, "getCards() json=" + json)
            try {
                val result = Gson().fromJson(json, PGCardsResult::class.java)
                PGData.currentCards.clear()
                if ((result?.data?.size ?: 0) > 0) {
                    // Only cards with a positive id are cached; for ids 5, 0 and -1 only the card
                    // with id 5 is kept.
                    PGData.currentCards.addAll(result.data!!.filter { it.cardId > 0 })
                }

                // The cards are cached before the error toast, so a non-success reply that still
                // carries data fills currentCards.
                showServerError(result.code, result.msg)
            }
            catch (e: Exception) {
                Logger.error(tag, "error=" + e)
            }

            // Same join as the detail request; whichever of the two requests finishes second fires
            // callback.
            if (++count == 2) {
                callback()
            }
        }
    }

    fun moveCard(boardId: Int, data: PGReqMoveCard, callback: (PGBoardResult) -> Unit) {
        PGNBoard.moveCard(boardId, data) { json ->
            val result = Gson().fromJson(json, PGBoardResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun moveCardToAnotherPlan(boardId: Int, data: PGReqMoveItem, callback: (PGBoardResult) -> Unit) {
        PGNBoard.moveCardToAnotherPlan(boardId, data) { json ->
            val result = Gson().fromJson(json, PGBoardResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun moveList(boardId: Int, data: PGReqMoveList, callback: (PGBoardResult) -> Unit) {
        PGNBoard.moveList(boardId, data) { json ->
            val result = Gson().fromJson(json, PGBoardResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun moveListToAnotherPlan(boardId: Int, data: PGReqMoveItem, callback: (PGBoardResult) -> Unit) {
        PGNBoard.moveListToAnotherPlan(boardId, data) { json ->
            val result = Gson().fromJson(json, PGBoardResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun updateLabel(boardId: Int, reqLabel: PGReqLabel, callback: (PGReqLabelResult) -> Unit) {
        PGNBoard.putLabel(boardId, reqLabel) { json ->
            val result = Gson().fromJson(json, PGReqLabelResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    // region Board Observer

    interface BoardObserver {
        fun onCardDeleted(boardId: Int, cardId: Int)
        fun onCardCompleted(boardId: Int, cardId: Int, status: Int)
        fun onCardCreated(card: PGCardItem)
    }

    /**
     * Notified in registration order by completeCard, createCard and deleteCard. Observers must
     * not add or remove observers from inside a notification, because changing an ArrayList while
     * the for loop iterates over it throws ConcurrentModificationException.
     */
    private val observers = ArrayList<BoardObserver>()

    /**
     * No duplicate check, so an observer added twice is notified twice per event.
     */
    fun addObserver(observer: BoardObserver) {
        observers.add(observer)
    }

    /**
     * Removes only the first matching entry, so an observer added twice must be removed twice.
     */
    fun removeObserver(observer: BoardObserver) {
        observers.remove(observer)
    }


    // endregion

    fun setMute(boardId: Int, callback: (PGCommonResult) -> Unit) {
        PGNBoard.setMute(boardId) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    /**
     * Uses the same editCard endpoint as editCard but parses the reply as PGCommonResult.
     */
    fun updateCard(boardId: Int, cardId: Int, status: Int, callback: (PGCommonResult) -> Unit) {
        // Only cardId and the status, sent as the risk level, are set; every other field is null.
        val cardUpdate = PGCardUpdate(cardId, null, null, status, null, null, null, null, null, null)

        PGNBoard.editCard(boardId, cardUpdate) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    /**
     * Saves the plan settings first; the avatar is uploaded only if that succeeded and a path was
     * given. In every branch callback runs exactly once, and with an avatar it waits until the
     * upload finishes.
     */
    fun setPlanSettings(boardId: Int, data: PGReqPlanSetting, avatarPath: String?, callback: (PGBoardDetail) -> Unit) {
        PGNBoard.settingPlan(boardId, data) { json ->
            val boardResult = Gson().fromJson(json, PGBoardDetail::class.java)
            if (boardResult.code == PGCode.SUCCESS) {
                // A null or empty path skips the upload and returns the settings result directly.
                if (avatarPath != null && avatarPath.length > 0) {
                    // The extension is lowercased before lookup so that, for example, "PNG" and
                    // "png" resolve to the same MIME type.
                    val ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(avatarPath)).toString())
                    val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase())
                    Logger.debug(tag, "ext=" + ext + ", mime=" + mime)

                    // 아바타 업로드 실행
                    PGNBoard.uploadAvatar(App.appContext, boardResult.data.channelId, "avartar-upload",
                        mime, avatarPath, { percent, upload_id ->
                            Logger.debug(tag, upload_id + " " + percent + " %")
                        }, {
                            val result = Gson().fromJson(it, PGCommonResult::class.java)
                            if (result.code == PGCode.SUCCESS) {
                                // The returned avatar address replaces avatarUrl only on upload
                                // success; otherwise the board result keeps its old value.
                                boardResult.data.avatarUrl = result.data.toString()
                            }

                            // An upload failure shows its own error toast, yet the caller still
                            // receives the successful settings result.
                            showServerError(result.code, result.msg)
                            callback(boardResult)
                        })
                }
                else {
                    callback(boardResult)
                }
            }
            else {
                // A failed settings save is passed back unchanged and no upload is attempted.
                showServerError(boardResult.code, boardResult.msg)
                callback(boardResult)
            }
        }
    }

    fun updateComment(boardId: Int, comment: PGUpdateComment, callback: (PGCardComment?) -> Unit) {
        PGNBoard.updateComment(boardId, comment) { json ->
            val commentResult = Gson().fromJson(json, PGReqCommentResult::class.java)
            showServerError(commentResult.code, commentResult.msg)
            // Only the comment payload is passed on, so a failure reaches the caller as whatever
            // data holds, which may be null, with the code visible only through the toast.
            callback(commentResult.data)
        }
    }

    fun uploadCardFile(boardId: Int, cardId: Int, stamp: String, mimeType: String, uri: Uri, context: Context, callback: (PGFileUploadResult) -> Unit): Call<ResponseBody>? {
        try {
            // Unlike the other calls, the reply is passed on without showServerError, so the
            // caller must inspect the upload result itself. The returned Retrofit Call, which may
            // be null, lets the caller cancel the upload.
            return PGNBoard.uploadCardfile(boardId, cardId, stamp, mimeType, uri, context) { json ->
                val result = Gson().fromJson(json, PGFileUploadResult::class.java)
                callback(result)
            }
        }
        catch (e: Exception) {
            throw e
        }
    }

    fun addComment(boardId: Int, comment: PGReqComment, callback: (PGCardComment?) -> Unit) {
        // Follows the same reply handling as updateComment and passes back only the comment data.
        PGNBoard.addComment(boardId, comment) { json ->
            val commentResult = Gson().fromJson(json, PGReqCommentResult::class.java)
            showServerError(commentResult.code, commentResult.msg)
            callback(commentResult.data)
        }
    }

    fun archiveCard(boardId: Int, cardId: Int, callback: (PGCommonResult) -> Unit) {
        // Archive calls for cards, lists and whole plans follow the common pattern and do not
        // change PGData or notify observers.
        PGNBoard.archiveCard(boardId, cardId) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun archiveList(boardId: Int, listId: Int, callback: (PGCommonResult) -> Unit) {
        PGNBoard.archiveList(boardId, listId) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun archivePlan(boardId: Int, callback: (PGCommonResult) -> Unit) {
        PGNBoard.archivePlan(boardId) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun followCard(boardId: Int, req: PGReqFollow, callback: (PGCommonResult) -> Unit) {
        PGNBoard.cardFollow(boardId, req) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    // 1000 이외의 코드는 서버 오류로 표시함
    fun showServerError(code: Int, msg: String?) {
        // Toasts the localized error text followed by the code in brackets, for example code 500
        // appends "[500]"; msg is not shown.
        if (code != PGCode.SUCCESS) {
            NotificationHelper.showToast(App.appContext.getString(R.string.text_server_error_occurred) + "[" + code + "]", App.appContext)
        }
    }

    fun checkCardChannelExists(boardId: Int, cardId: Int, callback: (PGChkExistResult) -> Unit) {
        PGNBoard.chkExistCardChannel(boardId, cardId) { json ->
            val result = Gson().fromJson(json, PGChkExistResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    /**
     * Observers hear about the completion after callback even when the server reported an error,
     * using the status from the request rather than from the reply.
     */
    fun completeCard(boardId: Int, data: PGReqCardComplete, callback: (PGCommonResult) -> Unit) {
        PGNBoard.completeCard(boardId, data) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)

            // 변경된 정보를 범용 Observer에게 전달함
            for (observer in observers) {
                observer.onCardCompleted(boardId, data.cardId, data.status)
            }
        }
    }

    fun createCard(boardId: Int, data: PGReqNewCard, callback: (PGCardItem?) -> Unit) {
        PGNBoard.createCard(boardId, data) { json ->
            val result = Gson().fromJson(json, PGNewCardResult::class.java)
            showServerError(result.code, result.msg)
            // The caller receives the new card or null; observers are notified only when a card
            // was actually returned.
            callback(result.data)

            if (result.data != null) {
                // 변경된 정보를 범용 Observer에게 전달함
                for (observer in observers) {
                    observer.onCardCreated(result.data)
                }
            }
        }
    }

    fun createList(boardId: Int, data: PGReqNewList, callback: (PGNewListResult) -> Unit) {
        // Creating a list does not touch PGData.currentCardLists, so callers must refresh the
        // board or update it themselves.
        PGNBoard.createList(boardId, data) { json ->
            val result = Gson().fromJson(json, PGNewListResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun deleteCard(boardId: Int, cardId: Int, callback: (PGCommonResult) -> Unit) {
        PGNBoard.deleteCard(boardId, cardId) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)

            // 삭제된 정보를 범용 Observer에게 전달함
            if (result.code == 1000) for (observer in observers) {
                // Observers are told of the deletion only when the server returned 1000, after
                // callback has run.
                observer.onCardDeleted(boardId, cardId)
            }
        }
    }

    fun deleteCardList(boardId: Int, listId: Int, callback: (PGCommonResult) -> Unit) {
        PGNBoard.deleteCardlist(boardId, listId) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun deleteComment(boardId: Int, comment: PGDelComment, callback: (PGCommonResult) -> Unit) {
        PGNBoard.deleteComment(boardId, comment) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun deleteFile(boardId: Int, fileId: Int, callback: (PGCommonResult) -> Unit) {
        // The bare file id is wrapped in a request object before being sent.
        val req = PGReqDeleteFile(fileId)
        PGNBoard.deleteFile(boardId, req) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    /**
     * Sends a full PGCardUpdate and returns the edit-specific result, whereas updateCard sends
     * only the id and status.
     */
    fun editCard(boardId: Int, data: PGCardUpdate, callback: (PGReqCardEditResult) -> Unit) {
        PGNBoard.editCard(boardId, data) { json ->
            val result = Gson().fromJson(json, PGReqCardEditResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun getActivities(boardId: Int, page: Int, since: Int?, until: Int?, callback: (PGActivityListResult) -> Unit) {
        // Null since and until are passed through to PGNBoard unchanged.
        PGNBoard.getActivities(boardId, page, since, until) { json ->
            val result = Gson().fromJson(json, PGActivityListResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    /**
     * Fetches the same detail as loadBoardAndCards but only hands it back without changing PGData.
     */
    fun getBoardDetail(boardId: Int, callback: (PGBoardDetail) -> Unit) {
        // 플랜 상세정보를 서버로부터 수신
        PGNBoard.getBoardDeatil(boardId) { json ->
            Logger.debug(tag, "BoardDetail json=" + json)
            try {
                // If parsing throws, the error is only logged and callback is never invoked, so
                // callers waiting on it get no reply.
                val result = Gson().fromJson(json, PGBoardDetail::class.java)
                showServerError(result.code, result.msg)
                callback(result)
            }
            catch (e: Exception) {
                Logger.error(tag, "error=" + e)
            }
        }
    }

    fun getCard(boardId: Int, cardId: Int, callback: (PGCardResult) -> Unit) {
        PGNBoard.getCard(boardId, cardId) { json ->
            val result = Gson().fromJson(json, PGCardResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun getCardFiles(boardId: Int, cardId: Int, callback: (PGFileResult) -> Unit) {
        PGNBoard.getCardfiles(boardId, cardId) { json ->
            val result = Gson().fromJson(json, PGFileResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun getCardsInList(boardId: Int, listId: Int, callback: (PGCardsResult) -> Unit) {
        // Returns cards for one list without the positive-id filter used when caching all cards.
        PGNBoard.getCardsInList(boardId, listId) { json ->
            val result = Gson().fromJson(json, PGCardsResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun getComments(boardId: Int, cardId: Int, since: Int?, until: Int?, callback: (PGCommentListResult) -> Unit) {
        // since and until may be null and are passed through unchanged to PGNBoard.
        PGNBoard.getComments(boardId, cardId, since, until) { json ->
            val result = Gson().fromJson(json, PGCommentListResult::class.java)
            showServerError(result.code, result.msg)
            callback(result)
        }
    }

    fun leaveBoard(boardId: Int, callback: (PGCommonResult) -> Unit) {
        PGNBoard.leave(boardId) { json ->
            val result = Gson().fromJson(json, PGCommonResult::class.java)
            // A permission-denied reply on leaving is not toasted but is still passed to callback,
            // so the caller can handle that case itself.
            if (result.code != PGCode.PERMISSION_DENIED) showServerError(result.code, result.msg)
            callback(result)
        }
    }
}
