package com.dalsabex.dalsabex.dalsabex.activity

/**
 * Opens the given card on the UI thread after a short delay and clears the intent.
 */
class DelayedRefreshAction constructor(private val cardId: Int, private val listId: Int, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // Blocks the calling thread for 500 ms, so this must never run on the UI thread.
        Thread.sleep(500)
        activity.runOnUiThread({
            activity.openCardActivity(listId, cardId)
            activity.clearIntent()
        })
    }
}
