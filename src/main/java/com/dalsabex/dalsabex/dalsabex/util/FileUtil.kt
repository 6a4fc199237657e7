/*
 * Turns byte counts into readable size strings and resolves content, document and file URIs into
 * filesystem paths or MIME types. getPath dispatches on the URI's provider authority and scheme.
 * External-storage documents are rebuilt from the document id. Download documents are tried
 * against several download content URIs and then a fixed Download folder. Media documents and
 * plain content URIs are queried through getDataColumn for the "_data" column. Every method lives
 * in the companion and keeps no state between calls.
 */
package com.dalsabex.dalsabex.dalsabex.util

import androidx.documentfile.provider.DocumentFile
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.dalsabex.dalsabex.dalsabex.App
import java.io.File
import java.text.DecimalFormat

class FileUtil {

    companion object {

        /**
         * Picks the largest unit the size strictly exceeds, stepping by 1024, and keeps at most
         * one fractional digit. For example, 1536 gives "1.5 Kb", while exactly 1024 is not
         * greater than 1024 and so gives "1024 bytes".
         */
        fun formatSize(size: Long): String {

            val decimalFormat = DecimalFormat()
            decimalFormat.setMaximumFractionDigits(1)
            val floatSize = size.toFloat()

            if (size > 1024 * 1024 * 1024) {
                return decimalFormat.format(floatSize / 1024 / 1024 / 1024) + " Gb"

            } else if (size > 1024 * 1024) {
                return decimalFormat.format(floatSize / 1024 / 1024) + " Mb"

            } else if (size > 1024) {
                return decimalFormat.format(floatSize / 1024) + " Kb"

            } else {
                return "$size bytes"

            }

        }

        /**
         * Queries the URI for the single "_data" column and returns the first row's value, or null
         * when the cursor is null or has no rows. The uri must be non-null or the !! throws. The
         * finally block closes the cursor on every path, and an exception from the query still
         * reaches the caller.
         */
        fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {

            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf(column)

            try {
                val contentResolver = context.contentResolver
                cursor = contentResolver.query(uri!!, projection, selection, selectionArgs, null)

                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if the provider's cursor has no "_data" column,
                    // rather than returning -1.
                    val index = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(index)
                }
            } finally {
                cursor?.close()
            }
            return null
        }

        fun getMimeType(uri: Uri): String? {
            val mimeType: String?
            if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                val cr = App.appContext.contentResolver
                mimeType = cr.getType(uri)
            } else {
                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
            }
            return mimeType
        }

        fun getMimeTypeFromPath(path: String): String? {
            try {
                val uri = Uri.fromFile(File(path))
                return getMimeType(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "image/jpeg"

        }

        /**
         * Document URIs are matched by provider authority first, then generic content URIs, then
         * file URIs. Any other URI, or a document URI from an unmatched provider or a non-primary
         * volume, ends at the final null. uri.scheme!! throws for a URI with no scheme.
         */
        fun getPath(context: Context, uri: Uri): String? {

            val isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            var filePath: String? = null

            if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {

                if (isExternalStorageDocument(uri)) {
                    // Document ids here have the form "volume:relative/path". For example,
                    // "primary:DCIM/a.jpg" becomes the external storage directory plus
                    // "/DCIM/a.jpg".
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]

                    if ("primary".equals(type, ignoreCase = true)) {

                        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]

                    }

                } else if (isDownloadsDocument(uri)) {

                    val id = DocumentsContract.getDocumentId(uri)

                    // A "raw:" id already holds an absolute path, so the prefix is stripped and
                    // the rest returned directly.
                    if (id.startsWith("raw:")) {
                        return id.replace("raw:", "")
                    }

                    var path = ""
                    val contentUriPrefixesToTry = arrayOf("content://downloads/public_downloads", "content://downloads/my_downloads", "content://downloads/all_downloads")

                    // Each prefix is tried in order with the numeric id appended, and the first
                    // non-empty "_data" wins. A non-numeric id makes Long.valueOf throw for each
                    // prefix; that error is logged and the next prefix is tried.
                    for (contentUriPrefix in contentUriPrefixesToTry) {
                        try {
                            val contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), java.lang.Long.valueOf(id))
                            Logger.debug("FileUtil", "contentUri ===> $contentUri")

                            val dataPath = getDataColumn(context, contentUri, null, null)

                            if (dataPath != null && dataPath.isNotEmpty()) {
                                path = dataPath
                                break
                            }
                        } catch (e: Exception) {
                            Logger.error("FileUtil", "error ===> " + e.message)
                        }

                    }
                    Logger.debug("FileUtil", "Download Manager path ===> ")

                    // If no prefix produced a path, the DocumentFile display name is joined to the
                    // fixed Download folder and kept only if that file exists. Otherwise an empty
                    // string, not null, is returned.
                    if (path == "") {
                        // fall back to the file name inside the public Download folder
                        val documentFile = DocumentFile.fromSingleUri(context, uri)
                        val filename: String? = documentFile?.name
                        Logger.debug("FileUtil", "fFile name ===> $filename")
                        val realPath = "/storage/emulated/0/Download/$filename"
                        Logger.debug("FileUtil", "realpath in all_downloads ===> $realPath")

                        path = if (File(realPath).exists()) realPath else ""

                    }

                    filePath = path
                    return filePath


                } else if (isMediaDocument(uri)) {

                    // Media document ids look like "video:42". The type picks the MediaStore
                    // collection, and the part after the colon becomes the _id argument, so this
                    // queries the video collection with _id=42. Types other than image, video and
                    // audio return null.
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]

                    var contentUri: Uri? = null

                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }

                    if (contentUri == null) {
                        return null
                    }

                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])
                    return getDataColumn(context, contentUri, selection, selectionArgs)

                }

            } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {

                // For the photos authority, the last path segment is returned in place of a
                // "_data" query.
                return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(context, uri, null, null)

            } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {

                return uri.path
            }

            return null
        }

        /**
         * These authority checks compare the whole string exactly and case-sensitively; a null
         * authority never matches.
         */
        fun isDownloadsDocument(uri: Uri): Boolean {
            return "com.android.providers.downloads.documents" == uri.authority
        }

        fun isExternalStorageDocument(uri: Uri): Boolean {
            return "com.android.externalstorage.documents" == uri.authority
        }

        fun isGooglePhotosUri(uri: Uri): Boolean {
            return "com.google.android.apps.photos.content" == uri.authority
        }

        fun isMediaDocument(uri: Uri): Boolean {
            return "com.android.providers.media.documents" == uri.authority
        }
    }
}
