/*
 * Each companion wrapper builds a Team proxy from PGNetwork, turns its arguments into one Retrofit
 * call and hands that call to PGNetwork.request, which sends the reply text, or a failure envelope
 * with PGCode.FAIL, to the callback on the main thread. No state is shared between calls apart
 * from TAG, so the wrappers can be called in any order. Avatar uploads differ: they first write a
 * re-encoded JPEG copy of the image to the cache directory, then send it through the long-timeout
 * uploader and report progress along the way.
 */
package com.dalsabex.dalsabex.dalsabex.data.remote

import android.content.Context
import android.graphics.Bitmap
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqAddMember
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqCancelMember
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqDeleteMember
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqPin
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqPlanSetting
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqTeamSetting
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.MediaUtil
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Team endpoints plus static wrappers that pass the raw response text to a callback. Team-scoped
 * calls carry the team id in the path; the team list, domain check and label colours do not.
 */
class PGNTeam {
    interface Team {
        @GET("team/list")
        fun teamList(): Call<ResponseBody>

        /**
         * Body {"title", "domain"}.
         */
        @POST("team/create")
        fun createTeam(@Body data: Map<String, String>): Call<ResponseBody>

        /**
         * The domain goes out as the query string ?domain=…, which Retrofit URL-encodes.
         */
        @GET("team/checkdomain")
        fun checkDomain(@Query("domain") domain: String): Call<ResponseBody>

        @GET("team/labelcolors")
        fun labelColors(): Call<ResponseBody>

        /**
         * This POST carries no body; the team id in the path is the only input.
         */
        @POST("team/{teamId}/join")
        fun join(@Path("teamId") teamId: Int): Call<ResponseBody>

        @GET("team/{teamId}/boards")
        fun boards(@Path("teamId") teamId: Int): Call<ResponseBody>

        @GET("team/{teamId}/cardlists")
        fun cardlists(@Path("teamId") teamId: Int): Call<ResponseBody>

        @GET("team/{teamId}/channels")
        fun channels(@Path("teamId") teamId: Int): Call<ResponseBody>

        @GET("team/{teamId}/members")
        fun members(@Path("teamId") teamId: Int): Call<ResponseBody>

        @GET("team/{teamId}/notices")
        fun notices(@Path("teamId") teamId: Int): Call<ResponseBody>

        /**
         * type 1 latest updated, 2 overdue, 4 due this week, 5 no due date; mine 1 keeps only the
         * cards the caller is a member of.
         */
        @GET("team/{teamId}/cards")
        fun cards(@Path("teamId") teamId: Int,
                  @Query("page") page: Int,
                  @Query("pagesize") pagesize: Int,
                  @Query("mine") mine: Int,
                  @Query("type") type: Int): Call<ResponseBody>

        /**
         * The request objects here and in the calls below are sent as JSON bodies built by the
         * Gson converter.
         */
        @POST("team/{teamId}/invite")
        fun invite(@Path("teamId") teamId: Int, @Body data: PGReqAddMember): Call<ResponseBody>

        @POST("team/{teamId}/invitecancel")
        fun inviteCancel(@Path("teamId") teamId: Int, @Body data: PGReqCancelMember): Call<ResponseBody>

        @POST("team/{teamId}/memberdelete")
        fun deleteMember(@Path("teamId") teamId: Int, @Body data: PGReqDeleteMember): Call<ResponseBody>

        /**
         * Toggles the admin level of uid.
         */
        @POST("team/{teamId}/admin")
        fun setAdmin(@Path("teamId") teamId: Int, @Query("uid") uid: Int): Call<ResponseBody>

        @POST("team/{teamId}/pin")
        fun setPin(@Path("teamId") teamId: Int, @Body data: PGReqPin): Call<ResponseBody>

        @POST("team/{teamId}/setting")
        fun setTeam(@Path("teamId") teamId: Int, @Body data: PGReqTeamSetting): Call<ResponseBody>

        @Multipart
        @POST("team/{teamId}/avatarfile")
        fun uploadAvatar(@Path("teamId") teamId: Int, @Part file: MultipartBody.Part): Call<ResponseBody>

        /**
         * Creates a plan (board) in the team.
         */
        @POST("team/{teamId}/board")
        fun createPlan(@Path("teamId") teamId: Int, @Body data: PGReqPlanSetting): Call<ResponseBody>
    }

    /**
     * Each wrapper calls PGNetwork.retrofit() again instead of keeping a proxy, so a changed
     * server URL property takes effect on the next call.
     */
    companion object {
        /**
         * Only uploadAvatar logs with this tag.
         */
        val TAG: String = "PGNTeam"

        fun getTeamList(callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).teamList()
            PGNetwork.request(call, callback)
        }

        fun createTeam(teamName: String, teamDomain: String, callback: (String) -> Unit) {
            // Gson serialises this map as the JSON object {"title": teamName, "domain":
            // teamDomain}.
            val data = hashMapOf("title" to teamName, "domain" to teamDomain)
            val call = PGNetwork.retrofit().create(Team::class.java).createTeam(data)
            PGNetwork.request(call, callback)
        }

