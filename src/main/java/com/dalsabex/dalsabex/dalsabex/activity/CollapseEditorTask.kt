/*
 * Runnable that resets the description editor to wrap its content and hides the extend button;
 * reassigning layoutParams is what makes the view apply the new height.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.view.View
import android.widget.LinearLayout

import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebView

internal class CollapseEditorTask(
    private val editor: NestedWebView,
    private val activity: CardActivity
) : Runnable {
    override fun run() {
        val layoutParams = editor.layoutParams
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        editor.layoutParams = layoutParams

        activity.findViewById<LinearLayout>(ViewIds.btnExtendEditor).visibility = View.GONE
    }
}
