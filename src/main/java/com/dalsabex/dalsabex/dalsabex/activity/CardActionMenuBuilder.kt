package com.dalsabex.dalsabex.dalsabex.activity

import b.b.a.a.b_2.d_2
import com.dalsabex.dalsabex.dalsabex.R

class CardActionMenuBuilder(private val menu: CardActivityMenuBuilder) {
    fun configure(section: d_2) {
        // Every action reads menu.itemIndex when tapped, because the lambdas evaluate it on
        // invocation rather than copying it during configure.
        section.d(menu.activity.getString(R.string.text_card))

        section.c {
            j(menu.activity.getString(R.string.text_move_to_another_plan))
            f {
                updateChecklistItem(menu.activity, menu.itemIndex)
            }
        }

        section.c {
            j(menu.activity.getString(R.string.text_archive))
            f { updateAssignee(menu.activity, menu.itemIndex) }
        }

        section.c {
            j(menu.activity.getString(R.string.text_delete))
            f { updateCheckedItem(menu.activity, menu.itemIndex) }
        }
    }
}
