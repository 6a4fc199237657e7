/*
 * Runnable that scrolls the card screen to a section picked by a PlanMessage code, bringing the
 * section's top edge to the top of the given scroll view.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebScrollView

internal class ScrollToSectionTask(
    private val scrollView: NestedWebScrollView,
    private val sectionId: String?,
    private val activity: CardActivity
) : Runnable {
    override fun run() {
        val sv: NestedScrollView
        val elId: Int

        // Both clientLogMessageCode and updateCameraSettings target the checklist section,
        // addCameraCommandCode targets comments, and null or any other code returns without
        // scrolling.
        when (sectionId) {
            PlanMessage.clientLogMessageCode,
            PlanMessage.updateCameraSettings -> {
                sv = scrollView
                elId = ViewIds.card_option_checklist
            }
            PlanMessage.addCameraCommandCode -> {
                sv = scrollView
                elId = ViewIds.card_option_comments
            }
            else -> return
        }

        val el = activity.findViewById<ConstraintLayout>(elId)

        sv.scrollTo(0, el.top)
    }
}
