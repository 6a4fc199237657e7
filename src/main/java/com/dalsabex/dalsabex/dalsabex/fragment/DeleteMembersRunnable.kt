/*
 * Removes the members in the message's planIds from the matching card in PGData.currentCards, then
 * tells the adapter to redraw the row at the given position.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import com.dalsabex.dalsabex.dalsabex.adapter.KanbanItemAdapter
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage

internal class DeleteMembersRunnable(
    private val card: PGCardItem,
    private val message: PlanMessage,
    private val adapter: KanbanItemAdapter,
    private val position: Int
) : Runnable {

    override fun run() {
        findCard(card)?.deleteMembers(message.planIds)
        adapter.notifyItemChanged(position)
    }

    /**
     * Matches on cardId, so the shared list's instance is the one changed; if nothing matches, run
     * skips the removal but still notifies the adapter.
     */
    private fun findCard(card: PGCardItem) =
        PGData.currentCards.find { it.cardId == card.cardId }
}
