/*
 * WebView client for the description editor: once the page loads it pushes the card description
 * into the editor's JavaScript, and it sends every link tap to an external ACTION_VIEW handler
 * instead of navigating inside the WebView.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebView

class EditorWebViewClient(
    private val editor: NestedWebView,
    private val activity: CardActivity
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        // Escaped so the description stays inside the JS template literal
        val desc = (activity.pgCard.description ?: "")
            .replace("\\", "\\\\")
            .replace("`", "\\`")
            .replace("$", "\\\$")
        // Order matters: init runs first with the placeholder, then the escaped HTML loads, and
        // the editor ends read-only via editMode(false).
        editor.loadUrl("javascript:init('" + activity.getString(R.string.text_description_placeholder) + "')")
        // For example, a description a$b`c becomes a\$b\`c, so it stays literal text inside the
        // backtick string.
        editor.loadUrl("javascript:loadHtml(`$desc`)")
        editor.loadUrl("javascript:editMode(false)")
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.also {
            val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
            activity.startActivity(myIntent)
        }
        // Returning true cancels in-WebView navigation even when the request is null and nothing
        // is opened.
        return true
    }

    /**
     * The String overload covers API levels below N, where the WebResourceRequest overload is not
     * called.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.also {
            val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(myIntent)
        }
        return true
    }
}
