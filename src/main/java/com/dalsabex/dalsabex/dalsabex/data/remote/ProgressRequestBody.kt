package com.dalsabex.dalsabex.dalsabex.data.remote

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

/**
 * Request body that streams a file and reports the bytes written so far, so uploads can show
 * their progress. Callers turn the count into a percentage of the file length themselves.
 */
class ProgressRequestBody(private val file: File,
                          private val contentType: String,
                          private val listener: ProgressListener) : RequestBody() {

    interface ProgressListener {
        fun transferred(num: Float)
    }

    override fun contentType(): MediaType? = MediaType.parse(contentType)

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val buffer = ByteArray(BUFFER_SIZE)
        var uploaded = 0L
        FileInputStream(file).use { input ->
            while (true) {
                val read = input.read(buffer)
                if (read == -1) {
                    break
                }
                sink.write(buffer, 0, read)
                uploaded += read
                listener.transferred(uploaded.toFloat())
            }
        }
    }

    companion object {
        private const val BUFFER_SIZE = 8192
    }
}
