/*
 * Defines the Retrofit endpoints of a board (channel) service, with companion helpers that turn
 * each endpoint into a one-call function taking a String callback. Every helper builds a fresh
 * Board proxy, creates the Call and passes it with the caller's callback to PGNetwork.request.
 * Regular calls use PGNetwork.retrofit(), and the two upload helpers use PGNetwork.uploader().
 * Before sending, the avatar upload resamples the image into a JPEG copy in the cache directory
 * and reports percent progress, while the card-file upload reads a content URI fully into memory.
 * No state is kept between calls, so the helpers can be called in any order.
 */
package com.dalsabex.dalsabex.dalsabex.data.remote

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardUpdate
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCheckListUpdate
import com.dalsabex.dalsabex.dalsabex.data.domain.PGDelComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqArchive
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqCardComplete
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqComment
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqDeleteBoard
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqDeleteFile
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqFollow
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqLabel
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveCard
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveList
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqNewCard
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqNewList
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqPlanSetting
import com.dalsabex.dalsabex.dalsabex.data.domain.PGUpdateComment
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.MediaUtil
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Holds only the endpoint interface and the companion helpers, and has no instance state, so
 * callers never need to construct it.
 */
class PGNBoard {
    /**
     * Every endpoint returns Call<ResponseBody>, so the raw body comes back unparsed, and
     * channelId fills the path segment; for example, lists(5) requests GET board/5/lists.
     */
    interface Board {
        @GET("board/{channelId}/lists")
        fun lists(@Path("channelId") channelId:Int): Call<ResponseBody>

        /**
         * Maps to the same path and method as lists, so both functions send identical requests.
         */
        @GET("board/{channelId}/lists")
        fun cardlists(@Path("channelId") channelId:Int): Call<ResponseBody>

        @GET("board/{channelId}/cards")
        fun cards(@Path("channelId") channelId:Int): Call<ResponseBody>

        /**
         * Same path as cards, with listId added as a query parameter; for example, channel 5 and
         * list 9 give board/5/cards?listId=9.
         */
        @GET("board/{channelId}/cards")
        fun cardsInList(@Path("channelId") channelId:Int, @Query("listId") listId:Int): Call<ResponseBody>

        @GET("board/{channelId}/detail")
        fun boardDetail(@Path("channelId") channelId:Int): Call<ResponseBody>

        @GET("board/{channelId}/list")
        fun listDetail(@Path("channelId") channelId: Int, @Query("listId") listId:Int): Call<ResponseBody>

        @GET("board/{channelId}/card")
        fun card(@Path("channelId") channelId: Int, @Query("cardId") cardId:Int): Call<ResponseBody>

        @GET
        fun downloadFile(@Url url: String): Call<ResponseBody>

        @POST("board/{channelId}/label")
        fun putLabel(@Path("channelId") channelId: Int, @Body data: PGReqLabel): Call<ResponseBody>

        /**
         * archiveList and archiveCard share the PGReqArchive body type; the companion helpers fill
         * one of its two constructor arguments and pass null for the other.
         */
        @POST("board/{channelId}/archivelist")
        fun archiveList(@Path("channelId") channelId: Int, @Body data: PGReqArchive): Call<ResponseBody>

        @POST("board/{channelId}/archivecard")
        fun archiveCard(@Path("channelId") channelId: Int, @Body data: PGReqArchive): Call<ResponseBody>

        @POST("board/{channelId}/cardfollow")
        fun cardFollow(@Path("channelId") channelId: Int, @Body data: PGReqFollow): Call<ResponseBody>

        @POST("board/{channelId}/cardcomplete")
        fun completeCard(@Path("channelId") channelId: Int, @Body data: PGReqCardComplete): Call<ResponseBody>

        @POST("board/{channelId}/cardorder")
        fun moveCard(@Path("channelId") channelId: Int, @Body data: PGReqMoveCard): Call<ResponseBody>

        @POST("board/{channelId}/listorder")
        fun moveList(@Path("channelId") channelId: Int, @Body data: PGReqMoveList): Call<ResponseBody>

        /**
         * page and pagesize are nullable, and Retrofit leaves a null query parameter out of the
         * URL, so passing null omits paging entirely.
         */
        @GET("board/{channelId}/comments")
        fun comments(@Path("channelId") channelId: Int, @Query("cardId") cardId: Int, @Query("page") page:Int?, @Query("pagesize") pagesize: Int?): Call<ResponseBody>

