// Stand-in for MaterialPopupMenu (zawadz88), which no registry serves here: shows the built sections in a
// PopupWindow anchored to a view; a click runs the item's callback and dismisses when it asks to.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

class MaterialPopupMenu internal constructor(
    private val sections: List<MaterialPopupMenuBuilder.SectionHolder>
) {
    private var window: PopupWindow? = null

    fun show(context: Context, anchor: View) {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            minimumWidth = dp(context, 180)
        }
        sections.forEachIndexed { index, section ->
            if (index > 0) {
                list.addView(View(context).apply { setBackgroundColor(0x1F000000) },
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 1)))
            }
            section.title?.let { title ->
                list.addView(TextView(context).apply {
                    text = title
                    textSize = 14f
                    setTypeface(typeface, Typeface.BOLD)
                    setTextColor(Color.GRAY)
                    setPadding(dp(context, 16), dp(context, 8), dp(context, 16), dp(context, 4))
                })
            }
            for (item in section.items) {
                val view = item.createView(context, list)
                item.viewBoundCallback(view)
                view.setOnClickListener {
                    item.callback()
                    if (item.dismissOnSelect) window?.dismiss()
                }
                list.addView(view, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        window?.dismiss()
        // Unlike the library's popup, which lists the items in a RecyclerView styled by the menu's
        // theme, this one builds every item view at once inside a ScrollView with a fixed white
        // background and 8dp elevation.
        window = PopupWindow(ScrollView(context).apply { addView(list) },
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            elevation = dp(context, 8).toFloat()
            isOutsideTouchable = true
            showAsDropDown(anchor)
        }
    }
}
