/*
 * Applies the result of loading a card, but only when the result is non-null, its code is SUCCESS
 * and its data is non-null; any other result is ignored without a message. On success it updates
 * pgCard, raises its risk level to at least 1, refreshes the activity's views, makes the activity
 * the card's observer, and may schedule a scroll.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardResult
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebScrollView

class CardLoadCallback(private val activity: CardActivity) : (PGCardResult?) -> Unit {
    override fun invoke(result: PGCardResult?) {
        if (result != null &&
            result.code == PGCode.SUCCESS &&
            result.data != null) {
            activity.pgCard.update(result.data)

            val riskLevel = activity.pgCard.riskLevel
            // A null level becomes 1 and a level of 0 or below becomes 1, while 2 or 3 is kept as
            // is.
            when {
                riskLevel != null -> if (riskLevel < 1) activity.pgCard.riskLevel = 1
                else -> activity.pgCard.riskLevel = 1
            }

            activity.noticeCardUpdated()
            activity.refreshChecklist()
            activity.refreshDependencies()

            activity.pgCard.observer = activity

            // Only when the launching intent carries this string extra is it handed to
            // ScrollToSectionTask, posted on the scroll view to run 500 ms later.
            activity.baseIntent.getStringExtra(IntentKeys.getPlanMessageCode())?.apply {
                with(activity.findViewById<NestedWebScrollView>(ViewIds.contentScrollView)) {
                    postDelayed(ScrollToSectionTask(this, this@apply, activity), 500)
                }
            }
        }
    }
}
