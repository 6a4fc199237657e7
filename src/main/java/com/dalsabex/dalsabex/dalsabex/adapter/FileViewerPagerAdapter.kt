/*
 * Supplies ViewPager pages for viewing a board's files one at a time. instantiateItem inflates one
 * page per file. A jpg or png file with a thumbnail URL is loaded full size from the server into a
 * zoomable image. Any other file shows a type icon and a download button that starts
 * DownloadService. Every page reports touches to the ZoomListener as zoomed or not. Pages are
 * added to the container in instantiateItem and removed in destroyItem, and the page view itself
 * is the key that ViewPager matches in isViewFromObject.
 */
package com.dalsabex.dalsabex.dalsabex.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dalsabex.dalsabex.dalsabex.App
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.activity.FileViewerActivity
import com.dalsabex.dalsabex.dalsabex.data.domain.PGFileItem
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNetwork
import com.dalsabex.dalsabex.dalsabex.service.DownloadService
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.widget.pinchviewpager.TouchImageView

class FileViewerPagerAdapter(list: ArrayList<PGFileItem>?, val boardId: Int, val listener: ZoomListener) : PagerAdapter() {

    /**
     * A null list becomes an empty one, which gives a pager with no pages.
     */
    var files: ArrayList<PGFileItem> = list ?: ArrayList()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return files.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = files[position]
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_file_viewer, container, false)
        // A missing extension falls back to the etc icon name, so "pdf" looks up file_type_pdf and
        // null looks up file_type_etc.
        val fileExt = item.fileExt ?: "etc"
        // getIdentifier returns 0 when no drawable has that name, for example for an extension
        // with no matching icon.
        val resId = view.context.resources.getIdentifier("file_type_" + fileExt, "drawable", view.context.packageName)
        val imgView = view.findViewById<TouchImageView>(ViewIds.imgFileThumb)
        val layout = view.findViewById<ConstraintLayout>(ViewIds.layoutNotThumb)
        val thumbUrl = item.thumbUrl

        // The comparison is case sensitive, so an extension such as "JPG" takes the icon branch.
        if ((item.fileExt == "jpg" || item.fileExt == "png") && !thumbUrl.isNullOrEmpty()) {
            imgView.visibility = View.VISIBLE
            layout.visibility = View.GONE
            val token = PrefUtil.getToken(App.appContext)
            // The image is fetched from the board's cardfileview endpoint with the saved token in
            // the auth query parameter. thumbUrl itself is only used to decide whether a preview
            // is shown.
            val fullUrl = PGNetwork.baseUrl() + "board/" + boardId + "/cardfileview?fileId=${item.fileId}&auth=$token"

            // A green spinner, sized in dp, is shown as the placeholder until the full image
            // arrives.
            val circularProgressDrawable = CircularProgressDrawable(container.context)
            circularProgressDrawable.strokeWidth = DisplayUtil.dpToPixels(container.context, 2f)
            circularProgressDrawable.centerRadius = DisplayUtil.dpToPixels(container.context, 30f)
            circularProgressDrawable.setColorFilter(ContextCompat.getColor(container.context, R.color.loading_green), PorterDuff.Mode.SRC)
            circularProgressDrawable.start()

            // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, so
            // paging back to an image can be served from the cache.
            Glide.with(view.context)
                    .load(fullUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(circularProgressDrawable))
                    .into(imgView as ImageView)
        } else {
            imgView.visibility = View.GONE
            layout.visibility = View.VISIBLE
            Glide.with(view.context)
                    .load(resId)
                    .apply(RequestOptions.placeholderOf(R.drawable.file_type_etc))
                    .into(view.findViewById<ImageView>(ViewIds.imgExt))

            view.findViewById<Button>(ViewIds.btnDownloadFile).setOnClickListener {
                // The file to download is taken from FileViewerActivity.fileList at the same
                // position, not from files. If that list is null, nothing is downloaded.
                val file = if (FileViewerActivity.fileList != null) FileViewerActivity.fileList!![position] else null
                // The download endpoint depends on the activity's current action: channel files
                // use the chat path, and plan or card files use the board card path.
                val fileUrl = when (FileViewerActivity.currentAction) {
                    FileViewerActivity.channelFilesAction -> {
                        "${PGNetwork.baseUrl()}chat/${boardId}/filedown?fileId=${file?.fileId}"
                    }
                    FileViewerActivity.planFilesAction, FileViewerActivity.cardFilesAction -> {
                        "${PGNetwork.baseUrl()}board/${boardId}/cardfiledown?fileId=${file?.fileId}"
                    }
                    else -> {
                        ""
                    }
                }
                // A missing file, or a fileId of zero or less, starts no download and shows no
                // toast.
                if ((file?.fileId ?: 0) > 0) {
                    val appContext = App.appContext
                    val service = DownloadService.getDownloadService(appContext, fileUrl, file?.fileName)
                    appContext.startService(service)
                    NotificationHelper.showToast(appContext.getString(R.string.text_file_download_started), appContext)
                }
            }
        }
        container.addView(view)
        // Attached on every page, even those whose image view is hidden; a currentZoom above 1.0
        // counts as zoomed in. Returning false lets the TouchImageView still handle the gesture
        // itself.
        view.findViewById<TouchImageView>(ViewIds.imgFileThumb).setOnTouchListener { _, _ ->
            if (imgView.currentZoom > 1.0) {
                listener.onZoomChanged(true)
            } else {
                listener.onZoomChanged(false)
            }
            false
        }

        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view as its key, so a page matches its key only when
        // both are the same view object.
        return view.equals(obj)
    }

    interface ZoomListener {
        fun onZoomChanged(zoomed: Boolean)
    }
}
