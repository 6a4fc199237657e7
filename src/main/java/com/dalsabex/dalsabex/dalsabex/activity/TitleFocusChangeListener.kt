/*
 * Focus listener that clears the title field's focus when its view gains focus, and copies that
 * view's focus state into the editor's interceptMode on every change.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.view.View
import android.widget.EditText

import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebView

internal class TitleFocusChangeListener(
    private val editor: NestedWebView,
    private val activity: CardActivity
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) activity.findViewById<EditText>(ViewIds.editTitle).clearFocus()

        editor.interceptMode = hasFocus
    }
}