        @GET("board/{channelId}/activities")
        fun activities(@Path("channelId") channelId: Int, @Query("cardId") cardId: Int, @Query("page") page:Int?, @Query("pagesize") pagesize: Int?): Call<ResponseBody>

        @POST("board/{channelId}/comment")
        fun addComment(@Path("channelId") channelId: Int, @Body data: PGReqComment): Call<ResponseBody>

        @POST("board/{channelId}/commentupdate")
        fun updateComment(@Path("channelId") channelId: Int, @Body data:PGUpdateComment): Call<ResponseBody>

        @POST("board/{channelId}/commentdelete")
        fun deleteComment(@Path("channelId") channelId: Int, @Body data: PGDelComment): Call<ResponseBody>

        @POST("board/{channelId}/list")
        fun createList(@Path("channelId") channelId: Int, @Body data: PGReqNewList): Call<ResponseBody>

        @POST("board/{channelId}/card")
        fun createCard(@Path("channelId") channelId: Int, @Body data: PGReqNewCard): Call<ResponseBody>

        /**
         * deleteCardlist and deleteCard share PGReqDeleteBoard; the helpers put the list id in the
         * first argument or the card id in the second, with null in the other.
         */
        @POST("board/{channelId}/listdelete")
        fun deleteCardlist(@Path("channelId") channelId: Int, @Body data: PGReqDeleteBoard): Call<ResponseBody>

        @POST("board/{channelId}/carddelete")
        fun deleteCard(@Path("channelId") channelId: Int, @Body data: PGReqDeleteBoard): Call<ResponseBody>

        /**
         * Carries only the channel id in the path; no body or query is declared.
         */
        @POST("board/{channelId}/mute")
        fun setMute(@Path("channelId") channelId: Int): Call<ResponseBody>

        @POST("board/{channelId}/leave")
        fun leave(@Path("channelId") channelId: Int): Call<ResponseBody>

        @POST("board/{channelId}/cardedit")
        fun editCard(@Path("channelId") channelId: Int, @Body data: PGCardUpdate): Call<ResponseBody>

        @POST("board/{channelId}/cardmove")
        fun moveCardToAnotherPlan(@Path("channelId") channelId: Int, @Body data: PGReqMoveItem): Call<ResponseBody>

        @POST("board/{channelId}/listmove")
        fun moveListToAnotherPlan(@Path("channelId") channelId: Int, @Body data: PGReqMoveItem): Call<ResponseBody>

        /**
         * The multipart request has a single part; its form field name and filename come from the
         * MultipartBody.Part the caller builds, which uploadAvatar names "file".
         */
        @Multipart
        @POST("board/{channelId}/avatarfile")
        fun uploadAvatar(@Path("channelId")channelId: Int, @Part file: MultipartBody.Part): Call<ResponseBody>

        /**
         * cardId and stamp travel in the query string, while the only multipart part is the file
         * itself, which uploadCardfile names "attfile".
         */
        @POST("board/{channelId}/cardfile")
        @Multipart
        fun uploadCardfile(@Path("channelId")channelId: Int,
                           @Query("cardId") cardId:Int,
                           @Query("stamp") stamp: String,
                           @Part file: MultipartBody.Part): Call<ResponseBody>

        /**
         * Kotlin default values mean a call that passes only channelId and cardId sends page=1 and
         * pagesize=100, as getCardfiles below does.
         */
        @GET("board/{channelId}/cardfiles")
        fun getCardfiles(@Path("channelId") channelId: Int, @Query("cardId") cardId: Int, @Query("page") page: Int=1, @Query("pagesize") pagesize: Int = 100 ): Call<ResponseBody>

        @POST("board/{channelId}/filedelete")
        fun deleteFile(@Path("channelId") channelId: Int, @Body data: PGReqDeleteFile): Call<ResponseBody>

        @GET("board/{channelId}/chkExistCardChannel")
        fun chkExistCardChannel(@Path("channelId") channelId: Int, @Query("cardId") cardId: Int): Call<ResponseBody>