        fun checkDomain(domain: String, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).checkDomain(domain)
            PGNetwork.request(call, callback)
        }

        fun getLabelColors(callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).labelColors()
            PGNetwork.request(call, callback)
        }

        fun joinTeam(teamId: Int, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).join(teamId)
            PGNetwork.request(call, callback)
        }

        fun getTeamBoards(teamId: Int, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).boards(teamId)
            PGNetwork.request(call, callback)
        }

        fun getAllCardlists(teamId: Int, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).cardlists(teamId)
            PGNetwork.request(call, callback)
        }

        fun getTeamChannels(teamId: Int, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).channels(teamId)
            PGNetwork.request(call, callback)
        }

        fun getMembers(teamId: Int, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).members(teamId)
            PGNetwork.request(call, callback)
        }

        fun getNotice(teamId: Int, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).notices(teamId)
            PGNetwork.request(call, callback)
        }

        /**
         * page and pageSize pass through unchecked; pageSize goes out under the query key
         * "pagesize".
         */
        fun getCards(teamId: Int, page: Int, pageSize: Int, mine: Int, type: Int, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).cards(teamId, page, pageSize, mine, type)
            PGNetwork.request(call, callback)
        }

        fun inviteMember(teamId: Int, req: PGReqAddMember, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).invite(teamId, req)
            PGNetwork.request(call, callback)
        }

        fun inviteCancel(teamId: Int, data: PGReqCancelMember, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).inviteCancel(teamId, data)
            PGNetwork.request(call, callback)
        }

        fun deleteMember(teamId: Int, data: PGReqDeleteMember, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).deleteMember(teamId, data)
            PGNetwork.request(call, callback)
        }

        /**
         * Although this is a POST, the user id travels as the query parameter uid, not in a body.
         */
        fun setAdmin(teamId: Int, userId: Int, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).setAdmin(teamId, userId)
            PGNetwork.request(call, callback)
        }

        fun setPin(teamId: Int, data: PGReqPin, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).setPin(teamId, data)
            PGNetwork.request(call, callback)
        }

        fun setTeam(teamId: Int, data: PGReqTeamSetting, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).setTeam(teamId, data)
            PGNetwork.request(call, callback)
        }

        fun createPlan(teamId: Int, data: PGReqPlanSetting, callback: (String) -> Unit) {
            val call = PGNetwork.retrofit().create(Team::class.java).createPlan(teamId, data)
            PGNetwork.request(call, callback)
        }

        /**
         * Re-encodes the image as a JPEG (at most 800 px, quality 70) in the cache directory and
         * uploads that copy as the team avatar. progress gets an integer percent plus stamp.
         */
        fun uploadAvatar(context: Context, teamId: Int, stamp: String, mimeType: String, filepath: String, progress: (Int, String) -> Unit, callback: (String) -> Unit) {
            // The original file only supplies the name. The cached copy takes that same name, so a
            // later upload of an image with that name replaces the earlier copy.
            val orgFile = File(filepath)
            val bm = MediaUtil.companion.decodeSampledBitmap(context, filepath, 800)
            val file = File(context.cacheDir, orgFile.name)
            // If the file already exists, this does nothing; the FileOutputStream below truncates
            // it anyway.
            file.createNewFile()
            // The JPEG is compressed into memory first and then written in one go; use closes the
            // stream even if the write throws.
            val bos = ByteArrayOutputStream()
            bm?.compress(Bitmap.CompressFormat.JPEG, 70, bos)
            FileOutputStream(file).use { it.write(bos.toByteArray()) }

            Logger.log(TAG, "===> resized image = ${file.length()}")

            // The length is read after the re-encode, so percentages refer to the JPEG copy, not
            // the original. With total 200000 bytes, three 8192-byte buffers give 24576 / 200000 *
            // 100 = 12.288, which is reported as 12.
            val total = file.length()
            // The content type is fixed to image/jpeg to match the JPEG re-encode above.
            val body = ProgressRequestBody(file, "image/jpeg", object : ProgressRequestBody.ProgressListener {
                override fun transferred(num: Float) {
                    // This runs on the thread that writes the request body, not on the main thread
                    // where the reply callback runs. num is a Float, so the division stays in
                    // floating point before toInt truncates.
                    progress((num / total * 100).toInt(), stamp)
                }
            })
            // The server receives the image in the form field "file", under the cached copy's
            // name.
            val multipart = MultipartBody.Part.createFormData("file", file.name, body)
            // uploader() allows 180 seconds for reading and writing, against 20 seconds for
            // ordinary calls, which gives slow image uploads time to finish.
            val call = PGNetwork.uploader().create(Team::class.java).uploadAvatar(teamId, multipart)
            PGNetwork.request(call, callback)
        }
    }
}
