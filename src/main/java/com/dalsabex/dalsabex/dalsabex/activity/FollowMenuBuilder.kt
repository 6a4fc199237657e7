package com.dalsabex.dalsabex.dalsabex.activity

import androidx.core.content.ContextCompat
import b.b.a.a.b_2.d_2
import com.dalsabex.dalsabex.dalsabex.R

class FollowMenuBuilder(private val menu: CardActivityMenuBuilder) {
    fun configure(section: d_2) {
        section.d(menu.activity.getString(R.string.text_follow))

        section.c {
            // The label is chosen from isFollowing when configure runs, not when tapped.
            j(menu.activity.getString(when {
                menu.isFollowing -> R.string.text_unfollow
                else -> R.string.text_follow
            }))

            k(ContextCompat.getColor(menu.activity.applicationContext, R.color.font_blue))

            f { toggleFollow(menu.activity) }
        }

        section.c {
            // A null follower list counts as zero, e.g. "0 " plus the follows text.
            j("${menu.activity.card.followers?.size ?: 0} ${menu.activity.getString(R.string.text_follows)}")
            g(false)
            f {}
        }
    }
}
