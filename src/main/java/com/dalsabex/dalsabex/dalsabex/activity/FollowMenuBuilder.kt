/*
 * Builds the follow section of the card popup menu. It has a blue toggle row that calls the
 * activity's followCard, and a follower count row that does nothing when tapped.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import androidx.core.content.ContextCompat
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder.SectionHolder
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity.CardActivityMenuBuilder
import com.dalsabex.dalsabex.dalsabex.R

class FollowMenuBuilder(private val menu: CardActivityMenuBuilder) : (SectionHolder) -> Unit {
    override fun invoke(section: SectionHolder) {
        configure(section)
    }

    fun configure(section: SectionHolder) {
        section.title = menu.activity.getString(R.string.text_follow)

        section.item {
            // menu.enabled true shows the unfollow label and false shows follow; the label is
            // fixed when the section is built.
            label = (menu.activity.getString(when {
                menu.enabled -> R.string.text_unfollow
                else -> R.string.text_follow
            }))

            labelColor = (ContextCompat.getColor(menu.activity.applicationContext, R.color.font_blue))

            callback = { menu.activity.followCard() }
        }

        section.item {
            // A null followers list counts as 0, so three followers shows "3 " plus text_follows;
            // dismissOnSelect false and an empty callback keep the menu open on tap.
            label = ("${menu.activity.pgCard.followers?.size ?: 0} ${menu.activity.getString(R.string.text_follows)}")
            dismissOnSelect = false
            callback = {}
        }
    }
}
