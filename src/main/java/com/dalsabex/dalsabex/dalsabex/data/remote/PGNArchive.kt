/*
 * Declares the Retrofit endpoints for archived items and wraps each one in a companion function
 * that takes a String callback. Each wrapper builds a fresh service proxy from
 * PGNetwork.retrofit(), creates the Call and passes it with the callback to PGNetwork.request,
 * which runs it. The list endpoints default to page 1 with page size 100. No wrapper overrides
 * these values, so only the first 100 entries are ever requested.
 */
package com.dalsabex.dalsabex.dalsabex.data.remote

import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqArchive

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class PGNArchive {
    interface Archive {
        @GET("archive/team/{teamId}/channels")
        fun channels(@Path("teamId") teamId: Int,
                             @Query("page") page: Int = 1,
                             @Query("pagesize") size: Int = 100): Call<ResponseBody>

        @GET("archive/board/{channelId}/lists")
        fun listsOfBoard(@Path("channelId") channelId: Int,
                    @Query("page") page: Int = 1,
                    @Query("pagesize") size: Int = 100): Call<ResponseBody>

        @GET("archive/board/{channelId}/cards")
        fun cardsOfBoard(@Path("channelId") channelId: Int,
                             @Query("page") page: Int = 1,
                             @Query("pagesize") size: Int = 100): Call<ResponseBody>

        @POST("archive/board/{channelId}/restorecard")
        fun restorecard(@Path("channelId") channelId: Int,
                            @Body data: PGReqArchive): Call<ResponseBody>

        @POST("archive/board/{channelId}/restorelist")
        fun restorelist(@Path("channelId") channelId: Int,
                            @Body data: PGReqArchive): Call<ResponseBody>

        /**
         * Unlike the two restore calls above it, this one sends no body, so the channel id in the
         * path is the only input.
         */
        @POST("archive/board/{channelId}/restore")
        fun restore(@Path("channelId") channelId: Int): Call<ResponseBody>
    }

    companion object {
        fun channels(teamId: Int, callback: (String) -> Unit) {
            val cl = PGNetwork.retrofit().create(Archive::class.java).channels(teamId)
            PGNetwork.request(cl, callback)
        }

        fun listsOfBoard(channelId: Int, callback: (String) -> Unit) {
            val cl = PGNetwork.retrofit().create(Archive::class.java).listsOfBoard(channelId)
            PGNetwork.request(cl, callback)
        }

        fun cardsOfBoard(channelId: Int, callback: (String) -> Unit) {
            val cl = PGNetwork.retrofit().create(Archive::class.java).cardsOfBoard(channelId)
            PGNetwork.request(cl, callback)
        }

        fun restorecard(channelId: Int, archiveId: Int, callback: (String) -> Unit) {
            // The archive id goes in the first constructor slot and the second is left null;
            // restorelist below uses the opposite slot.
            val data = PGReqArchive(archiveId, null)
            val cl = PGNetwork.retrofit().create(Archive::class.java).restorecard(channelId, data)
            PGNetwork.request(cl, callback)
        }

        fun restorelist(channelId: Int, archiveId: Int, callback: (String) -> Unit) {
            val data = PGReqArchive(null, archiveId)
            val cl = PGNetwork.retrofit().create(Archive::class.java).restorelist(channelId, data)
            PGNetwork.request(cl, callback)
        }

        fun restore(channelId: Int, callback: (String) -> Unit) {
            val cl = PGNetwork.retrofit().create(Archive::class.java).restore(channelId)
            PGNetwork.request(cl, callback)
        }
    }
}
