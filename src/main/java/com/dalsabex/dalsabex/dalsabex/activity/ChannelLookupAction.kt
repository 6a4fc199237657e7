/*
 * Waits 500 ms on the calling thread, finds the channel with the given id in
 * PGData.pgTeamChannelList, and hands it to a UI-thread runnable that opens it and clears the
 * intent.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelItem

class ChannelLookupAction constructor(private val channelId: Int, val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        Thread.sleep(500)
        val channelItem = PGData.pgTeamChannelList.find { it.channelId == channelId }

        // When no channel matches, nothing is posted and the intent is left uncleared.
        if(channelItem != null) {
            activity.runOnUiThread(ChannelSelectRunnable(channelItem, this))
        }
    }

    class ChannelSelectRunnable constructor(private val item: PGTeamChannelItem, private val action: ChannelLookupAction): Runnable {
        override fun run() {
            action.activity.openChannel(item)
            action.activity.clearIntent()
        }

    }
}
