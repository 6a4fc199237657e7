// Stand-in for MaterialPopupMenu (zawadz88), which no registry serves here: only the members the app calls,
// building sections of items that MaterialPopupMenu shows in an android.widget.PopupWindow.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The library's build step throws when no section was added; here an empty builder is accepted and
 * shows an empty popup.
 */
fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu =
    MaterialPopupMenu(MaterialPopupMenuBuilder().apply(init).sections)

class MaterialPopupMenuBuilder {
    internal val sections = ArrayList<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections.add(SectionHolder().apply(init))
    }

    class SectionHolder {
        var title: CharSequence? = null
        internal val items = ArrayList<AbstractItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            items.add(ItemHolder().apply(init))
        }

        fun customItem(init: CustomItemHolder.() -> Unit) {
            items.add(CustomItemHolder().apply(init))
        }
    }

    abstract class AbstractItemHolder {
        var callback: () -> Unit = {}
        var dismissOnSelect: Boolean = true
        var viewBoundCallback: (View) -> Unit = {}

        internal abstract fun createView(context: Context, parent: ViewGroup): View
    }

    class ItemHolder : AbstractItemHolder() {
        var label: CharSequence? = null
        /** 0 keeps the theme's text colour. */
        var labelColor: Int = 0

        override fun createView(context: Context, parent: ViewGroup): View = TextView(context).apply {
            text = label
            textSize = 16f
            if (labelColor != 0) setTextColor(labelColor)
            val h = dp(context, 16)
            val v = dp(context, 12)
            setPadding(h, v, h, v)
            val ripple = TypedValue()
            if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
                setBackgroundResource(ripple.resourceId)
            }
        }
    }

    class CustomItemHolder : AbstractItemHolder() {
        var layoutResId: Int = 0

        override fun createView(context: Context, parent: ViewGroup): View =
            LayoutInflater.from(context).inflate(layoutResId, parent, false)
    }
}

internal fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
