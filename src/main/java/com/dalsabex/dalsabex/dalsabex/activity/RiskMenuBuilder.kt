/*
 * Builds the risk-level section of the card popup from three custom rows that share the
 * item_menu_priority layout, one each for levels 1, 2 and 3. Each row's bind callback sets its
 * label and color and ticks its checkbox only when pgCard.riskLevel equals that row's level, so at
 * most one box is ticked. Selecting a row writes its level to pgCard and passes the level to
 * applyCardColor.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder.SectionHolder
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity.CardActivityMenuBuilder
import com.dalsabex.dalsabex.dalsabex.R

class RiskMenuBuilder(private val menu: CardActivityMenuBuilder) : (SectionHolder) -> Unit {
    override fun invoke(section: SectionHolder) {
        configure(section)
    }

    fun configure(section: SectionHolder) {
        section.title = menu.activity.getString(R.string.text_risklevel)
        section.customItem {
            layoutResId = R.layout.item_menu_priority
            // The tick is computed when the row's view is bound, so it reflects riskLevel at that
            // moment; a null level leaves every row unticked.
            viewBoundCallback = { view ->
                with(view.findViewById<TextView>(R.id.text_priority)) {
                    text = menu.activity.getString(R.string.text_normal)
                    setTextColor(ContextCompat.getColor(menu.activity.applicationContext, R.color.risk_normal))
                }

                view.findViewById<CheckBox>(R.id.cb_priority).isChecked = menu.activity.pgCard.riskLevel == 1
            }

            // The color uses riskLevel as read back after the assignment, falling back to 1 if
            // that read gives null.
            callback = {
                menu.activity.pgCard.riskLevel = 1
                menu.activity.applyCardColor(menu.activity.pgCard.riskLevel ?: 1)
            }
        }

        // Same wiring as the level 1 row, but for level 2, with the high label and the risk_high
        // color.
        section.customItem {
            layoutResId = R.layout.item_menu_priority
            viewBoundCallback = { view ->
                with(view.findViewById<TextView>(R.id.text_priority)) {
                    text = menu.activity.getString(R.string.text_high)
                    setTextColor(ContextCompat.getColor(menu.activity.applicationContext, R.color.risk_high))
                }

                view.findViewById<CheckBox>(R.id.cb_priority).isChecked = menu.activity.pgCard.riskLevel == 2
            }

            callback = {
                menu.activity.pgCard.riskLevel = 2
                menu.activity.applyCardColor(menu.activity.pgCard.riskLevel ?: 1)
            }
        }

        // The level 3 row is ticked only when riskLevel is exactly 3, so a level above 3 leaves
        // all three rows unticked.
        section.customItem {
            layoutResId = R.layout.item_menu_priority
            viewBoundCallback = { view ->
                with(view.findViewById<TextView>(R.id.text_priority)) {
                    text = menu.activity.getString(R.string.text_important)
                    setTextColor(ContextCompat.getColor(menu.activity.applicationContext, R.color.risk_important))
                }

                view.findViewById<CheckBox>(R.id.cb_priority).isChecked = menu.activity.pgCard.riskLevel == 3
            }

            callback = {
                menu.activity.pgCard.riskLevel = 3
                menu.activity.applyCardColor(menu.activity.pgCard.riskLevel ?: 1)
            }
        }
    }
}
