package com.dalsabex.dalsabex.dalsabex.activity

import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import b.b.a.a.b_2.d_2
import com.dalsabex.dalsabex.dalsabex.R

class RiskMenuBuilder(private val menu: CardActivityMenuBuilder) {
    fun configure(section: d_2) {
        section.d(menu.activity.getString(R.string.text_risklevel))
        // Rows map to levels 1 (normal), 2 (high) and 3 (important), in that order.
        section.b {
            j(R.layout.item_menu_priority)
            h { view ->
                with(view.findViewById<TextView>(R.id.text_priority)) {
                    text = menu.activity.getString(R.string.text_normal)
                    setTextColor(ContextCompat.getColor(menu.activity.applicationContext, R.color.risk_normal))
                }

                // A row is checked only on an exact match. CardLoadCallback raises null or 0 to 1
                // on load, so a loaded card shows one checked row unless its level exceeds 3.
                view.findViewById<CheckBox>(R.id.cb_priority).isChecked = menu.activity.card.riskLevel == 1
            }

            f {
                // The level is stored on the card first, then updateRiskLevel is called with that
                // same value.
                menu.activity.card.riskLevel = 1
                updateRiskLevel(menu.activity, menu.activity.card.riskLevel ?: 1)
            }
        }

        section.b {
            j(R.layout.item_menu_priority)
            h { view ->
                with(view.findViewById<TextView>(R.id.text_priority)) {
                    text = menu.activity.getString(R.string.text_high)
                    setTextColor(ContextCompat.getColor(menu.activity.applicationContext, R.color.risk_high))
                }

                view.findViewById<CheckBox>(R.id.cb_priority).isChecked = menu.activity.card.riskLevel == 2
            }

            f {
                menu.activity.card.riskLevel = 2
                updateRiskLevel(menu.activity, menu.activity.card.riskLevel ?: 1)
            }
        }

        section.b {
            j(R.layout.item_menu_priority)
            h { view ->
                with(view.findViewById<TextView>(R.id.text_priority)) {
                    text = menu.activity.getString(R.string.text_important)
                    setTextColor(ContextCompat.getColor(menu.activity.applicationContext, R.color.risk_important))
                }

                view.findViewById<CheckBox>(R.id.cb_priority).isChecked = menu.activity.card.riskLevel == 3
            }

            f {
                menu.activity.card.riskLevel = 3
                updateRiskLevel(menu.activity, menu.activity.card.riskLevel ?: 1)
            }
        }
    }
}
