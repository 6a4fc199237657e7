package com.dalsabex.dalsabex.dalsabex.data.remote

import android.os.Handler
import android.os.Looper
import com.dalsabex.dalsabex.dalsabex.App
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Retrofit setup shared by the PGN* wrappers: one instance for ordinary calls, one with longer
 * timeouts for multipart uploads, and request(), which hands the raw reply text to a callback on
 * the main thread.
 */
class PGNetwork {
    companion object {
        private const val TAG = "PGNetwork"

        /**
         * System property that overrides R.string.server_url (res/values/settings.xml), so a test
         * can point the app at its own server.
         */
        const val SERVER_URL_PROPERTY = "dalsabex.server_url"

        private var normal: Retrofit? = null
        private var upload: Retrofit? = null

        /**
         * The REST base URL with its trailing slash. The file view and download URLs are built on
         * it as well.
         */
        fun baseUrl(): String {
            val url = System.getProperty(SERVER_URL_PROPERTY)
                ?: App.appContext.getString(R.string.server_url)
            return if (url.endsWith("/")) url else "$url/"
        }

        /**
         * Ordinary calls. Rebuilt only when the base URL changed since the last call.
         */
        fun retrofit(): Retrofit {
            val base = baseUrl()
            val current = normal
            if (current != null && current.baseUrl().toString() == base) {
                return current
            }
            return build(base, 20L).also { normal = it }
        }

        /**
         * Multipart uploads: same setup with longer timeouts.
         */
        fun uploader(): Retrofit {
            val base = baseUrl()
            val current = upload
            if (current != null && current.baseUrl().toString() == base) {
                return current
            }
            return build(base, 180L).also { upload = it }
        }

        private fun build(base: String, timeoutSeconds: Long): Retrofit {
            val client = OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(AddHeaderInterceptor())
                .addInterceptor(AddCookiesInterceptor())
                .build()
            // Replies are read as raw text by every caller; the converter only serves @Body.
            return Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        /**
         * Enqueues the call. The callback gets the reply body on the main thread; a network error,
         * an HTTP error or an empty body gives an envelope with code 100001 (PGCode.FAIL) instead,
         * so callers can always parse what they get. A cancelled call reports nothing.
         */
        fun request(call: Call<ResponseBody>, callback: (String) -> Unit) {
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val body = try {
                        if (response.isSuccessful) response.body()?.string() else null
                    } catch (e: IOException) {
                        Logger.logError(TAG, "reading the reply failed: ${e.message}")
                        null
                    }
                    if (body.isNullOrEmpty()) {
                        deliver(callback, failure("HTTP ${response.code()}"))
                    } else {
                        deliver(callback, body)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (call.isCanceled) {
                        return
                    }
                    Logger.logError(TAG, "request failed: ${call.request().url()} ${t.message}")
                    deliver(callback, failure(t.message))
                }
            })
        }

        private fun failure(msg: String?): String {
            return Gson().toJson(PGCommonResult(PGCode.FAIL, msg ?: "network error", null, ""))
        }

        private fun deliver(callback: (String) -> Unit, text: String) {
            Handler(Looper.getMainLooper()).post { callback(text) }
        }
    }
}
