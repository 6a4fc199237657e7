/*
 * Adds the members in the message's planIds to the matching card in PGData.currentCards, then
 * tells the adapter to redraw the row at the given position.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import com.dalsabex.dalsabex.dalsabex.adapter.KanbanItemAdapter
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage

internal class AddMembersRunnable(
    private val card: PGCardItem,
    private val message: PlanMessage,
    private val adapter: KanbanItemAdapter,
    private val position: Int
) : Runnable {

    override fun run() {
        findCard(card)?.addMembers(message.planIds)
        adapter.notifyItemChanged(position)
    }

    /**
     * Matches on cardId, so the instance held in the shared list is the one changed; if nothing
     * matches, run skips the change but still notifies the adapter.
     */
    private fun findCard(card: PGCardItem) =
        PGData.currentCards.find { it.cardId == card.cardId }
}