        /**
         * teamId goes in the query string next to the JSON body, unlike most endpoints here, which
         * take only the path id.
         */
        @POST("board/{channelId}/checklistorder")
        fun checkListOrder(@Path("channelId") channelId: Int, @Query("teamId") teamId: Int, @Body data: PGCheckListUpdate): Call<ResponseBody>

        @POST("board/{channelId}/archive")
        fun archivePlan(@Path("channelId") channelId: Int): Call<ResponseBody>

        @POST("board/{channelId}/setting")
        fun settingPlan(@Path("channelId") channelId: Int, @Body data: PGReqPlanSetting): Call<ResponseBody>
    }

    /**
     * Each helper creates a new Board proxy per call instead of caching one, and all results reach
     * the caller only through the String callback; only uploadCardfile also returns its Call.
     */
    companion object {
        /**
         * Calls lists while getLists calls cardlists; both endpoints hit board/{channelId}/lists,
         * so the two helpers give the same result.
         */
        fun getCardLists(boardId: Int, callback: (String)->Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.lists(boardId)
            PGNetwork.request(call, callback)
        }

        fun getLists(boardId: Int, callback: (String)->Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.cardlists(boardId)
            PGNetwork.request(call, callback)
        }

        fun getCards(boardId: Int, callback: (String)->Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.cards(boardId)
            PGNetwork.request(call, callback)
        }

        /**
         * Filters the card request by listId through the query parameter of cardsInList.
         */
        fun getCardsInList(boardId: Int, listId: Int, callback: (String)->Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.cardsInList(boardId, listId)
            PGNetwork.request(call, callback)
        }

        /**
         * Fetches board/{id}/detail for the given board.
         */
        fun getBoardDeatil(boardId: Int, callback: (String)->Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.boardDetail(boardId)
            PGNetwork.request(call, callback)
        }

        /**
         * listId is sent as a query parameter, not as part of the path.
         */
        fun listDetail(boardId: Int, listId: Int, callback: (String)->Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.listDetail(boardId, listId)
            PGNetwork.request(call, callback)
        }
        fun getCard(boardId: Int, cardId: Int, callback:(String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.card(boardId, cardId)
            PGNetwork.request(call, callback)
        }

        fun putLabel(boardId: Int, data: PGReqLabel, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.putLabel(boardId, data)
            PGNetwork.request(call, callback)
        }
        /**
         * The list id is the second constructor argument of PGReqArchive and the first is left
         * null, which marks the request as a list archive.
         */
        fun archiveList(boardId:Int, listId:Int, callback:(String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.archiveList(boardId, PGReqArchive(null, listId))
            PGNetwork.request(call, callback)
        }

        /**
         * The card id is the first argument of PGReqArchive and the list slot is null, the reverse
         * of archiveList.
         */
        fun archiveCard(boardId:Int, cardId:Int, callback:(String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.archiveCard(boardId, PGReqArchive(cardId, null))
            PGNetwork.request(call, callback)
        }

        fun cardFollow(boardId: Int, req: PGReqFollow, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.cardFollow(boardId, req)

            PGNetwork.request(call, callback)
        }

        fun completeCard(boardId:Int, data:PGReqCardComplete, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.completeCard(boardId, data)
            PGNetwork.request(call, callback)
        }

        fun moveCard(boardId: Int, data: PGReqMoveCard, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.moveCard(boardId, data)
            PGNetwork.request(call, callback)
        }

        fun moveList(boardId: Int, data: PGReqMoveList, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.moveList(boardId, data)
            PGNetwork.request(call, callback)
        }
        /**
         * Null page or pagesize values are dropped from the query, so the server's own defaults
         * apply.
         */
        fun getComments(boardId: Int, cardId: Int, page: Int?, pagesize: Int?, callback:(String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.comments(boardId, cardId, page, pagesize)
            PGNetwork.request(call, callback)
        }
        /**
         * Same paging rules as getComments, but against the activities endpoint.
         */
        fun getActivities(boardId: Int, cardId: Int, page: Int?, pagesize: Int?, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.activities(boardId, cardId, page, pagesize)
            PGNetwork.request(call, callback)
        }
        fun addComment(boardId: Int, data: PGReqComment, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.addComment(boardId, data)
            PGNetwork.request(call, callback)
        }
        fun createList(boardId: Int, data: PGReqNewList, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.createList(boardId, data)
            PGNetwork.request(call, callback)
        }

        fun createCard(boardId:Int, data: PGReqNewCard, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.createCard(boardId, data)
            PGNetwork.request(call, callback)
        }

        /**
         * Puts the list id in the first argument of PGReqDeleteBoard and null in the card slot.
         */
        fun deleteCardlist(boardId: Int, listId: Int, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.deleteCardlist(boardId, PGReqDeleteBoard(listId, null))
            PGNetwork.request(call, callback)
        }

        fun updateComment(boardId: Int, data: PGUpdateComment, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.updateComment(boardId, data)
            PGNetwork.request(call, callback)
        }
        fun deleteComment(boardId: Int, data: PGDelComment, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.deleteComment(boardId, data)
            PGNetwork.request(call, callback)
        }

        /**
         * Puts the card id in the second argument of PGReqDeleteBoard and null in the list slot,
         * mirroring deleteCardlist.
         */
        fun deleteCard(boardId: Int, cardId: Int, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.deleteCard(boardId, PGReqDeleteBoard(null, cardId))
            PGNetwork.request(call, callback)
        }
        /**
         * Sends a bodiless POST for the channel; what the server toggles or sets is decided
         * server-side.
         */
        fun setMute(boardId: Int, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.setMute(boardId)
            PGNetwork.request(call, callback)
        }
        fun leave(boardId: Int, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.leave(boardId)
            PGNetwork.request(call, callback)
        }
        fun editCard(boardId: Int, data: PGCardUpdate, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.editCard(boardId, data)
            PGNetwork.request(call, callback)
        }
        /**
         * moveCardToAnotherPlan and moveListToAnotherPlan take the same PGReqMoveItem body and
         * differ only in the endpoint path.
         */
        fun moveCardToAnotherPlan(boardId: Int, data: PGReqMoveItem, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.moveCardToAnotherPlan(boardId, data)
            PGNetwork.request(call, callback)
        }
        fun moveListToAnotherPlan(boardId: Int, data: PGReqMoveItem, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.moveListToAnotherPlan(boardId, data)
            PGNetwork.request(call, callback)        }

        /**
         * Uploads a reduced JPEG copy of the image at filepath, not the original file, reporting
         * percent progress tagged with stamp before the final callback.
         */
        fun uploadAvatar(context: Context, channelId: Int, stamp: String, mimeType: String?, filepath: String, progress: (Int, String) -> Unit, callback: (String) -> Unit) {
            val orgFile = File(filepath)
            // The copy is always re-encoded as JPEG, so the part is labelled "image/jpeg".
            val contentType = "image/jpeg"

            // MediaUtil decodes the file with 800 as its sampling argument; a null result means no
            // image data is compressed below.
            val bm = MediaUtil.companion.decodeSampledBitmap(context, filepath, 800)
            // The copy takes the original file's name inside cacheDir; FileOutputStream truncates,
            // so an earlier copy with the same name is overwritten.
            val file = File(context.cacheDir, orgFile.name)
            file.createNewFile()
            val bos = ByteArrayOutputStream()
            // Quality 70 JPEG encoding is written to memory first; if bm is null this is skipped
            // and the byte array stays empty.
            bm?.compress(Bitmap.CompressFormat.JPEG, 70, bos)
            val bitmapdata = bos.toByteArray()
            val fos = FileOutputStream(file)
            fos.write(bitmapdata)
            fos.flush()
            fos.close()

            Logger.log(PGNTeam.TAG, "===> resized image = ${file.length()}")

            // total is the size of the written copy, so percentages refer to the resized JPEG; for
            // example, num 51200 with total 204800 gives 51200 / 204800 * 100 = 25.
            val total = file.length()
            val body = ProgressRequestBody(file, contentType, object:ProgressRequestBody.ProgressListener{
                override fun transferred(num: Float) {
                    // num is a Float, so the division is done in floating point and only the final
                    // value is truncated toward zero by toInt.
                    val percent = (num / total * 100).toInt()
                    // stamp is passed back with every percent so the progress handler can match
                    // updates to the upload that started them.
                    progress(percent, stamp)
                }
            })
            // The multipart field is "file" and the filename is the cache copy's name, which
            // equals the original file's name.
            val multipart = MultipartBody.Part.createFormData("file", file.name, body)
            val api = PGNetwork.uploader().create(Board::class.java)

            // The Board proxy here comes from PGNetwork.uploader() instead of retrofit(), as does
            // the proxy in uploadCardfile.
            val call = api.uploadAvatar(channelId, multipart)
            PGNetwork.request(call, callback)
        }

        /**
         * Reads a document through the ContentResolver and posts it as the "attfile" part with the
         * given mimeType; it returns the Call so the caller can hold it, or null when the provider
         * gives no row or no file descriptor.
         */
        fun uploadCardfile(channelId: Int, cardId: Int, stamp: String, mimeType: String, uri: Uri, context: Context, callback:(String) -> Unit) : Call<ResponseBody>? {
            val resolver: ContentResolver = context.contentResolver
            // Queries all columns of the URI; only DISPLAY_NAME and SIZE are read.
            val cursor: Cursor? = resolver.query(uri, null, null, null, null, null)
            // use closes the cursor on every path out of the block, including the early return
            // from inside the nested use below.
            cursor.use {
                if (cursor != null && cursor.moveToFirst()) {
                    // The provider's display name becomes the filename of the multipart part.
                    val displayName: String =
                        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    Log.i("PGNBoard", "Display Name: $displayName")
                    val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // When the provider reports a null SIZE, size stays 0; the multipart body is
                    // built from the stream's full contents either way.
                    var size = 0
                    if (!cursor.isNull(sizeIndex)) {
                        // Technically the column stores an int, but cursor.getString()
                        // will do the conversion automatically.
                        size = cursor.getString(sizeIndex).toInt()

                    }

                    // use is inline, so the return inside the lambda returns from uploadCardfile
                    // itself, after the descriptor has been closed.
                    return resolver.openFileDescriptor(uri, "r")?.use { pfd->
                        val fis = FileInputStream(pfd.fileDescriptor)
                        // The whole file is held in memory, read until the stream ends.
                        val data = fis.readBytes()
                        // OkHttp's MediaType.parse returns null for a malformed mimeType, and the
                        // body is then created with no content type.
                        val mp = MultipartBody.Part.createFormData("attfile", displayName, RequestBody.create(MediaType.parse(mimeType), data))

                        val api = PGNetwork.uploader().create(Board::class.java)
                        val call = api.uploadCardfile(channelId, cardId, stamp, mp)
                        // The Call handed to PGNetwork.request is the same object returned to the
                        // caller below.
                        PGNetwork.request(call, callback)

                        return call
                    }
                }
            }
            // Reached when the query returns null, the cursor has no first row, or
            // openFileDescriptor returns null; no request is made in those cases.
            return null

        }

        /**
         * Relies on the interface defaults, so it always asks for page 1 with up to 100 entries
         * and cannot page further.
         */
        fun getCardfiles(channelId: Int, cardId: Int, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.getCardfiles(channelId, cardId)
            PGNetwork.request(call, callback)
        }

        /**
         * The file to delete is described by req; only the channel id goes in the path.
         */
        fun deleteFile(channelId: Int, req: PGReqDeleteFile, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.deleteFile(channelId, req)
            PGNetwork.request(call, callback)
        }

        /**
         * Sends the card id as a query parameter to the chkExistCardChannel endpoint and passes
         * the response body to the callback.
         */
        fun chkExistCardChannel(boardId: Int, cardId: Int, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.chkExistCardChannel(boardId, cardId)
            PGNetwork.request(call, callback)
        }

        /**
         * teamId is sent as a query parameter together with the checklist order body.
         */
        fun checkListOrder(boardId: Int, teamId: Int, data: PGCheckListUpdate, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.checkListOrder(boardId, teamId, data)
            PGNetwork.request(call, callback)
        }

        /**
         * Sends a bodiless POST to the channel's archive endpoint; unlike archiveList and
         * archiveCard, no item id is sent.
         */
        fun archivePlan(channelId: Int, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.archivePlan(channelId)
            PGNetwork.request(call, callback)
        }

        /**
         * Posts the PGReqPlanSetting body to the channel's setting endpoint and passes the
         * response to the callback.
         */
        fun settingPlan(channelId: Int, data: PGReqPlanSetting, callback: (String) -> Unit) {
            val api = PGNetwork.retrofit().create(Board::class.java)
            val call = api.settingPlan(channelId, data)
            PGNetwork.request(call, callback)
        }
    }


}
