/*
 * Fills one popup-menu section with three card actions, with labels read from the activity's
 * string resources. Each action, when tapped, hands the activity and the menu's position to a
 * CardActivity method or helper. The class is itself a function of SectionHolder, so it can be
 * passed wherever the popup-menu builder expects a section lambda, and invoke just forwards to
 * configure.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder.SectionHolder
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity.CardActivityMenuBuilder
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity.Companion.confirmArchive
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity.Companion.confirmDelete
import com.dalsabex.dalsabex.dalsabex.R

class CardActionMenuBuilder(private val menu: CardActivityMenuBuilder) : (SectionHolder) -> Unit {
    override fun invoke(section: SectionHolder) {
        configure(section)
    }

    fun configure(section: SectionHolder) {
        section.title = menu.activity.getString(R.string.text_card)

        section.item {
            label = (menu.activity.getString(R.string.text_move_to_another_plan))
            // menu.position is read inside the callback, so the value at tap time is used, not the
            // value when the menu was built.
            callback = {
                menu.activity.openSelectBoard(menu.position)
            }
        }

        section.item {
            label = (menu.activity.getString(R.string.text_archive))
            callback = { confirmArchive(menu.activity, menu.position) }
        }

        section.item {
            label = (menu.activity.getString(R.string.text_delete))
            callback = { confirmDelete(menu.activity, menu.position) }
        }
    }
}
