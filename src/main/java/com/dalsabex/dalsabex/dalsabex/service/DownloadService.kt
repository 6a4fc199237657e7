/*
 * Turns a download URL and a file name into a system download request, off the main thread.
 * Callers build the start intent with getDownloadService, which packs the path and name into
 * extras. onHandleIntent reads them back and hands them to startDownload. startDownload adds the
 * stored token as an "auth" header and enqueues the request with DownloadManager, which then runs
 * the transfer itself. The file name is also used as the notification title and as the file's name
 * in the public Downloads folder.
 */
package com.dalsabex.dalsabex.dalsabex.service

import android.app.DownloadManager
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.dalsabex.dalsabex.dalsabex.App
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil

class DownloadService : IntentService("DownloadService"){


       companion object{

           fun getDownloadService(callingClassContext:Context, downloadPath:String, fileName:String?):Intent{
               // A null name falls back to "File", so intents built here always carry both extras.
               val fName = fileName ?: "File"
               return Intent(callingClassContext, DownloadService::class.java)
                       .putExtra(IntentKeys.downloadPathKey, downloadPath)
                       .putExtra(IntentKeys.fileNameKey, fName)
           }
       }

    private fun startDownload(path: String, title:String){

        val request = DownloadManager.Request(Uri.parse(path))
        val token = PrefUtil.getToken(App.appContext)

        request.addRequestHeader("auth", token)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(title)
        request.setVisibleInDownloadsUi(true)

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title)

        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)
    }

    override fun onHandleIntent(intent: Intent?) {

        intent?.let {
            val path = it.getStringExtra(IntentKeys.downloadPathKey)
            val fileName = it.getStringExtra(IntentKeys.fileNameKey)

            // Intents that lack either extra are dropped, and no download is started.
            if(path == null || fileName == null){
                return
            }

            startDownload(path, fileName)

        }
    }
}
