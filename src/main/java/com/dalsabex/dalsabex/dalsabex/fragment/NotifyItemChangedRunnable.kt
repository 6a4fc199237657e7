/*
 * Wraps one notifyItemChanged call for the stored position so it can be handed to anything that
 * accepts a Runnable.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import com.dalsabex.dalsabex.dalsabex.adapter.KanbanItemAdapter

internal class NotifyItemChangedRunnable(
    private val adapter: KanbanItemAdapter,
    private val position: Int
) : Runnable {
    override fun run() { adapter.notifyItemChanged(position) }
}
